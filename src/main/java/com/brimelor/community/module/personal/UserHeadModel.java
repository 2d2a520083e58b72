/*
 * Fetches the list of default avatars from the account service and reports it through
 * HeadsCallback. A list goes to onHeadsLoaded only when the response status is 0 and its data is
 * not null; every other outcome, including network errors, ends in onError with no detail.
 */
package com.brimelor.community.module.personal;

import com.brimelor.community.bean.login.UserHeadBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加载用户头像列表.
 *
 */
public class UserHeadModel {

    public void loadUserHeads(final HeadsCallback callback) {
        // The request runs on the io scheduler and delivers results on the main
        // thread, so callbacks may touch views.
        RetrofitClient.getAccountService()
                .getDefaultAvatars()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<List<UserHeadBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<UserHeadBean>> response) {
                        // Status 0 with a null list counts as an error, so onHeadsLoaded never
                        // receives null.
                        if (response.getStatus() == 0 && response.getData() != null) {
                            callback.onHeadsLoaded(response.getData());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // The NetException is dropped; callers only learn that the load failed.
                        callback.onError();
                    }
                });
    }

    /**
     * Exactly one of the two methods is called for each load.
     */
    public interface HeadsCallback {
        void onHeadsLoaded(List<UserHeadBean> heads);

        void onError();
    }
}
