/*
 * Runs the login network calls and third-party login launches for the login screen. Each request
 * builds a JSON body by pairing a list of key names with the given values through
 * LoadDataPostJsonObject, runs on the io scheduler, and delivers its outcome on the main thread to
 * a LoginCallback. A successful phone or third-party login copies profile fields into UserManager,
 * stores the access token in Constants.TOKEN and AccountManager, starts fetchUserInfo and marks
 * the account logged in. fetchUserInfo refreshes the stored user info, posts an EventBus event and
 * downloads the avatar to a file on a background thread.
 */
package com.brimelor.community.module.login;

import android.app.Activity;
import android.content.Context;

import com.brimelor.community.bean.login.LoginBean;
import com.brimelor.community.bean.login.ThirdLoginUserInfo;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.login.VerifyCodeBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.thirdlogin.QqLogin;
import com.brimelor.community.thirdlogin.WeiboLogin;
import com.brimelor.community.thirdlogin.WeixinLogin;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.FileUtils;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel {
    /**
     * Must be an Activity before any of the three start methods runs, since each one casts it to
     * Activity.
     */
    private Context mContext;

    /**
     * Each holds the helper made by the latest call of its start method; null until then, replaced
     * on every new call.
     */
    private QqLogin photoChooser;
    private WeixinLogin galleryPicker;
    private WeiboLogin cameraCapture;

    /**
     * Called on the main thread. What arrives differs by method and case: the server response on
     * success, null, or a locally built ApiResponse carrying a nonzero status.
     */
    interface LoginCallback<T extends ApiResponse> {
        void onResult(T response);
    }

    public LoginModel(Context context) {
        mContext = context;
    }

    //验证码登录
    public void loginByVerifyCode(String telNumber, String verifyCode, final LoginCallback loginCallback) {
        // Keys mobile and verifyCode are paired with telNumber and verifyCode in that order.
        // Success requires both non-null data and status 0.
        RetrofitClient.getAccountService().login(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile", "verifyCode"), telNumber, verifyCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<LoginBean>() {
            @Override
            public void onSuccess(ApiResponse<LoginBean> response) {
                // setLoggedIn(true) runs synchronously right after fetchUserInfo is started, so by
                // the time that request's response reaches the main thread the flag is already
                // true.
                if (response.getData() != null && response.getStatus() == 0) {
                    UserManager.getInstance().setUserNickName(response.getData().getUserNickName());
                    UserManager.getInstance().setAvatar(response.getData().getAvatar());
                    UserManager.getInstance().setGender(response.getData().getGender());
                    UserManager.getInstance().setMobile(response.getData().getMobile());
                    UserManager.getInstance().setUserSignature(response.getData().getUserSignature());
                    Constants.TOKEN = response.getData().getAccessToken();
                    AccountManager.getInstance().setToken(response.getData().getAccessToken());
                    fetchUserInfo();
                    AccountManager.getInstance().setLoggedIn(true);
                    loginCallback.onResult(response);
                } else {
                    ToastUtils.showToast(response.getMessage());
                    response.setMessage(response.getMessage());
                    loginCallback.onResult(null);
                }
            }

            @Override
            public void onError(NetException e) {
                ToastUtils.showToast(e.toastMsg);
                ApiResponse response = new ApiResponse();
                response.setStatus(1);
                response.setMessage(e.toastMsg);
                loginCallback.onResult(response);
            }
        });
        // Runs right after subscribing, before any response arrives, so the trimmed number is
        // saved whether or not login succeeds; telNumber must not be null.
        AccountManager.getInstance().saveMobile(telNumber.trim());
    }

    //向服务器获取手机验证码
    public void requestVerifyCode(String telNumber, String type, final LoginCallback loginCallback) {
        // Sends mobile and type. Unlike the other calls, success is judged by non-null data plus
        // isSucess() rather than by status 0.
        RetrofitClient.getAccountService().sendVerifyCode(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile","type"), telNumber, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<VerifyCodeBean>() {
                    @Override
                    public void onSuccess(ApiResponse<VerifyCodeBean> response) {
                        if (response.getData() != null && response.isSucess()) {
                            loginCallback.onResult(response);
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            loginCallback.onResult(null);
                        }
                    }
                    @Override
                    public void onError(NetException e) {
                        ToastUtils.showToast(e.toastMsg);
                        ApiResponse response = new ApiResponse();
                        response.setStatus(100000);
                        loginCallback.onResult(response);
                    }
                });
    }

    //使用服务器获取到的验证码进行登录
    public void verifyCodeLogin(String telNumber, String verifyCode, final LoginCallback loginCallback) {
        // Posts to bindAccount and judges success by status 0 alone, without checking data. No
        // token or logged-in flag is stored here; only fetchUserInfo is started.
        RetrofitClient.getAccountService().bindAccount(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile", "verifyCode"), telNumber, verifyCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (response.getStatus()==0) {
                    fetchUserInfo();
                    loginCallback.onResult(response);
                } else {
                    ToastUtils.showToast(response.getMessage());
                    loginCallback.onResult(null);
                }
            }

            @Override
            public void onError(NetException e) {
                // Toasts e.msg rather than toastMsg. Both failure paths report null, so callers
                // cannot tell a network error from a rejection.
                ToastUtils.showToast(e.msg);
                loginCallback.onResult(null);
            }
        });
    }

    /**
     * Has no callback; its results show only through UserManager, the posted event and the avatar
     * file.
     */
    public void fetchUserInfo() {
        RetrofitClient.getAccountService().getUserDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(ApiResponse<UserInfoBean> bta) {
                if (bta.getData() != null && bta.getStatus() == 0) {
                    // The flag is set only when it is already true, so this response never changes
                    // the logged-in state.
                    if (AccountManager.getInstance().isLoggedIn()){
                        AccountManager.getInstance().setLoggedIn(true);
                    }
                    UserManager.getInstance().setUserInfo(bta.getData());
                    // Posted only after setUserInfo, so a subscriber that reads UserManager on
                    // receipt finds the new data.
                    EventBus.getDefault().post(new EventMessage("EVENT_LOGINJPUSH"));
                    // The download runs on its own named thread because this callback runs on the
                    // main thread, where Android forbids blocking network I/O.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream fos = null;
                            HttpURLConnection conn = null;
                            InputStream is = null;
                            try {
                                // A null or malformed avatar URL ends in the catch blocks, which
                                // only print the stack trace; nothing reaches the user.
                                URL url = new URL(bta.getData().getAvatar());
                                conn = (HttpURLConnection) url.openConnection();
                                // At most 10 s to connect and 20 s between reads before a
                                // SocketTimeoutException, which is caught as IOException.
                                conn.setConnectTimeout(10000);
                                conn.setReadTimeout(20000);
                                int statusCode = conn.getResponseCode();
                                //从Response中获取结果
                                if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                                    throw new Exception("fail!");
                                } else {
                                    is = conn.getInputStream(); // 获取输入流
                                    // The path joins SDCARD_PATH, a fixed prefix and the user id
                                    // read at this moment; for example, user id 42 gives
                                    // forknews_avatar42.png. Append is false, so an earlier copy
                                    // is overwritten.
                                    fos = new FileOutputStream(FileUtils.createFile(Constants.SDCARD_PATH + "forknews_avatar" + UserManager.getInstance().getUserId() + ".png"), false); //打开输出流
                                    byte[] buf = new byte[4096]; //准备4k的流空间
                                    int count = 0;
                                    // read returns -1 at end of stream, which ends the loop; each
                                    // chunk of up to 4096 bytes is written as read.
                                    while ((count = is.read(buf)) > 0) { // 循环读取，直到读取完毕
                                        fos.write(buf, 0, count); // 压入文件流
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Each resource is closed in its own guarded step, so one failed
                                // close does not skip the others.
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();//关闭输出流
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }, "Avatar Download").start();
                }
            }

            @Override
            public void onError(NetException e) {
                // With no callback, a failed refresh leaves UserManager and the avatar file
                // unchanged and posts no event.
                ApiResponse response = new ApiResponse();
                response.setStatus(1);
                response.setMessage(e.toastMsg);
            }
        });
    }

    public void loginThirdParty(ThirdLoginUserInfo data, final LoginCallback loginCallback) {
        // Sends type, openId, nickName and avatar from data, in that order; data must not be null.
        RetrofitClient.getAccountService().thirdPartyLogin(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("type","openId","nickName","avatar"), data.getType(),
                data.getOpenId(), data.getNickName(), data.getAvatar()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<LoginBean>() {
            @Override
            public void onSuccess(ApiResponse<LoginBean> response) {
                    // The success path stores the same profile, token and logged-in state as
                    // loginByVerifyCode. Both failure paths report null without a toast.
                    if (response.getData() != null && response.getStatus() == 0) {
                        UserManager.getInstance().setUserNickName(response.getData().getUserNickName());
                        UserManager.getInstance().setAvatar(response.getData().getAvatar());
                        UserManager.getInstance().setGender(response.getData().getGender());
                        UserManager.getInstance().setMobile(response.getData().getMobile());
                        UserManager.getInstance().setUserSignature(response.getData().getUserSignature());
                        Constants.TOKEN = response.getData().getAccessToken();
                        AccountManager.getInstance().setToken(response.getData().getAccessToken());
                        fetchUserInfo();
                        AccountManager.getInstance().setLoggedIn(true);
                        loginCallback.onResult(response);
                    } else {
                        loginCallback.onResult(null);
                    }
                }

                @Override
                public void onError(NetException e) {
                    loginCallback.onResult(null);
                }
            });
    }

    /**
     * Each start method casts mContext to Activity, so a non-Activity context throws
     * ClassCastException. The new helper is stored before login starts, so the matching getter
     * returns the helper of the latest flow.
     */
    public void startCameraCapture(WeiboLogin.WeiboLoginResultListener listener) {
        cameraCapture = new WeiboLogin((Activity) mContext, listener);
        cameraCapture.login();
    }

    public void startPhotoChooser(QqLogin.QqLoginResultListener qqListener) {
        photoChooser = new QqLogin((Activity) mContext, qqListener);
        photoChooser.login();
    }

    public void startGalleryPicker(WeixinLogin.WeixinLoginResultListener listener) {
        galleryPicker = new WeixinLogin((Activity) mContext, listener);
        galleryPicker.login();
    }

    /**
     * These getters return null until the matching start method has run at least once.
     */
    public QqLogin getPhotoChooser() {
        return photoChooser;
    }

    public WeiboLogin getCameraCapture() {
        return cameraCapture;
    }

    public WeixinLogin getGalleryPicker() {
        return galleryPicker;
    }
}
