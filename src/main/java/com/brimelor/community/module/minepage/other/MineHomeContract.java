/*
 * Pairs the view and presenter interfaces for the followed-users, followed-themes and followers
 * list screen: the presenter's load methods take a user id and a page, and each result comes back
 * through one of the view's three show methods together with a message.
 */
package com.brimelor.community.module.minepage.other;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.login.UserListBean;
import com.brimelor.community.bean.theme.ThemeListBean;

public class MineHomeContract {


    interface MineHomeView extends BaseView<MineHomePresenter> {

        void init();

        void showUserList(UserListBean data, String msg);

        void showFollowerList(UserListBean data, String msg);

        void showThemeList(ThemeListBean data, String msg);

    }

    interface MineHomePresenter {

        void loadFollowingUsers(String userId, int page);

        void loadFollowingThemes(String userId, int page);

        void loadFollowerUsers(String userId, int page);

        void detach();
    }

}
