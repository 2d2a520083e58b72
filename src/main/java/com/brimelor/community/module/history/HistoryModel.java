/*
 * Wraps the two content-service calls for reading history. Each request runs on the RxJava IO
 * scheduler and its result is delivered on the Android main thread. loadHistory reports either the
 * page data with an empty message, or null with the server's message or the network error's toast
 * message. deleteHistory reports "1" on success or null otherwise. A network failure on delete
 * also shows a toast here.
 */
package com.brimelor.community.module.history;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

public class HistoryModel{

    /**
     * The bound means callers receive a DynamicBeanList or null, with a message that is empty on
     * success.
     */
    interface ListCallback<T extends DynamicBeanList> {
        void onResult(T data, String errorMsg);
    }

    interface StringCallback<T extends String> {
        void onResult(T msg);
    }

    public void loadHistory(int curPage, final ListCallback callback) {
        // Requests 20 entries per page for the given page or cursor value.
        RetrofitClient.getContentService().getBrowseList(20,curPage)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onSuccess(ApiResponse<DynamicBeanList> responseObj) {
                        // Success needs both a non-null payload and the success flag. A successful
                        // response with null data is reported as a failure carrying the server's
                        // message.
                        if (responseObj.getData() != null && responseObj.isSucess()) {
                            callback.onResult(responseObj.getData(), "");
                        } else {
                            callback.onResult(null, responseObj.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onResult(null,e.toastMsg);

                    }
                });
    }

    public void deleteHistory(String itemId, StringCallback callback){
        // The request body is built by LoadDataPostJsonObject from the key "ids" and the single
        // item id.
        RetrofitClient.getContentService().deleteBrowse(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("ids"),itemId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> responseObj) {
                        if (responseObj.getData() != null && responseObj.isSucess()) {
                            // The literal "1" only marks success. The presenter checks whether the
                            // message is empty, not what it contains.
                            callback.onResult("1");
                        } else {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast(e.toastMsg);
                        callback.onResult(null);

                    }
                });
    }

}
