/*
 * Validates phone login input, sends login, verification-code and third-party requests to
 * LoginModel, and passes each asynchronous LoginCallback result back to the view through the
 * presenter's own result methods. The constructor registers this presenter on the view with
 * setPresenter, so the view can call back into it. The three third-party entry points check the
 * network first. Each then gives LoginModel a listener that passes the returned ThirdLoginUserInfo
 * to onThirdLoginSuccess, which logs in against the server. In the three result methods, a
 * non-null successful ApiResponse sets the logged-in flag on the AccountManager singleton.
 */
package com.brimelor.community.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brimelor.community.R;
import com.brimelor.community.bean.login.ThirdLoginUserInfo;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.thirdlogin.QqLogin;
import com.brimelor.community.thirdlogin.WeiboLogin;
import com.brimelor.community.thirdlogin.WeixinLogin;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.ToastUtils;

public class LoginPresenter implements LoginContract.LoginView {
    /**
     * Assigned once in the constructor; every UI call in this class goes to this object, whatever
     * its declared type suggests.
     */
    private final LoginContract.LoginPresenter loginView;
    private LoginModel loginModel;
    private Context mContext;

    /**
     * Delegates with a null context, so mContext stays null for presenters built this way.
     */
    public LoginPresenter(LoginContract.LoginPresenter loginView, LoginModel loginModel) {
        this(loginView, loginModel, null);
    }

    public LoginPresenter(LoginContract.LoginPresenter loginView, LoginModel loginModel, Context mContext) {
        this.loginView = loginView;
        this.loginModel = loginModel;
        // Hands this presenter to the view before mContext is stored, so the view can keep a
        // reference from construction on.
        this.loginView.setPresenter(this);
        this.mContext = mContext;
    }

    @Override
    public void start() {

    }

    @Override
    public void setLoginInfo(String tel, String verificationCode) {
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast("手机号不能为空", false);
            return;
        }

        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showToast("验证码不能为空", false);
            return;
        }

        // The view gets the loading text before the asynchronous call starts, so it is updated
        // before any callback can arrive.
        loginView.requestVerifyCode("正在加载...");
        loginModel.loginByVerifyCode(tel, verificationCode, new LoginModel.LoginCallback() {
            @Override
            public void onResult(ApiResponse loginResult) {
                onLoginSuccess(loginResult);

            }
        });
    }

    @Override
    public void showNotice(String tel, String verificationCode) {
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast("手机号不能为空", false);
            return;
        }

        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showToast("验证码不能为空", false);
            return;
        }

        loginView.requestVerifyCode("正在加载...");
        loginModel.verifyCodeLogin(tel, verificationCode, new LoginModel.LoginCallback() {
            @Override
            public void onResult(ApiResponse responseResult) {
                onRegisterSuccess(responseResult);
            }
        });

    }

    @Override
    public void showError(String tel, String imageCode) {
        // 验证手机号是否有效
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast("手机号不能为空", false);
            return;
        }

        if (!AppUtils.isMobileNumber(tel)) {
            ToastUtils.showToast("手机号格式不正确哦!", false);
            return;
        }

        loginView.onAgreementClick();
        loginModel.requestVerifyCode(tel, imageCode, new LoginModel.LoginCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // A null response and a failed one both end in onLoginClick; the response is
                // passed on only when it succeeds.
                if (response != null && response.isSucess()) {
                    loginView.handleVerifyCodeResult(response);
                } else {
                    loginView.onLoginClick();
                }
            }
        });
    }

    /**
     * onQqClick runs for every result, success or not. onWxClick and the logged-in flag need a
     * non-null response whose isSucess is true.
     */
    public void onLoginSuccess(ApiResponse responseResult) {
        loginView.onQqClick();
        if (responseResult != null && responseResult.isSucess()) {
            if (loginView != null) {
                loginView.onWxClick();
                AccountManager.getInstance().setLoggedIn(true);
            }
        }
    }

    /**
     * Follows the same shape as onLoginSuccess(ApiResponse), but calls onSinaClick on success.
     */
    public void onRegisterSuccess(ApiResponse loginResult) {
        loginView.onQqClick();
        if (loginResult != null && loginResult.isSucess()) {
            if (loginView != null) {
                loginView.onSinaClick();
                AccountManager.getInstance().setLoggedIn(true);
            }
        }
    }

    /**
     * Follows the same shape, but on success passes the whole response to handleLoginResult.
     */
    public void onThirdPartyLoginResult(ApiResponse response) {
        loginView.onQqClick();
        if (response != null && response.isSucess()) {
            if (loginView != null) {
                loginView.handleLoginResult(response);
                AccountManager.getInstance().setLoggedIn(true);
            }
        }
    }

    /**
     * 检查网络
     */
    private boolean checkNetwork() {
        boolean isConnected = true;
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResToast(R.string.common_network_exception, true);
            isConnected = false;
        }

        return isConnected;
    }

    @Override
    public void showProgress() {
        if (!checkNetwork()) return;

        loginModel.startPhotoChooser(new QqLogin.QqLoginResultListener() {

            @Override
            public void onLoginSuccess(ThirdLoginUserInfo userInfo) {
                onThirdLoginSuccess(userInfo);
            }

        });
    }

    @Override
    public void hideProgress() {
        if (!checkNetwork()) return;

        loginModel.startCameraCapture(new WeiboLogin.WeiboLoginResultListener() {

            @Override
            public void onLoginSuccess(ThirdLoginUserInfo userInfo) {
                onThirdLoginSuccess(userInfo);
            }

        });
    }

    @Override
    public void onLoginSuccess() {
        if (!checkNetwork()) return;

        loginModel.startGalleryPicker(new WeixinLogin.WeixinLoginResultListener() {
            @Override
            public void onLoginSuccess(ThirdLoginUserInfo userInfo) {
                onThirdLoginSuccess(userInfo);
            }
        });
    }

    @Override
    public void onThirdLoginSuccess(ThirdLoginUserInfo userInfo) {
        loginView.requestVerifyCode("正在登录");
        loginModel.loginThirdParty(userInfo, new LoginModel.LoginCallback() {
            @Override
            public void onResult(ApiResponse response) {
                onThirdPartyLoginResult(response);
            }
        });

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        loginView.onQqClick();
        if (loginModel.getPhotoChooser() != null) {
            loginModel.getPhotoChooser().onActivityResult(requestCode, resultCode, data);
        }
        if (loginModel.getGalleryPicker() != null) {
            loginModel.getGalleryPicker().onActivityResult(requestCode, resultCode, data);
        }
        if (loginModel.getCameraCapture() != null) {
            loginModel.getCameraCapture().onActivityResult(requestCode, resultCode, data);
        }
    }
}
