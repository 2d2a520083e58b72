/*
 * Signs a user in with Weibo through the Umeng social SDK and turns the authorization result and
 * profile into a ThirdLoginUserInfo for a listener. login goes straight to authorize with no check
 * for an installed client. authorize reads uid and access_token, and fetchUserInfo adds the screen
 * name and avatar before calling the listener. The host Activity must forward onActivityResult so
 * the SDK can deliver its callbacks. Each constructor replaces the public static SDK handle, and
 * logout reuses it or creates one to clear the stored Weibo authorization.
 */
package com.brimelor.community.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.login.ThirdLoginUserInfo;
import com.brimelor.community.dialog.LoadingDialog;
import com.brimelor.community.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeiboLogin implements ThirdLoginAction {
    /**
     * Tag recorded as the user info type for Weibo logins.
     */
    public static final String loginType = "weibo";
    public static UMShareAPI shareApi;

    public interface WeiboLoginResultListener {
        void onLoginSuccess(ThirdLoginUserInfo userInfo);
    }

    private Activity activity;
    private WeiboLoginResultListener listener;
    private LoadingDialog loadingDialog;

    public WeiboLogin(Activity activity, WeiboLoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        shareApi = UMShareAPI.get(activity);
    }

    /**
     * The context is cast to Activity. The callbacks are empty, so the result of clearing the
     * authorization is not reported.
     */
    public static void logout(Context context) {
        if(shareApi == null){
            shareApi = UMShareAPI.get(context);
        }
        shareApi.deleteOauth ((Activity) context, SHARE_MEDIA.SINA, new UMAuthListener() {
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
        authorize();
    }

    private void authorize() {
        shareApi.doOauthVerify(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                dismissLoading();
                // Weibo reports the user id under uid, which becomes the openId. fetchUserInfo
                // takes openId first, the reverse of the parameter order in the QQ and WeChat
                // classes.
                String openId = data.get("uid");
                String accessToken = data.get("access_token");
                fetchUserInfo(openId, accessToken);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                // Failure and cancel only show a toast, so the listener is not called.
                dismissLoading();
                ToastUtils.showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                dismissLoading();
                ToastUtils.showToast("授权取消");
            }
        });
    }

    private void fetchUserInfo(final String openId, final String accessToken) {
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                // The dialog shown here is dismissed before the listener is called.
                showLoading("正在登录");
                JSONObject userInfo = new JSONObject();
                userInfo = userInfo.parseObject(data.get("result"));
                ThirdLoginUserInfo loginUserInfo = new ThirdLoginUserInfo();
                loginUserInfo.setOpenId(openId);
                loginUserInfo.setAccess_token(accessToken);
                loginUserInfo.setType(loginType);
                // Name and avatar are read straight from the map, so a missing key leaves null in
                // the user info.
                loginUserInfo.setNickName(data.get("screen_name"));
                loginUserInfo.setAvatar(data.get("profile_image_url"));
                dismissLoading();
                // There is no null check here, unlike the QQ and WeChat flows, so a listener must
                // be supplied to the constructor.
                listener.onLoginSuccess(loginUserInfo);
            }

            // Profile failure and cancel are silent: no toast and no listener call.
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

    private void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private Activity getActivity(){
        return activity;
    }

    /**
     * Unlike the QQ and WeChat versions, this does not dismiss the loading dialog before handing
     * on the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
