/*
 * Declares the view and presenter interfaces of the reply-detail screen: the view gets its
 * presenter through BaseView and receives reply pages, one comment, and loading and post-done
 * signals.
 */
package com.brimelor.community.module.comment.replydetail;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.ReplyDetailList;

public class ReplyDetailContract {
    public interface ReplyDetailView extends BaseView<ReplyDetailPresenter> {
        public void showReplies(ReplyDetailList replyDetailList);

        public void showLoading();

        public void hideLoading();

        public void onCommentPosted();

        public void showComment(CommentBean commentBean);
    }

    public interface ReplyDetailPresenter extends BasePresenter {
        public void loadReplies(String cmId, int pageNo);

        /**
         * In ReplyDetailPresenterImpl an empty imgPath sends a text reply; otherwise the file at
         * imgPath is uploaded first.
         */
        public void submitComment(String cmId, String toUserId, String toUserName, String content, String imgPath, String color);

        public void likeComment(String toUserId);

        public void loadComment(String commentId);
    }
}
