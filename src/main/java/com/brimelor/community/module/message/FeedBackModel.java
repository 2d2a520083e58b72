/*
 * Runs the feedback network calls through RetrofitClient with RxJava, subscribing on the io
 * scheduler and observing on the Android main thread, so every callback here runs on the main
 * thread. Each call turns the ApiResponse into a callback: status 0 counts as success, and any
 * other status or a NetException counts as failure. The list call returns either the bean or null
 * with a message. Image upload and submit report through FeedbackModel's success and error
 * callbacks.
 */
package com.brimelor.community.module.message;

import com.brimelor.community.bean.message.FeedBackListBean;
import com.brimelor.community.bean.picture.ImageUrlBean;
import com.brimelor.community.module.feedback.FeedbackModel;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.utils.LoadDataPostJsonObject;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackModel {

    public void loadFeedbackList(int pageNo, final FeedBackListCallback callback) {
        // Page size is fixed at 50, and pageNo goes to the API unchanged.
        RetrofitClient.getNoticeApi().getFeedbackList(50, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<FeedBackListBean>() {

                    @Override
                    public void onResponse(ApiResponse<FeedBackListBean> response) {
                        // A null body or a non-zero status calls back with null and the server
                        // message. Network failures call back with null and the toast message.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        ApiResponse response = new ApiResponse();
                        response.setStatus(1);
                        response.setMessage(exception.toastMsg);
                        callback.onResult(null, exception.toastMsg);
                    }
                });
    }

    /**
     * Package-private, so only code in this package can implement it; T must be FeedBackListBean
     * or a subclass.
     */
    interface FeedBackListCallback<T extends FeedBackListBean> {
        void onResult(T result, String errorMsg);
    }

    public void uploadImage(RequestBody body, final FeedbackModel.ImageUploadCallback callback) {
        RetrofitClient.getAccountService().uploadImage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ImageUrlBean>() {

                    @Override
                    public void onResponse(ApiResponse<ImageUrlBean> response) {
                        // Success needs only status 0; the data is handed on even if it is null.
                        if (response.getStatus() == 0) {//请求成功
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        callback.onError();
                    }
                });
    }

    /**
     * The key list "content", "images", "feedbackType" and the three values are passed in the same
     * order. The presenter fills the images slot with either an empty string or the string
     * returned by ImageUploader, not a local file path.
     */
    public void submitFeedback(String feedBackText, String localPath, String type, final FeedbackModel.FeedbackCallback callback) {
        RetrofitClient.getAccountService().saveFeedback(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("content", "images", "feedbackType"),
                feedBackText, localPath, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        if (response.getStatus() == 0) {//请求成功
                            // On success the caller gets the server's message string, not the
                            // response data.
                            callback.onSuccess(response.getMessage());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        callback.onError();
                    }
                });
    }
}
