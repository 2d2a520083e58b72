/*
 * Wraps two Retrofit calls that run on the io scheduler and report on the Android main thread.
 * loadNotices fetches up to 20 notices of one type from a cursor. It passes either the data or an
 * error message to a ListCallback and posts an EventMessage on success. updateStatus sends a
 * target user id and a status, and reports success as a boolean.
 */
package com.brimelor.community.module.notice;

import com.brimelor.community.bean.message.MineNoticeListBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeModel {


    interface ListCallback<T extends MineNoticeListBean> {
        void onLoaded(T listData, String errorMsg);
    }

    public void loadNotices(int cursor, String noticeType, final ListCallback callback) {
        // Page size is fixed at 20; the cursor is passed through unchanged, e.g. 1 for the
        // fragment's first page.
        RetrofitClient.getNoticeApi().getMineNoticeList(noticeType, 20, cursor).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<MineNoticeListBean>() {
            @Override
            public void onSuccess(ApiResponse<MineNoticeListBean> response) {
                // Both non-null data and the success flag are required; otherwise null goes back
                // with the server message, so callers read null as failure.
                if (response.getData() != null && response.isSucess()) {
                    callback.onLoaded(response.getData(), "");
                    // Posted after the callback returns, so subscribers run once the list has
                    // already been handed over.
                    EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
                } else {
                    callback.onLoaded(null, response.getMessage());
                }
            }

            @Override
            public void onFailure(NetException exception) {
                // Network failures also arrive as null data plus the exception's toast message.
                callback.onLoaded(null, exception.toastMsg);
            }
        });
    }


    public void updateStatus(final String targetUserId, final String staturType, final Callback callback) {
        LoadDataPostJsonObject dataPostJsonObject = LoadDataPostJsonObject.getInstance();
        // The JSON body pairs the keys targetUserId and status with the two arguments, in that
        // order.
        RetrofitClient.getContentService().executeConcern(dataPostJsonObject.GetStringJsonObj(dataPostJsonObject.GetStringToList("targetUserId", "status"), targetUserId, staturType)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (!response.isSucess()) {
                    // A rejected request shows a toast built from the response status before
                    // reporting false.
                    ToastUtils.showStatusToast(response.getStatus(), true);
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                // On a network failure only a toast is shown; the callback is not called.
                ToastUtils.showToast(exception.toastMsg);
            }
        });
    }

    public interface Callback {
        void onResult(boolean updated);
    }


}
