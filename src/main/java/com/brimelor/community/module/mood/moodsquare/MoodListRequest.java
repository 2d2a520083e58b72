/*
 * Wraps three content-service calls, each run on the IO scheduler and delivered on the Android
 * main thread, and reports their outcome through small callback interfaces. The two list loaders
 * pass the data with an empty message when the call succeeds and carries data, and otherwise pass
 * null with the server's or the network error's message, so callers tell success by a non-null
 * result. The mood-action post builds a two-field JSON body and reports only a boolean, showing
 * its own toast on failure. No state is kept between calls.
 */
package com.brimelor.community.module.mood.moodsquare;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.mood.MoodDynamicBeanList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoodListRequest {

    /**
     * A null result means the load failed, and msg then carries the text to show; on success msg
     * is empty.
     */
    public interface DynamicListCallback<T extends DynamicBeanList> {
        void onDynamicListLoaded(T result, String msg);
    }

    public interface MoodListCallback<T extends MoodDynamicBeanList> {
        void onMoodListLoaded(T result, String msg);
    }

    public interface ThumbResultCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * 动态列表
     */
    public void loadDynamicList(long createTime, String sort, final DynamicListCallback callback) {
        // subscribeOn moves the request onto an IO thread while observeOn delivers onSuccess and
        // onError on the main thread, so callbacks may touch views directly.
        RetrofitClient.getContentService().getMoodDynamics(20, createTime, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onSuccess(ApiResponse<DynamicBeanList> response) {
                        // Both conditions are required, so a response flagged successful but with
                        // no data is still reported as a failure carrying the server message.
                        if (response.getData() != null && response.isSucess()) {
                            callback.onDynamicListLoaded(response.getData(), "");
                        } else {
                            callback.onDynamicListLoaded(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // Network and parsing failures use the same callback shape as server
                        // failures, with the exception's user-facing text as the message.
                        callback.onDynamicListLoaded(null, e.toastMsg);
                    }
                });
    }

    /**
     * 心情列表
     */
    public void loadMoodList(final MoodListCallback callback) {
        // Same threading and reporting as loadDynamicList, but the request takes no paging
        // arguments.
        RetrofitClient.getContentService().getMoodListV2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<MoodDynamicBeanList>() {
                    @Override
                    public void onSuccess(ApiResponse<MoodDynamicBeanList> response) {
                        if (response.getData() != null && response.isSucess()) {
                            callback.onMoodListLoaded(response.getData(), "");
                        } else {
                            callback.onMoodListLoaded(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onMoodListLoaded(null, e.toastMsg);
                    }
                });
    }

    public void postMoodAction(String moodDynamicId, String status, final ThumbResultCallback callback) {
        // Keys and values are matched by position, so moodDynamicId goes under "moodDynamicId" and
        // status under "actionStatus"; the two argument lists must stay in the same order.
        List<String> keyList = LoadDataPostJsonObject.getInstance().GetStringToList("moodDynamicId", "actionStatus");
        JSONObject jsonstr = LoadDataPostJsonObject.getInstance().GetStringJsonObj(keyList, moodDynamicId, status);
        RetrofitClient.getContentService().moodDynamicAction(jsonstr).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // The status toast is shown here before reporting false, so callers need
                        // not show their own error.
                        if (!response.isSucess()) {
                            ToastUtils.showStatusToast(response.getStatus(), true);
                            callback.onResult(false);
                        } else {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // Network failures also toast here, and the caller only learns the
                        // boolean.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onResult(false);
                    }
                });
    }
}
