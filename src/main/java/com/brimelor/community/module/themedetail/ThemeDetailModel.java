/*
 * Fetches a theme's details and a page of its dynamics from the content service. Each request runs
 * on the IO scheduler and delivers its result on the main thread. Both methods report to the same
 * ThemeDetailCallback: onSuccess only when the response itself says success, and onFailure
 * otherwise. Either kind of failure is also shown to the user as a toast with the server or
 * network message, so callers need not display errors themselves.
 */
package com.brimelor.community.module.themedetail;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.theme.ThemeDetail;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeDetailModel {
    public void loadThemeDetail(String id, final ThemeDetailCallback callback) {

        RetrofitClient.getContentService()
                .getThemeDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ThemeDetail>() {

                    @Override
                    public void onSuccess(ApiResponse<ThemeDetail> response) {
                        // A response that arrives without a network error can still be a failure
                        // at the API level; isSucess separates the two, and such failures toast
                        // the server's message.
                        if (response.isSucess()) {
                            callback.onSuccess(response);
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // On a network error the callback runs before the toast, the reverse of
                        // the API-failure branch above.
                        callback.onFailure();
                        ToastUtils.showToast(e.msg);
                    }
                });
    }


    /**
     * id and page go to the service unchanged. The callback gets the raw ApiResponse, and its data
     * is a DynamicBeanList.
     */
    public void loadDynamics(String id, int page ,final ThemeDetailCallback callback){
        RetrofitClient.getContentService()
                .getThemeDynamics(id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {

                    @Override
                    public void onSuccess(ApiResponse<DynamicBeanList> response) {
                        if (response.isSucess()) {
                            callback.onSuccess(response);
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onFailure();
                        ToastUtils.showToast(e.msg);
                    }
                });
    }


    /**
     * The callback is untyped, so the receiver must cast getData() to the type the matching load
     * method requested.
     */
    interface ThemeDetailCallback {
        void onSuccess(ApiResponse data);

        void onFailure();
    }
}
