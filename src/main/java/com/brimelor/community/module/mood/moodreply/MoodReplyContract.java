/*
 * Declares the two sides of the reply-detail screen. The view asks the presenter to load the
 * comment, load pages of replies, send a reply and delete one. The presenter answers through
 * showComment, showReplyList and onReplySent, and through onRefresh and onLoadMore to show or hide
 * loading.
 */
package com.brimelor.community.module.mood.moodreply;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.ReplyDetailList;

public class MoodReplyContract {
    public interface Presenter extends BasePresenter {

        void loadComment(String id);

        /**
         * 子回复
         *
         * @param replyType      回复类型  2 -> 为整个回复的方式 3 -> 为对某个回复接着回复的方式
         * @param replyToUserId  被回复人的id
         * @param commentId      评论id
         * @param content        回复内容
         * @param imagePath      图片路径,可为空
         * @param replyToReplyId 被回复人的评论的id
         */
        void sendReply(String replyType, String replyToUserId, String commentId, String content, String imagePath, String replyToReplyId);

        /**
         * MoodReplyDetailFragment starts page at 1 and treats page 1 as a full replacement of the
         * list.
         */
        void loadReplies(String commentId, int page);


        void deleteReply(String replyToReplyId);
    }

    public interface ReplyDetailView extends BaseView<MoodReplyContract.Presenter> {

        void showReplyList(ReplyDetailList replyDetailList);

        void onReplySent();

        /**
         * In MoodReplyDetailFragment these two only show or hide the loading state; they do not
         * start a load.
         */
        void onRefresh();

        void onLoadMore();

        void showComment(CommentBean commentBean);
    }
}
