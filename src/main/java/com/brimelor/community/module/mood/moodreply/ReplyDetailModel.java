/*
 * Fetches a comment's reply pages and the comment itself from the content service. The requests
 * run on RxJava's io scheduler and hand results back on the Android main thread. Each result goes
 * to a ReplyDetailCallback: onSuccess4 receives the raw ApiResponse when the response says
 * success. A failed response and a network failure both end in onError with no detail.
 */
package com.brimelor.community.module.mood.moodreply;

import com.brimelor.community.bean.barrage.BarrageListBean;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.ReplyDetailList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论详情 Model
 *
 */

public class ReplyDetailModel {


    //加载一页回复数据
    public void loadReplies(String commentId, int page, final ReplyDetailCallback callback) {
        // The page number goes to the service unchanged. The data inside the response passed to
        // onSuccess4 is a ReplyDetailList.
        RetrofitClient.getContentService().getMoodReplyList(commentId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ReplyDetailList>() {
                    @Override
                    public void onResponse(ApiResponse<ReplyDetailList> response) {
                        // A response the server marks as not successful is treated the same as a
                        // network failure.
                        if (response.isSucess()) {
                            callback.onSuccess4(response);
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }

    public void loadComment(String commentId, final ReplyDetailCallback callback) {
        // The response handed on carries a CommentBean, which the caller has to cast from the
        // untyped ApiResponse.
        RetrofitClient.getContentService().getMoodCommentById(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<CommentBean>() {
                    @Override
                    public void onResponse(ApiResponse<CommentBean> response) {
                        if (response.isSucess()) {
                            callback.onSuccess4(response);
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }


    /**
     * Package-private, so only code in this package can implement it. The response is untyped, so
     * each caller casts getData() to the type its request returns.
     */
    interface ReplyDetailCallback {
        void onSuccess4(ApiResponse response);
        void onError();
    }

    public interface BarrageCallback {
        void onBarrageLoaded(BarrageListBean barrages);

    }

    public interface RequestCallback {
        void onSuccess();
        void onError();
    }
}
