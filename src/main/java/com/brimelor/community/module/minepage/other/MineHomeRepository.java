/*
 * Fetches the three paged lists through RetrofitClient's content service and reduces each outcome
 * to one callback call: the data with an empty message on success, or null with a message on a bad
 * status, missing data or a network error. Requests are subscribed on the io scheduler and
 * observed on the Android main thread, so the callbacks can update views directly.
 */
package com.brimelor.community.module.minepage.other;

import com.brimelor.community.bean.login.UserListBean;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineHomeRepository {

    /**
     * pageSize and page go straight to getMyConcernList; the subscription returned by subscribe is
     * not kept, so nothing here cancels the request.
     */
    public void fetchFollowingUsers(String userId, int pageSize, int page,
                                    final UserListCallback callback) {
        RetrofitClient.getContentService()
                .getMyConcernList(userId, pageSize, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserListBean> response) {
                        // A response with null data or a nonzero status calls back with null data
                        // and the server message, as an error does.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onUserListLoaded(response.getData(), "");
                        } else {
                            callback.onUserListLoaded(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // A network failure gives null data and the exception's toastMsg, which
                        // the fragment toasts only when rows are already shown.
                        callback.onUserListLoaded(null, e.toastMsg);
                    }
                });

    }

    /**
     * Same shape as fetchFollowingUsers, using getMyThemes and the theme callback.
     */
    public void fetchFollowingThemes(String userId, int pageSize, int page, final ThemeListCallback callback) {

        RetrofitClient.getContentService().getMyThemes(userId, pageSize, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<ThemeListBean>() {
            @Override
            public void onSuccess(ApiResponse<ThemeListBean> response) {
                if (response.getData() != null && response.getStatus() == 0) {
                    callback.onThemeListLoaded(response.getData(), "");
                } else {
                    callback.onThemeListLoaded(null, response.getMessage());
                }
            }

            @Override
            public void onError(NetException e) {
                callback.onThemeListLoaded(null, e.toastMsg);
            }
        });

    }

    /**
     * Same shape again, using getOtherConcernList for the followers list.
     */
    public void fetchFollowerUsers(String userId, int pageSize, int page, final UserListCallback callback) {
        RetrofitClient.getContentService().getOtherConcernList(userId, pageSize, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserListBean> response) {
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onUserListLoaded(response.getData(), "");
                        } else {
                            callback.onUserListLoaded(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onUserListLoaded(null, e.toastMsg);
                    }
                });
    }

    /**
     * Callback for the two user lists; the bound allows a subclass of UserListBean, while the
     * repository methods take the callback as a raw type.
     */
    interface UserListCallback<T extends UserListBean> {
        void onUserListLoaded(T data, String msg);
    }

    /**
     * Theme counterpart of UserListCallback, with null data on any failure.
     */
    interface ThemeListCallback<T extends ThemeListBean> {
        void onThemeListLoaded(T data, String msg);
    }
}
