/*
 * Wraps the content service's mood endpoints: loading a dynamic and a page of its comments,
 * posting comments and replies, deleting a comment, and setting a comment's thumb status. Each
 * method builds its request, runs it on the RxJava io scheduler and delivers the outcome on the
 * Android main thread, so every callback here may touch views directly. Network errors arrive in
 * onFailure. A server-side rejection still arrives in onSuccess and is told apart with isSucess.
 * Results reach callers only through the small callback interfaces declared at the end.
 */
package com.brimelor.community.module.mood.mooddetail;

import com.brimelor.community.bean.barrage.BarrageListBean;
import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoodDetailApi {
    /**
     * A server rejection shows the server message and passes its status to onFailed. A transport
     * failure shows the exception message and passes -1, so callers can tell the two apart by
     * status.
     */
    public void loadDynamic(String dynamicId, final DynamicCallback callback) {
        RetrofitClient
                .getContentService()
                .getMoodDynamicDetail(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBean>() {
                    @Override
                    public void onSuccess(ApiResponse<DynamicBean> widget) {
                        if (widget.isSucess()) {
                            callback.onResponse(widget);
                        } else {
                            ToastUtils.showToast(widget.getMessage());
                            callback.onFailed(widget.getStatus());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast(e.msg);
                        callback.onFailed(-1);
                    }
                });
    }

    /**
     * pageNum goes straight to the service, so the caller keeps track of paging. Both failure
     * paths call onError before showing a toast, either the server message or the exception
     * message.
     */
    public void loadComments(String dynamicId, final int pageNum, final CommentCallback callback) {
        RetrofitClient
                .getContentService()
                .getMoodCommentList(dynamicId, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<CommentListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<CommentListBean> widget) {
                        if (widget.isSucess()) {
                            callback.onResponse(widget);
                        } else {
                            callback.onError();
                            ToastUtils.showToast(widget.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                        ToastUtils.showToast(e.msg);
                    }
                });
    }

    /**
     * The request body is a JSON object built from the key names moodDynamicId, content and
     * images, listed in the same order as the values dynamicId, content and image. The presenter
     * sends an empty image string for text-only comments.
     */
    public void publishComment(String dynamicId, String content, String image, final CommentCallback callback) {
        RetrofitClient
                .getContentService()
                .saveMoodComment(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("moodDynamicId", "content", "images"), dynamicId, content, image))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> widget) {
                        // Every server reply is forwarded here, rejections included, so the caller
                        // must check isSucess itself.
                        callback.onResponse(widget);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Transport failures show toastMsg here, not the msg field used by the
                        // load methods.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onError();
                    }
                });
    }

    /**
     * Uses the same body scheme as publishComment with six keys. The values must stay in the order
     * type, replyUserId, replyCommentId, content, image, parentCommentId so they line up with the
     * keys.
     */
    public void publishReply(String type, String replyUserId, String replyCommentId, String content, String image, String parentCommentId, final CommentCallback callback) {
        RetrofitClient
                .getContentService()
                .replyMoodComment(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("type", "replyUserId", "replyCommentId", "content", "images", "parentCommentId"),
                        type, replyUserId, replyCommentId, content, image, parentCommentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<Reply>() {
                    @Override
                    public void onSuccess(ApiResponse<Reply> widget) {
                        // Forwarded unchecked, as in publishComment. The data is a Reply only when
                        // the server reports success.
                        callback.onResponse(widget);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast(e.toastMsg);
                        callback.onError();
                    }
                });
    }

    /**
     * The single commentId is sent under the key ids. No failure here shows a toast; callers only
     * see onError.
     */
    public void deleteComments(String commentId, final CommentCallback callback) {
        RetrofitClient
                .getContentService()
                .deleteMoodComment(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("ids"), commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> widget) {
                        if (widget.isSucess()) {
                            callback.onResponse(widget);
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
     * statusTrue is sent as thumbStatus for commentId. The adapter passes the status it has
     * already switched to locally, "1" or "0".
     */
    public void thumbComment(String commentId, String statusTrue, final CommentCallback callback) {
        RetrofitClient
                .getContentService()
                .thumbMoodComment(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("moodCommentId", "thumbStatus"), commentId, statusTrue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> widget) {
                        if (widget.isSucess()) {
                            callback.onResponse(widget);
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
     * Shared by every comment operation. onResponse receives the raw ApiResponse, so callers cast
     * getData to the type of the call they made.
     */
    public interface CommentCallback {
        void onResponse(ApiResponse result);

        void onError();
    }

    public interface BarrageCallback {
        void onBarrageLoaded(BarrageListBean result);
    }

    /**
     * onFailed receives the server status for a rejected request, or -1 when the request failed in
     * transport.
     */
    public interface DynamicCallback {
        void onResponse(ApiResponse result);
        void onFailed(int status);
    }

    public interface BasicCallback {
        void onSuccess();

        void onError();
    }

}
