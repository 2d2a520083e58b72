/*
 * Loads the mood list from the content service on the IO scheduler and passes it to the callback
 * on the Android main thread.
 */
package com.brimelor.community.module.capactity;

import com.brimelor.community.bean.mood.MoodBeanList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoodModel {
    public void requestMoods(int size, int page, final MoodListCallback callback) {
        RetrofitClient.getContentService().getMoodList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<MoodBeanList>() {
            @Override
            public void onResponse(ApiResponse<MoodBeanList> response) {
                // Success needs both non-null data and the success flag. Otherwise, and on a
                // network error, the callback gets null plus either the server message or the
                // exception's toast text, so callers need only a null check.
                if (response.getData() != null && response.isSucess()) {
                    callback.onLoaded(response.getData(), "");
                } else {
                    callback.onLoaded(null, response.getMessage());
                }
            }

            @Override
            public void onError(NetException exception) {
                callback.onLoaded(null, exception.toastMsg);
            }
        });
    }

    interface MoodListCallback<T extends MoodBeanList> {
        void onLoaded(T t, String message);
    }
}
