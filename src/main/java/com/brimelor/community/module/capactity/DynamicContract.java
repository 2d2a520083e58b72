/*
 * Defines the view and presenter pair for the dynamics feed: the presenter starts loads, follow
 * changes and updates to a single dynamic, and the view receives the results.
 */
package com.brimelor.community.module.capactity;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class DynamicContract {
    public interface DynamicView extends BaseView<DynamicContract.DynamicPresenter>{
        /**
         * With DynamicModel, list is null on failure and message then holds the reason; on success
         * message is empty.
         */
        void showDynamics(DynamicBeanList list, String message);
        void showFollowState(boolean success, String user, String followStatus);
        void hideLoading();
   }

    public interface DynamicPresenter {
        void loadDynamics(String uid, long oldest);
        void detach();
        void markRead(DynamicBean bean);
        void toggleThumb(DynamicBean bean);
        void toggleFavor(DynamicBean bean);
        void setFollow(String user, String status);
    }
}
