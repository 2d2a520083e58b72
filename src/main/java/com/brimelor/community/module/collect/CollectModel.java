/*
 * Sends favorites requests to the content service, running each one on the io scheduler and
 * delivering its result on the Android main thread. loadPage fetches 20 items for the given page
 * and reports the data with an empty message on success, or null with the server or network
 * message otherwise. deleteDynamics posts the ids string in a JSON body built by
 * LoadDataPostJsonObject and reports "1" on success or null on failure.
 */
package com.brimelor.community.module.collect;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

public class CollectModel {
    public void loadPage(int page, final LoadCallback callback) {
        RetrofitClient.getContentService()
                .getFavorList(20, page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onSuccess(ApiResponse<DynamicBeanList> response) {
                        // Success needs both a non-null payload and the success flag, so a flagged
                        // success without data is reported as a failure with the server's message.
                        if (response.getData() != null && response.isSucess()) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // Network errors reach the caller only as null data plus the error's toast
                        // text.
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    public void deleteDynamics(String ids, final DeleteCallback callback) {
        RetrofitClient.getContentService()
                .deleteFavor(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("ids"), ids))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        if (response.getData() != null && response.isSucess()) {//ok
                            // Reports the marker "1", not the deleted ids.
                            callback.onResult("1");
                        } else {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // Unlike loadPage, the error is toasted here, and the caller only sees
                        // null.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onResult(null);
                    }
                });
    }

    /**
     * The type bound limits results to DynamicBeanList or its subtypes; loadPage passes the
     * response's DynamicBeanList.
     */
    interface LoadCallback<T extends DynamicBeanList> {
        void onResult(T data, String msg);
    }

    interface DeleteCallback<T extends String> {
        void onResult(T id);
    }
}
