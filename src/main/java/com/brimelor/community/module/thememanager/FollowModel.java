/*
 * Sends follow and push-switch requests for a theme. Each public method builds a JSON body with
 * the theme id and one status field, then hands the service call to send. send subscribes on the
 * io scheduler, delivers on the main thread and reduces every outcome to a single boolean.
 */
package com.brimelor.community.module.thememanager;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Theme follow and push requests. Results reach the caller on the main thread through
 * FollowCallback, which may be null when the caller does not need the result.
 */
public class FollowModel {

    /**
     * Follows ("1") or unfollows ("0") the theme (theme/concern).
     */
    public void updateStatus(String id, String status, final FollowCallback callback) {
        // Example body: id "42" with status "1" gives {"id":"42","status":"1"}.
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("status", status);
        send(RetrofitClient.getContentService().concernTheme(body), callback);
    }

    /**
     * Turns the theme's push on ("1") or off ("0") (theme/pushStatus).
     */
    public void changePushStatus(String id, String status, final FollowCallback callback) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        // The key here is pushStatus rather than status, though the same "1" and "0" values are
        // passed.
        body.put("pushStatus", status);
        send(RetrofitClient.getContentService().pushThemeStatus(body), callback);
    }

    private void send(Observable<ApiResponse<String>> request, final FollowCallback callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        if (callback != null) {
                            // A reply whose status is not 0 (a refusal by the server) gives false
                            // here. Replies with a nonzero code go through onError instead,
                            // because ResponseCallback routes them there.
                            callback.onResult(response.isSucess());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        if (callback != null) {
                            // Network errors, HTTP errors, parse errors and a nonzero code all end
                            // here as false, so the caller cannot tell them apart.
                            callback.onResult(false);
                        }
                    }
                });
    }

    public interface FollowCallback {
        void onResult(boolean success);
    }
}
