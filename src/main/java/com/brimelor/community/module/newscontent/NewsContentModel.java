/*
 * Fetches one post's detail over Retrofit and RxJava, running the request on the IO scheduler and
 * the callback on the Android main thread. A successful response reaches the callback whole; a
 * failed response or a network error shows a toast with its message and passes null, so the caller
 * only needs a null check.
 */
package com.brimelor.community.module.newscontent;

import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.ToastUtils;

/**
 * Description: 新闻详情model
 */

public class NewsContentModel {
    /**
     * 获取动态详情
     * @param dynamicId
     */
    public void loadDetail(String dynamicId, final DetailCallback callback){
        RetrofitClient.getContentService().getDynamicDetail(dynamicId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicDetail>() {
                    @Override
                    public void onResponse(ApiResponse<DynamicDetail> apiResponse) {
                        if(apiResponse.isSucess()){
                            callback.onResult(apiResponse);
                        }else {
                            ToastUtils.showToast(apiResponse.getMessage());
                            callback.onResult(null);
                        }
                    }
                    @Override
                    public void onError(NetException e) {
                        ToastUtils.showToast(e.msg);
                        callback.onResult(null);
                    }
                });
    }
    /**
     * Used raw by the presenter, so the result arrives as a plain ApiResponse that must be cast.
     */
    interface DetailCallback<T extends ApiResponse> {
        void onResult(T result);
    }
}
