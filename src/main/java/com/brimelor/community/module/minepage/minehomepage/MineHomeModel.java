/*
 * Wraps three content-service requests: loading a user's profile, loading a page of their
 * dynamics, and deleting one dynamic. Each request runs on the RxJava io scheduler and delivers
 * its result on the Android main thread. Each outcome becomes exactly one callback call: the data
 * with an empty message on success, or null/false with the server or network message on failure.
 * The class holds no state, so calls may overlap freely.
 */
package com.brimelor.community.module.minepage.minehomepage;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineHomeModel {

    public interface UserInfoCallback <T extends UserInfoBean>{
        void onUserInfo(T userInfo, String message);
    }

    public interface DynamicListCallback<T extends DynamicBeanList> {
        void onDynamics(T bean, String message);
    }

    public interface ResultCallback {
        void onResult(boolean b, String message);
    }

    public void loadUserInfo(String userId, final UserInfoCallback callback) {
        RetrofitClient.getContentService().getUserIndex(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(ApiResponse<UserInfoBean> data) {
                        // Success here means a non-null payload and status 0; the other two
                        // methods test isSucess() instead.
                        if (data.getData() != null && data.getStatus() == 0) { // 获取成功
                            callback.onUserInfo(data.getData(), "");
                        }else{
                            // Only this method toasts failures itself, so the message shows even
                            // if the caller ignores it.
                            ToastUtils.showToast(data.getMessage());
                            callback.onUserInfo(null, data.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // A network failure also toasts and reports null, with the exception's
                        // toast text as the message.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onUserInfo(null, e.toastMsg);
                    }
                });
    }

    public void loadDynamics(long lastId, String userId, final DynamicListCallback callback) {
        // The first argument is fixed at 20, and lastId and userId are passed through unchanged.
        RetrofitClient.getContentService().getMyMoodDynamics(20, lastId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onResponse(ApiResponse<DynamicBeanList> data) {
                        if (data.getData() != null && data.isSucess()) { // 获取成功
                            callback.onDynamics(data.getData(), "");
                        }else{
                            // A successful status with null data still reports null, so callers
                            // cannot tell an empty result from a failure by the bean alone.
                            callback.onDynamics(null, data.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onDynamics(null, e.toastMsg);
                    }
                });
    }

    /**
     * 删除动态
     * @param dynamicId
     * @param callback
     */
    public void deleteDynamic(String dynamicId, final ResultCallback callback){
        // The request body is built by LoadDataPostJsonObject from the single key "moodDynamicId"
        // paired with dynamicId.
        RetrofitClient.getContentService()
                .deleteMoodDynamic(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("moodDynamicId"), dynamicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onResponse(ApiResponse<DynamicBeanList> data) {
                        // Deletion counts as done only when the server returns both data and a
                        // success flag.
                        if (data.getData() != null && data.isSucess()) { // 删除成功
                            callback.onResult(true, "");
                        }else{
                            callback.onResult(false, data.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // Unlike loadUserInfo, no toast is shown here; the caller gets false plus
                        // the toast text.
                        callback.onResult(false, e.toastMsg);
                    }
                });
    }
}
