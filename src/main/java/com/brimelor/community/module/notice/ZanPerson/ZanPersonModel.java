/*
 * Fetches a page of users from the content service by user id, page size and cursor. The request
 * runs on the IO scheduler and the result is delivered on the Android main thread. Every outcome
 * is reduced to a single onResult(result, msg): the data with an empty message on success,
 * otherwise null with the server or network message.
 */
package com.brimelor.community.module.notice.ZanPerson;

import com.brimelor.community.bean.login.UserListBean;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZanPersonModel {
    public void requestUserList(final String userId, int pageSize, int cursor, final UserListCallback callback) {
        RetrofitClient.getContentService().getThumbUsers(userId, pageSize, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserListBean> response) {
                        // A response with non-zero status or no data passes null with the server
                        // message, so the fragment's loading and busy state are reset in that case too.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException netException) {
                        // A network failure passes the exception's toastMsg, so the view can show
                        // it directly.
                        callback.onResult(null, netException.toastMsg);
                    }
                });
    }

    /**
     * Both callback types share one shape: the result plus a message, which is empty on success.
     */
    interface ThemeListCallback<T extends ThemeListBean> {
        void onResult(T result, String msg);
    }

    /**
     * Bounded to UserListBean so the presenter's anonymous callback receives a typed result.
     */
    interface UserListCallback<T extends UserListBean> {
        void onResult(T result, String msg);
    }

}
