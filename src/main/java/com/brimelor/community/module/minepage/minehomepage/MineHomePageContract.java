/*
 * Declares the view and presenter pair for a user's home page: the presenter loads the user's
 * info, pages their dynamics and deletes one, and reports each result back through the matching
 * view callback.
 */
package com.brimelor.community.module.minepage.minehomepage;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.login.UserInfoBean;

public class MineHomePageContract {
    interface MineHomePageView extends BaseView<Presenter> {
        void showUserInfo(UserInfoBean bean, String message);
        void init();
        void showDynamics(DynamicBeanList dynamicList, String message);

        void onDeleteResult(boolean result, String message, int pos);
    }

    interface Presenter{
        void loadUserInfo(String uid);
        /**
         * A cursor of 0 asks for the first page; the fragment passes the previous page's oldest
         * value for later pages.
         */
        void loadDynamics(long cursor, String userId);

        void deleteDynamic(String dynamicId, int position);

        void release();
    }
}
