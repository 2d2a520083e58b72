/*
 * Wraps the content service calls for themes. Every request runs on the io scheduler and its reply
 * is handled on the Android main thread, so callbacks may touch views. fetchThemes reports either
 * the data with an empty message or null with the server or network message. submitSelectedIds
 * posts the chosen ids and ignores the outcome. fetchFirstPage loads hot themes and also copies
 * them into the shared MyApplication.themes list.
 */
package com.brimelor.community.module.theme.splashtheme;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeRepository {

    public void fetchThemes(final ThemeListCallback callback) {
        RetrofitClient.getContentService()
                .getRecommendedThemes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ThemeListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ThemeListBean> response) {
                        // Data is used only when it is present and the response is flagged
                        // successful; otherwise the server message goes back with null.
                        if (response.getData() != null && response.isSucess()) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // Network failures also come back as null plus a message, so the caller
                        // needs only one failure path.
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    public void submitSelectedIds(String ids) {
        // The request body is built by LoadDataPostJsonObject from the key list made from "ids"
        // and the comma-joined id string.
        JSONObject json = LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("ids"), ids);
        RetrofitClient.getContentService()
                .saveTheme(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // The response is not used.
                        if (response.getData() != null && response.isSucess()) {

                        }
                    }

                    @Override
                    public void onError(NetException e) {

                    }
                });
    }


    public void fetchFirstPage(final ThemeListCallback callback){
        RetrofitClient.getContentService().getHotThemes(6, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<ThemeListBean>() {
            @Override
            public void onSuccess(ApiResponse<ThemeListBean> response) {
                if (response.getData() != null && response.isSucess()){
                    ThemeListBean themeListBeans = response.getData();
                        /*获取数据成功*/
                    callback.onResult(themeListBeans, "");
                    // The callback runs before the shared list is replaced, so code inside it that
                    // reads MyApplication.themes still sees the previous contents.
                    MyApplication.themes.clear();
                    MyApplication.themes.addAll(themeListBeans.getData());
                }else {
                    // Unlike fetchThemes, a failure here only shows a toast and never calls the
                    // callback, so the caller hears nothing on error.
                    ToastUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onError(NetException e) {
                ToastUtils.showToast(e.toastMsg);
            }
        });
    }


    /**
     * Callback shared by both fetch methods; the raw type at the call sites makes T effectively
     * ThemeListBean.
     */
    public interface ThemeListCallback<T extends ThemeListBean> {
        void onResult(T bean ,String msg);
    }
}
