/*
 * Connects a ReplyDetailView to ReplyDetailModel and CommentRepository, and registers itself with
 * the view in its constructor. loadReplies and loadComment pass fetched data to the view.
 * submitComment checks input, optionally uploads an image, posts the reply and shows a toast with
 * the result. Every submit that shows loading hides it again on success, server rejection and
 * failure.
 */
package com.brimelor.community.module.comment.replydetail;

import android.text.TextUtils;

import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.ReplyDetailList;
import com.brimelor.community.module.comment.CommentRepository;
import com.brimelor.community.module.comment.replydetail.ReplyDetailContract.ReplyDetailPresenter;
import com.brimelor.community.module.comment.replydetail.ReplyDetailContract.ReplyDetailView;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.ImageUploader;

public class ReplyDetailPresenterImpl implements ReplyDetailPresenter {
    private ReplyDetailView view;
    private ReplyDetailModel model;


    public ReplyDetailPresenterImpl(ReplyDetailView view) {
        this.view = view;
        this.model = new ReplyDetailModel();
        // The view gets its presenter during construction, so it can call it as soon as this
        // constructor returns.
        this.view.setPresenter(this);

    }
    
    @Override
    public void start() {

    }

    @Override
    public void loadReplies(String cmId, int pageNo) {
        model.requestReplyDetail(cmId, pageNo, new ReplyDetailModel.ResultCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                // The raw response data is cast to ReplyDetailList.
                view.showReplies((ReplyDetailList) apiResponse.getData());
            }

            // Failures are silent: showReplies is not called.
            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void submitComment(final String cmId, final String toUserId, final String toUserName, final String content, final String imgPath, final String color) {
        // Without an image, the content must be non-empty and toUserId must differ from the
        // current user's id. With an image neither check runs, so an image-only reply is sent.
        if (TextUtils.isEmpty(imgPath)) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
            } else if (UserManager.getInstance().getUserId().equals(toUserId)) {
                ToastUtils.showToast("不能给自己评论哦");
            } else {
                view.showLoading();
                CommentRepository commentRepository = new CommentRepository();
                // Text-only reply: the image URL argument is an empty string.
                commentRepository.replyComment(cmId, toUserId, toUserName, content, "", color, new CommentRepository.ListCallback() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        view.hideLoading();
                        // A response with isSucess false shows the server's message; only a true
                        // one tells the view the reply was posted.
                        if (apiResponse.isSucess()) {
                            view.onCommentPosted();
                            ToastUtils.showToast("发布成功", false);
                        } else {
                            ToastUtils.showToast(apiResponse.getMessage(), true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        view.hideLoading();
                    }
                });
            }
        } else {
            view.showLoading();
            // The local file at imgPath is uploaded first; the reply is sent only after the upload
            // returns a URL.
            ImageUploader.upload(imgPath, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    view.showLoading();
                    CommentRepository commentRepository = new CommentRepository();
                    // The uploaded URL takes the place of the empty string used by the text-only
                    // path.
                    commentRepository.replyComment(cmId, toUserId, toUserName, content, url, color, new CommentRepository.ListCallback() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            view.hideLoading();
                            if (apiResponse.isSucess()) {
                                view.onCommentPosted();
                                ToastUtils.showToast("发布成功", false);
                            } else {
                                ToastUtils.showToast(apiResponse.getMessage(), true);
                            }
                        }

                        @Override
                        public void onFailure() {
                            view.hideLoading();

                        }
                    });
                }

                @Override
                public void onFailure() {
                    // A failed upload hides loading and sends no reply and no toast.
                    view.hideLoading();
                }
            });
        }
    }

    @Override
    public void likeComment(String toUserId) {
        CommentRepository commentRepository = new CommentRepository();
        commentRepository.deleteComments(toUserId, new CommentRepository.ListCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void loadComment(String commentId) {
        model.requestComment(commentId, new ReplyDetailModel.ResultCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                view.showComment((CommentBean) apiResponse.getData());
            }

            @Override
            public void onFailure() {
                // Failure is reported as showComment(null), so the view must accept null.
                view.showComment(null);
            }
        });
    }
}
