/*
 * Pairs the feedback screen's view interface with the presenter API it drives. The view gets its
 * presenter through BaseView's setPresenter, and list and submit results come back through
 * showFeedbackList and onSubmitResult.
 */
package com.brimelor.community.module.message;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.message.FeedBackListBean;

public class FeedBackContract {
    public interface FeedBackView extends BaseView<FeedBackPresenterApi> {

        void init();

        void showFeedbackList(FeedBackListBean resp, String errorMsg);

        void onSubmitResult(boolean isSuccess);
    }

    public interface FeedBackPresenterApi {
        void loadPage(int page);

        void submitFeedback(String content, String imagePath, int feedbackTpye);

        void detach();
    }
}
