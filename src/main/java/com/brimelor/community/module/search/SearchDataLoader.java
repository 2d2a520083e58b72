/*
 * Issues the search screen's network calls on an IO thread and hands the outcomes back on the main
 * thread through small callbacks. A status of 0 counts as success and passes the whole ApiResponse
 * on; any other status, or a network failure, maps to onError. Reporting search ids sends a
 * comma-joined list and signals only success, never failure.
 */
package com.brimelor.community.module.search;

import com.brimelor.community.bean.hotword.SearchWordBean;
import com.brimelor.community.bean.hotword.SearchWordListBean;
import com.brimelor.community.bean.search.SearchListBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchDataLoader {

    /**
     * The response is passed on raw, so receivers cast getData() to the type that their request
     * returns.
     */
    interface SearchCallback {
        void onResult(ApiResponse response);

        void onError();
    }

    interface SuccessCallback {
        void onSuccess();
    }

    /**
     * With page -1 the unpaged endpoint is called and pageSize is ignored; any other page goes to
     * the paged endpoint with both values.
     */
    public void search(String keyword, int page,int pageSize, final SearchCallback callback) {
        // page -1 means a plain keyword search without paging
        (page == -1 ? RetrofitClient.getArticleApi().searchInfo(keyword)
                : RetrofitClient.getArticleApi().searchInfoV2(keyword, page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<SearchListBean>() {
                    @Override
                    public void onResponse(ApiResponse<SearchListBean> response) {
                        SearchListBean searchListBean = response.getData();
                        // Only the status decides success, so an empty result list still reaches
                        // onResult and is left for the caller to handle.
                        if (response.getStatus() == 0) {
                            callback.onResult(response);
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }

    /**
     * 加载搜索词/历史搜索词
     */
    public void loadSearchWords(final SearchCallback callback) {
        // Passes 5 to the keyword list endpoint; history and hot words arrive together in one
        // response.
        RetrofitClient.getArticleApi().getKeywordList(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<SearchWordListBean>() {
                    @Override
                    public void onResponse(ApiResponse<SearchWordListBean> response) {
                        if (response.getStatus() == 0) {
                            callback.onResult(response);
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                        // On a network failure the exception's message is also shown as a toast,
                        // after the caller's onError.
                        ToastUtils.showToast(e.msg);
                    }
                });
    }

    //搜索项上报
    public void reportSearchIds(List<SearchWordBean> words, final SuccessCallback callback) {
        LoadDataPostJsonObject postJsonObject = LoadDataPostJsonObject.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        // Each id is followed by a comma, so ids 3 and 7 become "3,7,", and an empty list sends an
        // empty string.
        for (SearchWordBean word : words) {
            stringBuilder.append(word.getKeywordId() + ",");
        }
        RetrofitClient.getAccountService()
                .deleteKeyword(postJsonObject.GetStringJsonObj(postJsonObject.GetStringToList("searchIds"), stringBuilder.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // A failed status or network error is ignored, so the callback fires only
                        // on a confirmed success.
                        if (response != null && response.getStatus() == 0) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                    }
                });

    }

}
