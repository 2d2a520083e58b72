/*
 * Defines the interfaces that the comment screen's presenter and view use to talk to each other.
 * The view asks the presenter to load a post's detail, page through its comments, send comments or
 * replies and delete comments. The presenter answers through the view callbacks: it shows the
 * detail and the list, reports a sent comment or reply, and marks the start and end of a refresh.
 */
package com.brimelor.community.module.comment;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicDetail;

/**
 * Description ： 评论查看页相关的interface
 */

public class CommentContract {

    //评论查看页指定主持人方法的接口
    public interface Presenter extends BasePresenter {

        void loadDetail(String dynamicId);//加载动态详情page

        void loadComments(String objectId, int page);//加载评论列表

        void sendComment(String dynamicId, String content, String imagePath);//发送评论

        void deleteComment(String id);//删除评论



        /**
         * The fragment passes, in this order, its reply type, the target comment id, the target
         * user id, the typed text, the picked image path and the target user's name.
         */
        void sendReply(String type,String id, String replyTargetId, String content, String imagePath,String name);//回复评论
    }

    //评论查看页的视图接口，由对应的fragment实现
    public interface View2 extends BaseView<Presenter> {

        //展示动态详情
        void showDetail(DynamicDetail dynamicDetail);

        //展示评论列表
        void showComments(CommentListBean commentListBean);

        void onCommentAdded();//评论发送成功后更新界面
        void addReply(Reply reply);//回复发送成功后更新界面
        void onCommentRefreshed();//评论刷新后更新界面

        void onRefreshStart();//开始刷新类似加载loading
        void onRefreshEnd();//刷新结束
    }
}
