/*
 * Declares the login screen's contract as two nested interfaces. LoginView extends BasePresenter
 * and covers progress, error and notice display, plus phone and third-party login results.
 * LoginPresenter extends BaseView typed on LoginView and covers the screen's actions: verification
 * code requests, login and agreement clicks, the three third-party login clicks, back, and
 * handling of raw server responses.
 */
package com.brimelor.community.module.login;

import android.content.Intent;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.login.ThirdLoginUserInfo;
import com.brimelor.community.network.retrofit.response.ApiResponse;

public interface LoginContract {
        interface  LoginView extends BasePresenter{
            void showProgress();

            void hideProgress();

            void setLoginInfo(String verifyCode,String imageUrl);

            void showError(String errorMsg,String toastMsg);

            void onLoginSuccess();

            void onActivityResult2(int requestCode, int resultCode, Intent data);

            void showNotice(String content, String title);

            void onThirdLoginSuccess(ThirdLoginUserInfo data);

        }

        interface LoginPresenter extends BaseView<LoginView>{
            void requestVerifyCode(String telNumber);

            void onAgreementClick();

            void onLoginClick();

            /**
             * Both handlers take the untyped ApiResponse, so the implementation does its own
             * status and data checks.
             */
            void handleVerifyCodeResult(ApiResponse response);

            void handleLoginResult(ApiResponse response);
            void onQqClick();

            void onWxClick();

            void onSinaClick();

            void back();
        }
}
