/*
 * Defines the view and presenter pair for a paged user list: the presenter loads a page by user id
 * and cursor, and the view shows the result with a message.
 */
package com.brimelor.community.module.notice.ZanPerson;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.login.UserListBean;

public class ZanPersonContract {
    interface ZanPersonView extends BaseView<Presenter> {
        void showUserList(UserListBean userList, String msg);
        void init();
    }
    interface Presenter {
        void loadPage(String userId, int cursor);
    }
}
