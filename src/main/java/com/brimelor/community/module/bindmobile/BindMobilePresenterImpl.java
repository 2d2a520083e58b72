/*
 * Validates input from the binding screen, drives BindMobileModel and reports back to the view.
 * The constructor registers itself with the view through attachPresenter. sendCode disables the
 * code button before the request and re-enables it when the request fails. bindMobile saves the
 * new number and starts a profile refresh before telling the view it succeeded.
 */
package com.brimelor.community.module.bindmobile;

import android.text.TextUtils;

import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.AppUtils;

public class BindMobilePresenterImpl implements BindMobileContract.BindMobilePresenter {
    private BindMobileContract.BindMobileView view;

    private BindMobileModel model;

    public BindMobilePresenterImpl(BindMobileContract.BindMobileView view) {
        this.view = view;
        this.model = new BindMobileModel();
        view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void bindMobile(final String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号不能为空",false);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("验证码不能为空",false);
        } else {
            model.verifyCode(phone,code, new BindMobileModel.BindMobileCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.isSucess()){
                        UserManager.getInstance().setMobile(phone);
                        model.refreshUserInfo();
                        view.onBindSuccess();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @Override
    public void sendCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空",false);
            return;
        }
        if (!AppUtils.isMobileNumber(mobile)){
            ToastUtils.showToast("手机号格式不正确哦!",false);
            return;
        }
        view.disableCodeButton();
        model.requestVerifyCode(mobile, "bind", new BindMobileModel.BindMobileCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSucess()){
                    view.onSendCodeSuccess(response);
                }else {
                    ToastUtils.showToast(response.getMessage());
                    view.enableCodeButton();
                }
            }

            @Override
            public void onFailure() {
                view.enableCodeButton();
            }
        });
    }
}
