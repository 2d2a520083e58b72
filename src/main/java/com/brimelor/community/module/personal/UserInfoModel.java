/*
 * Sends avatar, nickname, gender and signature to the account service's save call and reports the
 * outcome through SaveCallback. The four values go in as one JSON object keyed by field name, and
 * the reply is handled on the main thread. onSaved receives the returned UserInfoBean only when
 * the status is 0 and data is not null; anything else calls onError.
 */
package com.brimelor.community.module.personal;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoModel {

    public void updateUserInfo(String avatar, String userNickName, String gender, String userSignature, final SaveCallback callback) {
        // The key list and the values are matched by position, so the order of the four names must
        // stay the same as the order of the four arguments.
        RetrofitClient.getAccountService().saveUser(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("avatar", "userNickName", "gender", "userSignature")
                        , avatar, userNickName, gender, userSignature
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserInfoBean> response) {
                        // A status of 0 with no data is treated as an error, so onSaved never gets
                        // null.
                        if (response.getStatus() == 0 && response.getData() != null) {
                            callback.onSaved(response.getData());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network failures and bad statuses reach the caller the same way, through
                        // onError with no detail.
                        callback.onError();
                    }
                });
    }

    /**
     * onSaved takes a Base_Bean, so callers cast it back to UserInfoBean, which is what this model
     * always passes.
     */
    public interface SaveCallback {
        void onSaved(Base_Bean userInfoBean);

        void onError();
    }
}
