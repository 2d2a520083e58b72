/*
 * Sends one mood post to the content service and reduces the reply to a success flag and a message
 * for a SaveCallback. saveMood packs moodId, content, images and address into a JSON object, runs
 * the request on the io scheduler and delivers the result on the Android main thread. A reply
 * counts as success only when its data is non-null and isSucess is true. Otherwise the server's
 * message is passed on; a network error shows its toast text and passes the exception's message.
 */
package com.brimelor.community.module.mood.moodissued;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.mood.MoodSaveBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoodIssuedModel {
    /**
     * images is a single string; the presenter passes comma-joined uploaded values or "" when
     * there are none.
     */
    public void saveMood(String moodId,String content,String images,String address,SaveCallback callback){
        // The keys are listed in the same order as the values passed on the next line, which is
        // how each value is matched to its key.
        List<String> list = LoadDataPostJsonObject.getInstance().GetStringToList("moodId","content","images","address");
        JSONObject json = LoadDataPostJsonObject.getInstance().GetStringJsonObj(list,moodId,content,images,address);

        // The request runs on the io scheduler and the callback on the main thread, so the
        // callback may touch views directly.
        RetrofitClient.getContentService().saveMoodDynamic(json)
                    .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<MoodSaveBean>() {
                    @Override
                    public void onResponse(ApiResponse<MoodSaveBean> moodSaveBeanApiResponse) {
                        // A reply with no data is treated as a failure even when it is flagged as
                        // successful.
                        if (moodSaveBeanApiResponse.getData() != null && moodSaveBeanApiResponse.isSucess()){
                          callback.onResult(true,"");
                        }else {
                            callback.onResult(false,moodSaveBeanApiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                       // A network error is both shown as a toast here and reported as a failure,
                       // so the caller's own failure handling also runs.
                       ToastUtils.showToast(e.toastMsg);
                       callback.onResult(false,e.getMessage());
                    }
                });

    }
    public interface SaveCallback {
        void onResult(boolean success,String message);
    }
}
