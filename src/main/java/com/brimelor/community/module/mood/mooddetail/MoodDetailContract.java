/*
 * Declares the two halves of the mood detail screen's view/presenter pair: the view shows loading,
 * empty and error states and displays the post, its comments or a new reply, while the presenter
 * loads the post and its comments page by page and sends comments, replies and deletions.
 * Presenter results are expected to come back through the matching show methods.
 */
package com.brimelor.community.module.mood.mooddetail;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicBean;

public class MoodDetailContract {

    public interface MoodDetailView extends BaseView<MoodDetailPresenter> {

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showError();

        void showComments(CommentListBean commentListBean);

        void showReply(Reply reply);

        void showDynamic(DynamicBean dynamicBean);

    }

    public interface MoodDetailPresenter extends BasePresenter {

        /**
         * 回复某条评论
         */
        void sendReply(String dynamicId, String qid, String qruid, String replyText, String replyImgUrl, String imageContent);

        void publishComment(String moodDynamicId, String content, String imagePath);

        void loadDynamic(String dynamicId);

        void deleteComment(String commentId);

        /**
         * The page number selects which slice of comments to fetch for the given dynamic.
         */
        void loadComments(String dynamicId, int page);

    }
}
