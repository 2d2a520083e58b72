/*
 * Requests the latest app version from the article API on the io scheduler and delivers the result
 * to the callback on the main thread. A failed request, or an error status from the server, passes
 * null to the callback and shows a toast.
 */
package com.brimelor.community.module.setting;

import android.text.TextUtils;

import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.version.VersionBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * check version
 */
public class VersionChecker {

    public void checkVersion(final VersionCallback callback) {

        // The build number for the current channel is read from AppUtils' map and must be a
        // String. A missing or empty entry falls back to "3000", which is sent as the first
        // request argument.
        String version = (String) AppUtils.getBuildNoMap().get(AppUtils.getChannel(MyApplication.getContext()));
        String userId = TextUtils.isEmpty(version) ? "3000" : version;
        RetrofitClient.getArticleApi().getAppVersion(userId, AppUtils.appType).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<VersionBean>() {
            @Override
            public void onResponse(ApiResponse<VersionBean> response) {
                // Status 0 means success and passes the data on; any other status passes null and
                // shows the server's message in a toast.
                if (response.getStatus() == 0) {
                    callback.onResult(response.getData());
                } else {
                    callback.onResult(null);
                    ToastUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
                callback.onResult(null);
            }
        });
    }

    /**
     * The type bound lets SettingPresenterImpl receive its result typed as VersionBean.
     */
    interface VersionCallback<T extends VersionBean> {
        void onResult(T bean);
    }

}
