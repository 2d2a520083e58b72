/*
 * Fetches a page of followed-content dynamics between two timestamps on an IO thread and delivers
 * the result on the main thread. On success it also widens the time window stored in shared
 * preferences, keeping the newest latest and the oldest oldest seen so far.
 */
package com.brimelor.community.module.recommend;

import android.text.TextUtils;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.SpUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendDataLoader {

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    interface ListCallback<T extends DynamicBeanList> {
        void onLoaded(T data, String message);
    }

    /**
     * Requests 20 items bounded by oldest and latest. Each response or failure calls the callback
     * once, with null data and a message when the request did not succeed.
     */
    public void loadDynamics(long oldest, long latest, ListCallback<DynamicBeanList> callback) {
        RetrofitClient.getContentService()
                .getConcernDynamics(20, oldest, latest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onResponse(ApiResponse<DynamicBeanList> response) {
                        // The callback runs before the stored bounds are updated. Inside this
                        // handler the locals latest and oldest hold stored strings, not the method
                        // parameters.
                        if (response.getData() != null  && response.isSucess() ) {
                            callback.onLoaded(response.getData(), "");
                            // remember the newest timestamp seen so far
                            String latest = SpUtils.getInstance().getString(SpUtils.getInstance().keyLatest);
                            // An empty stored value counts as 0, so the first successful response
                            // records its latest. With 1000 stored, a response of 1200 stores
                            // 1200, while 900 leaves 1000.
                            if (response.getData().getLatest() >= Long.parseLong(TextUtils.isEmpty(latest) ? "0" : latest)) {
                               SpUtils.getInstance().putString(SpUtils.getInstance().keyLatest, response.getData().getLatest()+"") ;
                            }
                            // remember the oldest timestamp seen so far
                            String oldest = SpUtils.getInstance().getString(SpUtils.getInstance().keyOldest);
                            // A stored "0" or empty value is treated as unset and replaced
                            // outright. Otherwise only a smaller oldest replaces it: with 1500
                            // stored, a response of 1200 stores 1200.
                            if ("0".equals(oldest) || TextUtils.isEmpty(oldest) ||(response.getData().getOldest() <= Long.parseLong(TextUtils.isEmpty(oldest) ? "0" : oldest))) {
                                SpUtils.getInstance().putString(SpUtils.getInstance().keyOldest, response.getData().getOldest()+"") ;
                            }
                        } else {
                            callback.onLoaded(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onLoaded(null, e.toastMsg);
                    }
                });
    }

}
