/*
 * Wraps the content service calls for the comment screen. Each method builds its request, with
 * write calls using a JSONObject of named fields, runs it on RxJava's io scheduler and delivers
 * the result on the Android main thread through one of the nested callback interfaces. The methods
 * differ in how they treat a non-success status. loadDynamicDetail, loadCommentList,
 * deleteComments and voteComment route it to the failure callback. replyComment and publishComment
 * pass every response to onSuccess and leave the status check to the caller. Detail, list, reply
 * and publish show error toasts here, while delete and vote fail without one.
 */
package com.brimelor.community.module.comment;

import com.brimelor.community.bean.barrage.BarrageListBean;
import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

public class CommentRepository {

  /**
   * A server failure shows its message and passes the server status to onFailed. A network error
   * shows the exception's msg and passes -1.
   */
  public void loadDynamicDetail(String dynamicId, final DetailCallback detailCallback) {
    RetrofitClient.getContentService().getDynamicDetail(dynamicId)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<DynamicDetail>() {
          @Override
          public void onResponse(ApiResponse<DynamicDetail> apiResponse) {
            if (apiResponse.isSucess())
              detailCallback.onSuccess(apiResponse);
            else {
              ToastUtils.showToast(apiResponse.getMessage());
              detailCallback.onFailed(apiResponse.getStatus());
            }
          }

          @Override
          public void onError(NetException ne) {
            ToastUtils.showToast(ne.msg);
            // -1 stands apart from server statuses; the presenter turns it into a null detail just
            // like any status other than 4020.
            detailCallback.onFailed(-1);
          }
        });
  }

  /**
   * The page number is sent through unchanged, and the callback gets the raw response on success.
   */
  public void loadCommentList(String dynamicId, int page, final ListCallback callback) {
    RetrofitClient.getContentService().getCommentList(dynamicId, page)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<CommentListBean>() {
          @Override
          public void onResponse(ApiResponse<CommentListBean> apiResponse) {
            if (apiResponse.isSucess())
              callback.onSuccess(apiResponse);
            else {
              callback.onFailure();
              ToastUtils.showToast(apiResponse.getMessage());
            }
          }

          @Override
          public void onError(NetException ne) {
            callback.onFailure();
            ToastUtils.showToast(ne.msg);
          }
        });
  }

  /**
   * The key names and the value arguments are listed in matching order, so a new field has to go
   * at the same position in both lists.
   */
  public void replyComment(String type, String replyUserId, String replyCommentId,
                           String content, String images, String parentCommentId, final ListCallback callback) {
    JSONObject userObject = LoadDataPostJsonObject.getInstance().GetStringJsonObj
        (LoadDataPostJsonObject.getInstance().GetStringToList("type", "replyUserId", "replyCommentId", "content", "images", "parentCommentId"), type, replyUserId, replyCommentId, content, images, parentCommentId);
    RetrofitClient.getContentService().replyComment(userObject)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<Reply>() {
          @Override
          public void onResponse(ApiResponse<Reply> apiResponse) {
            // No status check is done here, so a rejected reply still arrives at onSuccess.
            callback.onSuccess(apiResponse);
          }

          @Override
          public void onError(NetException ne) {
            // Write calls toast the exception's toastMsg, whereas the load calls use msg.
            ToastUtils.showToast(ne.toastMsg);
            callback.onFailure();
          }
        });
  }

  /**
   * The images argument carries the uploaded paths, or an empty string when nothing was attached.
   */
  public void publishComment(String dynamicId, String content, String images, final ListCallback callback) {
    JSONObject userObject = LoadDataPostJsonObject.getInstance().GetStringJsonObj
        (LoadDataPostJsonObject.getInstance().GetStringToList("dynamicId", "content", "images"), dynamicId, content, images);
    RetrofitClient.getContentService().saveDynamicComment(userObject)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<String>() {

          @Override
          public void onResponse(ApiResponse<String> apiResponse) {
            callback.onSuccess(apiResponse);
          }

          @Override
          public void onError(NetException ne) {
            ToastUtils.showToast(ne.toastMsg);
            callback.onFailure();
          }
        });
  }

  /**
   * All ids go to the server as one string under the single key "ids".
   */
  public void deleteComments(String ids, final ListCallback callback) {
    JSONObject userObject = LoadDataPostJsonObject.getInstance().GetStringJsonObj
        (LoadDataPostJsonObject.getInstance().GetStringToList("ids"), ids);
    RetrofitClient.getContentService().deleteComment(userObject)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<String>() {

          @Override
          public void onResponse(ApiResponse<String> apiResponse) {
            if (apiResponse.isSucess())
              callback.onSuccess(apiResponse);
            else
              callback.onFailure();
          }

          // No toast is shown here, so the caller only sees onFailure.
          @Override
          public void onError(NetException ne) {
            callback.onFailure();
          }
        });
  }

  /**
   * Sends the comment id and thumb status as strings, and reports success only when the server's
   * status is a success.
   */
  public void voteComment(String commentId, String thumbStatus, final ListCallback callback) {
    JSONObject userObject = LoadDataPostJsonObject.getInstance().GetStringJsonObj
        (LoadDataPostJsonObject.getInstance().GetStringToList("commentId", "thumbStatus"), commentId, thumbStatus);
    RetrofitClient.getContentService().thumbComment(userObject)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseCallback<String>() {

          @Override
          public void onResponse(ApiResponse<String> apiResponse) {
            if (apiResponse.isSucess())
              callback.onSuccess(apiResponse);
            else
              callback.onFailure();
          }

          @Override
          public void onError(NetException ne) {
            callback.onFailure();
          }
        });
  }

  /**
   * Used by the list, reply, publish, delete and vote calls alike; onFailure carries no reason, so
   * any message must already have been shown.
   */
  public interface ListCallback {
    void onSuccess(ApiResponse apiResponse);

    void onFailure();
  }

  /**
   * onFailed receives the server status, or -1 after a network error.
   */
  public interface DetailCallback {
    void onSuccess(ApiResponse apiResponse);

    void onFailed(int status);
  }

  /**
   * Carries no payload on either outcome.
   */
  public interface SimpleCallback {
    void onSuccess();

    void onFailure();
  }

  public interface BarrageCallback {
    void onBarrageLoaded(BarrageListBean barrageListBean);
  }
}
