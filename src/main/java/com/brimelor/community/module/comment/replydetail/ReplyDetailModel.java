/*
 * Wraps four content-service calls, each subscribed on the RxJava io scheduler and observed on the
 * Android main thread, so every callback runs on the UI thread. A response counts as successful
 * only when isSucess is true. Other responses and network errors go to onFailure, except for the
 * barrage list, which reports nothing when it fails.
 */
package com.brimelor.community.module.comment.replydetail;

import com.brimelor.community.bean.barrage.BarrageListBean;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.ReplyDetailList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.AccountManager;

public class ReplyDetailModel {
    /**
     * Hands the whole ApiResponse to onResponse, leaving the cast of its ReplyDetailList data to
     * the caller.
     */
    public void requestReplyDetail(String commentId, int page, final ResultCallback callback) {
        RetrofitClient.getContentService().getReplyList(commentId, page).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<ReplyDetailList>() {
            @Override
            public void onSuccess(ApiResponse<ReplyDetailList> replyDetailListApiResponse) {
                if (replyDetailListApiResponse.isSucess()) callback.onResponse(replyDetailListApiResponse);
                else callback.onFailure();
            }

            @Override
            public void onError(NetException e) {
                callback.onFailure();
            }
        });
    }

    public void requestBarrageList(int page,String dynamicId,final BarrageListCallback callback){
        // The current account's uid is sent as an int with each barrage page request.
        int userId = AccountManager.getInstance().getUid();
        RetrofitClient.getContentService().getBarrageList(page, userId, dynamicId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<BarrageListBean>() {
            @Override
            public void onSuccess(ApiResponse<BarrageListBean> replyDetailListApiResponse) {
                // Only a successful response reaches the callback; a failed one or an error is
                // dropped, so the caller gets no call at all.
                if (replyDetailListApiResponse.isSucess()) callback.onBarrageList(replyDetailListApiResponse.getData());
            }

            @Override
            public void onError(NetException e) {

            }
        });
    }

    public void sendBarrage(String dynamicId,String content,String color,final OperationCallback callback){
        // The key list and the values are given in the same order: dynamicId, content, color.
        RetrofitClient.getContentService().saveBarrage(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("dynamicId", "content", "color"), dynamicId, content, color)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> replyDetailListApiResponse) {
                // The response data is not read; only the success flag decides which callback
                // runs.
                if(replyDetailListApiResponse.isSucess())callback.onSuccess();
                else callback.onFailure();
            }

            @Override
            public void onError(NetException e) {
                callback.onFailure();
            }
        });
    }

    public interface OperationCallback{
        void onSuccess();
        void onFailure();
    }

    /**
     * Called only with the data of a successful barrage page.
     */
    public interface BarrageListCallback{
        void onBarrageList(BarrageListBean bean);
    }

    /**
     * Same pattern as requestReplyDetail; the response data here is a CommentBean.
     */
    public void requestComment(String commentId, final ResultCallback callback) {
        RetrofitClient.getContentService().getCommentById(commentId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<CommentBean>() {
            @Override
            public void onSuccess(ApiResponse<CommentBean> commentBeanApiResponse) {
                if (commentBeanApiResponse.isSucess())
                    callback.onResponse(commentBeanApiResponse);
                else callback.onFailure();
            }

            @Override
            public void onError(NetException e) {
                callback.onFailure();
            }
        });
    }

    /**
     * Package-private, so only classes in this package implement it; onResponse receives only a
     * response whose isSucess was true.
     */
    interface ResultCallback {
        public void onResponse(ApiResponse apiResponse);

        public void onFailure();
    }
}
