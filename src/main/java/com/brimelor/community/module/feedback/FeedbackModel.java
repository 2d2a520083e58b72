/*
 * Posts user feedback to saveFeedback, with content, images and feedbackType as the JSON body, off
 * the main thread, and reports back on the main thread. Status 0 passes the server message to
 * FeedbackCallback.onSuccess. Any other status and any network failure both end in onError.
 */
package com.brimelor.community.module.feedback;

import com.brimelor.community.bean.picture.ImageUrlBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.utils.LoadDataPostJsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackModel{

    public void submitFeedback(String content,String images,String feedbackType,final FeedbackCallback callback){
        RetrofitClient.getAccountService().saveFeedback(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                .GetStringToList("content","images","feedbackType"),content,images,feedbackType))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (response.getStatus()==0){
                    callback.onSuccess(response.getMessage());
                }else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(NetException response) {
                callback.onError();
            }
        });
    }

    /**
     * onError gets no reason, so callers cannot tell a rejected submission from a network failure.
     */
    public interface FeedbackCallback {
        void onSuccess(String msg);
        void onError();
    }
    public interface ImageUploadCallback{
        void onSuccess(ImageUrlBean data);
        void onError();
    }

}
