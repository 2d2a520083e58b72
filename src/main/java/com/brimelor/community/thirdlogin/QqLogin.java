/*
 * Signs a user in with QQ through the Umeng social SDK and hands the result to a listener as a
 * ThirdLoginUserInfo. login checks that the QQ client is installed, authorize obtains access_token
 * and openid, and fetchUserInfo then requests the profile and combines it with those two values.
 * The host Activity must forward onActivityResult here so the SDK can deliver its callbacks. The
 * SDK handle is a static field that each constructor replaces with one for its Activity, and the
 * static logout reuses it or creates one to clear the stored QQ authorization.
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

public class QqLogin implements ThirdLoginAction {
    /**
     * Tag stored as the user info type to mark QQ as the source.
     */
    public static final String loginType = "qq";
    private static UMShareAPI shareApi;

    public interface QqLoginResultListener {
        void onLoginSuccess(ThirdLoginUserInfo userInfo);
    }

    private LoadingDialog loadingDialog;
    private Activity activity;
    private QqLoginResultListener listener;

    public QqLogin(Activity activity, QqLoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        shareApi = UMShareAPI.get(activity);
    }

    @Override
    public void login() {
        // Without the client, a toast is shown and no authorization starts, so the listener is
        // never called.
        if (!isQqInstalled()) {
            ToastUtils.showToast("还没有安装QQ客户端");
        } else {
            authorize();
        }
    }

    /**
     * The context is cast to Activity, so callers must pass one. Every callback is empty, so the
     * outcome of clearing the authorization is not reported.
     */
    public static void logout(Context context) {
        if(shareApi == null){
            shareApi = UMShareAPI.get(context);
        }
        shareApi.deleteOauth ((Activity) context, SHARE_MEDIA.QQ, new UMAuthListener() {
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

    protected void authorize() {
        shareApi.doOauthVerify(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                // The token and openid from this step are carried into fetchUserInfo, because the
                // profile map is read only for the name and avatar.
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

    public void fetchUserInfo(final String accessToken, final String openId) {
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                ThirdLoginUserInfo userInfo = new ThirdLoginUserInfo();
                userInfo.setAccess_token(accessToken);
                userInfo.setOpenId(openId);
                userInfo.setType(loginType);
                // When a profile key is missing, the name or avatar is left unset instead of being
                // set from the lookup.
                if(data.containsKey("screen_name")) {
                    userInfo.setNickName(data.get("screen_name"));
                }
                if(data.containsKey("profile_image_url")) {
                    userInfo.setAvatar(data.get("profile_image_url"));
                }

                // Failures in either step only show a toast, so the listener hears about success
                // alone.
                if(listener != null) {
                    listener.onLoginSuccess(userInfo);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                ToastUtils.showToast("获取失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                ToastUtils.showToast("取消");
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

    private void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Activity getActivity(){
        return activity;
    }

    private boolean isQqInstalled() {
        return shareApi.isInstall(activity, SHARE_MEDIA.QQ);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any loading dialog is closed before the result is handed on, whatever the outcome.
        dismissLoading();
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
