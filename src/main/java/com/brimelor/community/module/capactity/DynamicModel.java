/*
 * Fetches mood dynamics for a user and timestamp from the content service and hands them to one
 * callback, where null data marks failure. On success it widens the newest and oldest timestamps
 * stored in shared preferences.
 */
package com.brimelor.community.module.capactity;

import android.text.TextUtils;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.SpUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicModel {
    public void requestDynamics(String uid, long oldest, final DynamicListCallback callback){
        // The request runs on the IO scheduler and results arrive on the Android main thread, so
        // onLoaded may touch views directly.
        RetrofitClient.getContentService().getMoodDynamicsByTag(20, uid, oldest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<DynamicBeanList>() {
            @Override
            public void onResponse(ApiResponse<DynamicBeanList> response) {
                if (response.getData() != null && response.isSucess()) {
                    // The caller is told before the stored timestamps change, so preferences read
                    // inside onLoaded still hold the previous range.
                    callback.onLoaded(response.getData(), "");

                    // keep the newest and oldest timestamps seen so far
                    String latestTime = SpUtils.getInstance().getString(SpUtils.getInstance().latestKey);
                    // An empty stored value counts as 0, and the stored latest only ever grows:
                    // stored 1500 with response 1600 becomes 1600, while response 1400 leaves
                    // 1500.
                    if (response.getData().getLatest() >=
                            Long.parseLong(TextUtils.isEmpty(latestTime) ? "0" : latestTime)) {
                        SpUtils.getInstance().putString(SpUtils.getInstance().latestKey, response.getData().getLatest() + "");
                    }

                    String oldestTime = SpUtils.getInstance().getString(SpUtils.getInstance().oldestKey);
                    // The oldest value only moves down: an empty or "0" entry is always replaced,
                    // stored 1000 with response 900 becomes 900, and response 1100 keeps 1000.
                    if ("0".equals(oldestTime) || TextUtils.isEmpty(oldestTime) || response.getData().getOldest() <=
                            Long.parseLong(TextUtils.isEmpty(oldestTime) ? "0" : oldestTime)) {
                        SpUtils.getInstance().putString(SpUtils.getInstance().oldestKey, response.getData().getOldest() + "");
                    }
                } else {
                    callback.onLoaded(null,response.getMessage());
                }
            }

            @Override
            public void onError(NetException exception) {
                callback.onLoaded(null, exception.toastMsg);
            }
        });
    }

    public interface DynamicResultListener {
        void onResult(boolean success);
    }

    interface DynamicListCallback<T extends DynamicBeanList>{
        void onLoaded(T t, String message);
    }
}
