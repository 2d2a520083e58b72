/*
 * Validates feedback input and submits it, uploading an attached image first when a path is given,
 * then reports the outcome to the view through onSubmitResult. Every callback checks the view for
 * null, because detach clears both the view and the model while requests may still be running.
 * List paging passes pageNo to the model and hands its result straight to showFeedbackList.
 */
package com.brimelor.community.module.message;

import android.text.TextUtils;

import com.brimelor.community.bean.message.FeedBackListBean;
import com.brimelor.community.module.feedback.FeedbackModel;
import com.brimelor.community.utils.ImageUploader;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.ToastUtils;

public class FeedBackPresenter implements FeedBackContract.FeedBackPresenterApi {

    private FeedBackContract.FeedBackView feedBackView;
    private FeedBackModel feedBackModel;

    public FeedBackPresenter(FeedBackContract.FeedBackView feedBackView) {
        this.feedBackView = feedBackView;
        // Each presenter owns its own model; registering with the view comes after both fields are
        // set.
        feedBackModel = new FeedBackModel();
        this.feedBackView.setPresenter(this);
    }

    @Override
    public void loadPage(int pageNo) {
        feedBackModel.loadFeedbackList(pageNo, new FeedBackModel.FeedBackListCallback() {
            @Override
            public void onResult(FeedBackListBean result, String errorMsg) {
                if (feedBackView != null) {
                    feedBackView.showFeedbackList(result, errorMsg);
                }
            }
        });
    }

    @Override
    public void submitFeedback(final String feedBackText, final String localPath, final int type) {

        // The checks run in order: network, then emptiness, then length. An early return shows at
        // most a toast and never calls onSubmitResult.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络不给力");
            return;
        }

        // Returns silently only when both text and image path are empty; text only, image only, or
        // both go on.
        if (TextUtils.isEmpty(feedBackText) && TextUtils.isEmpty(localPath)) {
            return;
        }
        // String.length counts UTF-16 units: 300 passes and 301 is rejected with a toast.
        if (feedBackText.length() > 300) {
            ToastUtils.showToast("反馈不能多于300字");
            return;
        }

        if (TextUtils.isEmpty(localPath)) {
            // With no image, the images field is "" and the int type becomes text, for example 2
            // becomes "2".
            feedBackModel.submitFeedback(feedBackText, "", type + "", new FeedbackModel.FeedbackCallback() {
                @Override
                public void onSuccess(String file) {
                    if (feedBackView != null) {
                        feedBackView.onSubmitResult(true);
                    }
                }

                @Override
                public void onError() {
                    ToastUtils.showToast("反馈失败!");
                    if (feedBackView != null) {
                        feedBackView.onSubmitResult(false);
                    }
                }
            });
        } else {
            // Copying the model into a final local keeps the nested upload callback working even
            // if detach nulls the field before the upload returns.
            final FeedBackModel model = feedBackModel;
            ImageUploader.upload(localPath, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String file) {
                    // The string from a successful upload takes the place of localPath as the
                    // images value.
                    model.submitFeedback(feedBackText, file, type + "", new FeedbackModel.FeedbackCallback() {
                        @Override
                        public void onSuccess(String file) {
                            if (feedBackView != null) {
                                feedBackView.onSubmitResult(true);
                            }
                        }

                        @Override
                        public void onError() {
                            ToastUtils.showToast("反馈失败!");
                            if (feedBackView != null) {
                                feedBackView.onSubmitResult(false);
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast("反馈失败!");
                    if (feedBackView != null) {
                        feedBackView.onSubmitResult(false);
                    }
                }
            });
        }
    }

    @Override
    public void detach() {
        // After this, callbacks still in flight find a null view and skip the UI update.
        feedBackView = null;
        feedBackModel = null;
    }
}
