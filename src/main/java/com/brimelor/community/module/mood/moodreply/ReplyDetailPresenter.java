/*
 * Links the reply detail view to the network for loading a comment, loading reply pages, sending a
 * reply and deleting a reply. The constructor creates the model and registers itself with the
 * view, so the view can call back into it from then on. Loads go through ReplyDetailModel, while
 * sending and deleting call MoodDetailApi directly. A reply with an image first uploads the file
 * and then publishes the returned URL. Around each publish the view gets onRefresh() before the
 * request and onLoadMore() once it ends, on success or on failure.
 */
package com.brimelor.community.module.mood.moodreply;

import android.text.TextUtils;

import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.ReplyDetailList;
import com.brimelor.community.module.mood.mooddetail.MoodDetailApi;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.ImageUploader;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;

/**
 * 评论详情 功能实现
 *
 */

public class ReplyDetailPresenter implements MoodReplyContract.Presenter {

    private ReplyDetailModel model;
    private MoodReplyContract.ReplyDetailView view;

    public ReplyDetailPresenter(MoodReplyContract.ReplyDetailView view) {
        this.view = view;
        model = new ReplyDetailModel();
        // Called last, after the model exists, so the view can call loads as soon as it is
        // attached.
        view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadReplies(String commentId, int page) {
        model.loadReplies(commentId, page, new ReplyDetailModel.ReplyDetailCallback() {
            @Override
            public void onSuccess4(ApiResponse response) {
                // The cast depends on the model's reply request returning a ReplyDetailList. A
                // failed load leaves the view unchanged.
                ReplyDetailList replyDetailList = (ReplyDetailList) response.getData();
                view.showReplyList(replyDetailList);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void sendReply(final String commentId, final String toUserId, final String parentId, final String content, final String imagePath, final String replyId) {
        // Without an image, the content must be non-empty and the target user must not be the
        // signed-in user; either failure shows a toast and sends nothing. With an image these two
        // checks are not applied.
        if (TextUtils.isEmpty(imagePath)) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
            }else if (UserManager.getInstance().getUserId().equals(toUserId)){
                ToastUtils.showToast("不能给自己评论哦");
            } else {
                view.onRefresh();
                // An empty string is passed as the image URL for a text-only reply.
                new MoodDetailApi().publishReply(commentId, toUserId, parentId, content, "", replyId, new MoodDetailApi.CommentCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // Runs before the success check, so the view is told the request ended
                        // even when the server refuses it. The server's own message is then shown
                        // as the toast.
                        view.onLoadMore();
                        if (response.isSucess()) {
                            view.onReplySent();
                            ToastUtils.showToast("发布成功",false);
                        } else {
                            ToastUtils.showToast(response.getMessage(),true);
                        }
                    }

                    @Override
                    public void onError() {
                        view.onLoadMore();
                    }
                });
            }
        } else {
            // onRefresh() is called here before the upload and again before the publish, so the
            // image path calls it twice.
            view.onRefresh();
            ImageUploader.upload(imagePath, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    view.onRefresh();
                    // The URL returned by the uploader takes the place of the local path in the
                    // publish call.
                    new MoodDetailApi().publishReply(commentId, toUserId, parentId, content, url, replyId, new MoodDetailApi.CommentCallback() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            view.onLoadMore();
                            if (response.isSucess()) {
                                view.onReplySent();
                                ToastUtils.showToast("发布成功",false);
                            } else {
                                ToastUtils.showToast(response.getMessage(),true);
                            }
                        }

                        @Override
                        public void onError() {
                            view.onLoadMore();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // A failed upload ends the sequence, and no publish is tried.
                    view.onLoadMore();
                }
            });
        }
    }

    @Override
    public void deleteReply(String replyId) {
        // Neither outcome reaches the view, so any change to the list after a delete depends on
        // the view itself.
        new MoodDetailApi().deleteComments(replyId, new MoodDetailApi.CommentCallback() {
            @Override
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void loadComment(String commentId) {
        model.loadComment(commentId, new ReplyDetailModel.ReplyDetailCallback() {
            @Override
            public void onSuccess4(ApiResponse response) {
                CommentBean commentBean = (CommentBean) response.getData();
                view.showComment(commentBean);
            }

            @Override
            public void onError() {
                // A failed load hands the view null, so showComment must accept null as the error
                // case.
                view.showComment(null);
            }
        });
    }
}
