/*
 * Signs a user in with WeChat through the Umeng social SDK and passes a ThirdLoginUserInfo to the
 * listener. login refuses with a toast when the WeChat client is missing. Otherwise authorize gets
 * access_token and openid, and fetchUserInfo requests the profile and adds the name, avatar and
 * unionid. The host Activity must forward onActivityResult so the SDK can deliver its callbacks,
 * and that call also closes any loading dialog. Each constructor replaces the static SDK handle,
 * and logout reuses it or creates one to clear the stored WeChat authorization.
 */
package com.brimelor.community.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brimelor.community.bean.login.ThirdLoginUserInfo;
import com.brimelor.community.dialog.LoadingDialog;
import com.brimelor.community.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeixinLogin implements ThirdLoginAction {
    /**
     * Tag recorded as the user info type for WeChat logins.
     */
    public static final String loginType = "wx";
    public static UMShareAPI shareApi;

    public interface WeixinLoginResultListener {
        void onLoginSuccess(ThirdLoginUserInfo userInfo);
    }

    private Activity activity;
    private WeixinLoginResultListener listener;
    public LoadingDialog loadingDialog;

    public WeixinLogin(Activity activity, WeixinLoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        shareApi = UMShareAPI.get(activity);
    }

    public static void logout(Context context) {
        if(shareApi == null) {
            shareApi = UMShareAPI.get(context);
        }
        // The context is cast to Activity. The callbacks are empty, so the outcome is not
        // reported.
        shareApi.deleteOauth((Activity)context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    public void login() {
        // A missing client ends the flow with a toast, and the listener is not called.
        if (!isWeixinInstalled()) {
            ToastUtils.showToast("请安装微信客户端");
        } else {
            authorize();
        }
    }

    private boolean isWeixinInstalled() {
        return shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    private void authorize() {
        shareApi.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                // These two values from the authorization step are captured by fetchUserInfo's
                // callback, because the profile map is used only for the remaining fields.
                String access_token = data.get("access_token");
                String openId = data.get("openid");
                fetchUserInfo(access_token, openId);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                ToastUtils.showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                ToastUtils.showToast("授权取消");
            }
        });
    }

    public Activity getActivity(){
        return activity;
    }

    public void fetchUserInfo(final String accessToken, final String openId) {
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                // A null profile map is treated as a failed authorization, so the lookups below
                // never run on null.
                if(data == null) {
                    ToastUtils.showToast("授权失败");
                    return;
                }

                ThirdLoginUserInfo loginUserInfo = new ThirdLoginUserInfo();
                loginUserInfo.setAccess_token(accessToken);
                loginUserInfo.setOpenId(openId);
                loginUserInfo.setType(loginType);
                if (data.containsKey("screen_name")) {
                    // String.valueOf turns a key that is present with a null value into the text
                    // "null" rather than null.
                    loginUserInfo.setNickName(String.valueOf(data.get("screen_name")));
                }
                if (data.containsKey("profile_image_url")) {
                    loginUserInfo.setAvatar(String.valueOf(data.get("profile_image_url")));
                }
                if (data.containsKey("unionid")) {
                    // unionid is copied only in this flow; the QQ and Weibo flows leave it unset.
                    loginUserInfo.setOauth_unuid(String.valueOf(data.get("unionid")));
                }

                if(listener != null) {
                    listener.onLoginSuccess(loginUserInfo);
                }
            }

            // Profile failure and cancel are silent, so the user sees nothing and the listener is
            // not called.
            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {

            }
        });
    }

    private void showLoading(String message) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setTitle(message);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closing the dialog first clears it whatever the outcome of the SDK result.
        dismissLoading();
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
