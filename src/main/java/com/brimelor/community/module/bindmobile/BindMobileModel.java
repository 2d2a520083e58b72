/*
 * Wraps the account-service calls used by the binding flow. Each call builds a JSON body from a
 * key list and matching values through LoadDataPostJsonObject, runs on the io scheduler and
 * delivers on the Android main thread. verifyCode and requestVerifyCode then either forward the
 * response to BindMobileCallback.onSuccess or show a toast and call onFailure. refreshUserInfo
 * takes no callback and only updates the shared account and user state.
 */
package com.brimelor.community.module.bindmobile;

import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.login.VerifyCodeBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindMobileModel {

    /**
     * Sends mobile and code under the keys mobile and verifyCode to bindAccount. A reply that
     * arrives but is not successful is handled like a network failure: the server message is
     * toasted before onFailure.
     */
    public void verifyCode(String mobile, String code, final BindMobileCallback callback){
        RetrofitClient.getAccountService().bindAccount(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                .GetStringToList("mobile","verifyCode"),mobile,code))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (response.isSucess()){
                    callback.onSuccess(response);
                }else {
                    ToastUtils.showToast(response.getMessage());
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(NetException response) {
                ToastUtils.showToast(response.msg);
                callback.onFailure();
            }
        });
    }
    /**
     * Requests a code of the given type. Success also requires a non-null data payload, so a
     * successful status without a VerifyCodeBean goes to onFailure.
     */
    public void requestVerifyCode(String mobile, String type, final BindMobileCallback callback){
        RetrofitClient.getAccountService().sendVerifyCode(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                .GetStringToList("mobile","type"),mobile,type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<VerifyCodeBean>() {
            @Override
            public void onSuccess(ApiResponse<VerifyCodeBean> response) {
                if (response.getData()!=null&&response.isSucess()){
                    callback.onSuccess(response);
                }else {
                    ToastUtils.showToast(response.getMessage());
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(NetException response) {
                // Network failures show toastMsg here, whereas verifyCode shows msg.
                ToastUtils.showToast(response.toastMsg);
                ApiResponse apiResponse = new ApiResponse<>();
                apiResponse.setStatus(100000);
                callback.onFailure();
            }
        });
    }

    /**
     * Fetches the user detail and, only on status 0 with data, stores it in UserManager; the
     * updated flag in AccountManager is raised only for a logged-in account.
     */
    public void refreshUserInfo(){
        RetrofitClient.getAccountService().getUserDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(ApiResponse<UserInfoBean> response) {
                if (response.getData()!=null&&response.getStatus()==0){
                    if (AccountManager.getInstance().isLoggedIn()){
                        AccountManager.getInstance().setUserInfoUpdated(true);
                    }
                    UserManager.getInstance().setUserInfo(response.getData());
                }
            }

            @Override
            public void onFailure(NetException response) {
                ApiResponse apiResponse = new ApiResponse<>();
                apiResponse.setStatus(1);
                apiResponse.setMessage(response.toastMsg);
            }
        });
    }

    /**
     * onSuccess receives only responses the model already accepted as successful. onFailure
     * carries no detail because the model has already toasted the message.
     */
    public interface BindMobileCallback{
        void onSuccess(ApiResponse response);
        void onFailure();
    }

}
