/*
 * Presenter for the mood detail screen: it checks input, calls MoodDetailApi and turns each
 * outcome into calls on the MoodDetailView it was built with. Posting a comment or reply takes one
 * of two paths. With text only, content must be non-empty. With an image, the local image is first
 * uploaded through ImageUploader and the uploaded value is then posted. Around each write request
 * the view receives showEmpty before the call and showError once any response arrives, with
 * showLoading, showReply or hideLoading added on success. Comment load failures are left to the
 * toasts MoodDetailApi already shows.
 */
package com.brimelor.community.module.mood.mooddetail;

import android.text.TextUtils;

import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.ImageUploader;
import com.brimelor.community.utils.ToastUtils;

public class MoodDetailPresenterImpl implements MoodDetailContract.MoodDetailPresenter {
    private MoodDetailContract.MoodDetailView view;
    private MoodDetailApi api = new MoodDetailApi();

    /**
     * Registers itself with the view during construction, so the view holds its presenter before
     * any other call is made.
     */
    public MoodDetailPresenterImpl(MoodDetailContract.MoodDetailView v) {
        view = v;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadDynamic(String dynamicId) {
        // An empty or null id sends no request and gives the view no answer.
        if (!TextUtils.isEmpty(dynamicId)) {
            api.loadDynamic(dynamicId, new MoodDetailApi.DynamicCallback() {
                @Override
                public void onResponse(ApiResponse result) {
                    DynamicBean dynamicBean = (DynamicBean) result.getData();
                    view.showDynamic(dynamicBean);
                }
                @Override
                public void onFailed(int status) {
                    // Status 4020 is passed on as a new DynamicBean whose code is 4020, so the
                    // view can tell it apart from other failures, which arrive as null.
                    if (4020 == status) {
                        DynamicBean dynamicBean = new DynamicBean();
                        dynamicBean.setCode(4020);
                        view.showDynamic(dynamicBean);
                    }else{
                        view.showDynamic(null);
                    }
                }
            });
        }
    }

    @Override
    public void loadComments(String dynamicId, int pageNumber) {
        if (!TextUtils.isEmpty(dynamicId)) {
            api.loadComments(dynamicId, pageNumber, new MoodDetailApi.CommentCallback() {
                @Override
                public void onResponse(ApiResponse result) {
                    CommentListBean data = (CommentListBean) result.getData();
                    view.showComments(data);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void publishComment(String moodDynamicId, String content, String s) {
        // With no image, content is required, and empty content only shows a toast without sending
        // a request. With an image, content may be empty.
        if (TextUtils.isEmpty(s)) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
            } else {
                view.showEmpty();
                // Text-only comments send an empty string as the image value.
                api.publishComment(moodDynamicId, content, "", new MoodDetailApi.CommentCallback() {
                    @Override
                    public void onResponse(ApiResponse result) {
                        // Called for every reply, success or not, because MoodDetailApi forwards
                        // rejections here too. Success then adds showLoading and a short toast;
                        // failure shows the server message.
                        view.showError();
                        if (result.isSucess()) {
                            view.showLoading();
                            ToastUtils.showToast("发布成功",false);
                        } else {
                            view.showError();
                            ToastUtils.showToast(result.getMessage(),true);
                        }
                    }

                    @Override
                    public void onError() {
                        view.showError();
                    }
                });
            }

        } else {
            view.showEmpty();
            // The upload runs before the comment request, and only its success posts the comment.
            // The callback's s is the uploaded value and shadows the local image argument.
            ImageUploader.upload(s, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String s) {
                    view.showEmpty();
                    api.publishComment(moodDynamicId, content, s, new MoodDetailApi.CommentCallback() {
                        @Override
                        public void onResponse(ApiResponse result) {
                            view.showError();
                            if (result.isSucess()) {
                                view.showLoading();
                                ToastUtils.showToast("发布成功",false);
                            } else {
                                view.showError();
                                ToastUtils.showToast(result.getMessage(),true);
                            }
                        }

                        @Override
                        public void onError() {
                            view.showError();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // A failed upload ends the flow without sending a comment.
                    view.showError();
                    ToastUtils.showToast("发布失败",true);
                }
            });
        }


    }

    /**
     * Same flow as publishComment. Text-only replies need content, and image replies upload first
     * and then send the uploaded value.
     */
    @Override
    public void sendReply(final String type, final String replyUserId, final String replyCommentId, final String content, String s, final String parentCommentId) {
        if (TextUtils.isEmpty(s)) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
            } else {
                view.showEmpty();
                api.publishReply(type, replyUserId, replyCommentId, content, "", parentCommentId, new MoodDetailApi.CommentCallback() {

                    @Override
                    public void onResponse(ApiResponse result) {
                        // On success the data is cast to Reply and handed to showReply. A failure
                        // only shows the server message.
                        view.showError();
                        if (result.isSucess()) {
                            Reply reply = (Reply) result.getData();
                            view.showReply(reply);
                            ToastUtils.showToast("发布成功",false);
                        } else {
                            ToastUtils.showToast(result.getMessage(),true);
                        }
                    }

                    @Override
                    public void onError() {
                        view.showError();
                    }
                });
            }

        } else {
            view.showEmpty();
            ImageUploader.upload(s, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String s) {
                    view.showEmpty();
                    api.publishReply(type, replyUserId, replyCommentId, content, s, parentCommentId, new MoodDetailApi.CommentCallback() {
                        @Override
                        public void onResponse(ApiResponse result) {
                            view.showError();
                            if (result.isSucess()) {
                                Reply reply = (Reply) result.getData();
                                view.showReply(reply);
                                ToastUtils.showToast("发布成功",false);
                            } else {
                                ToastUtils.showToast(result.getMessage(),true);
                            }
                        }

                        @Override
                        public void onError() {
                            view.showError();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    view.showError();
                    ToastUtils.showToast("发布失败",true);
                }
            });
        }
    }

    @Override
    public void deleteComment(String dynamicId) {
        view.showEmpty();
        api.deleteComments(dynamicId, new MoodDetailApi.CommentCallback() {
            @Override
            public void onResponse(ApiResponse result) {
                view.hideLoading();
                view.showError();
            }

            @Override
            public void onError() {
                view.showError();
            }
        });
    }
}
