/*
 * Declares the account endpoints as a Retrofit interface, so Retrofit generates the implementation
 * and each method maps to one relative path. Every call returns an RxJava 1 Observable that wraps
 * an ApiResponse of the decoded type, and the request is sent when that Observable is subscribed.
 * All GET methods take no arguments. Most POST methods send a fastjson JSONObject as the request
 * body, so the caller decides which keys it holds. Image upload has two forms on the same path: a
 * raw RequestBody and a multipart part.
 */
package com.brimelor.community.api;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.ImageToken;
import com.brimelor.community.bean.config.AppConfig;
import com.brimelor.community.bean.login.LoginBean;
import com.brimelor.community.bean.login.UserHeadBean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.login.VerifyCodeBean;
import com.brimelor.community.bean.picture.ImageUrlBean;
import com.brimelor.community.network.retrofit.response.ApiResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL set where the
 * instance is built and keeps any path segment of that base.
 */
public interface AccountService {

    /**
     * 获取系统配置
     */
    @GET("sys/app/config")
    Observable<ApiResponse<AppConfig>> getAppConfig();

    /**
     * 获取验证码
     */
    @POST("user/verifyCode")
    Observable<ApiResponse<VerifyCodeBean>> sendVerifyCode(@Body JSONObject requestParam);

    /**
     * Both login and thirdPartyLogin decode into LoginBean, so code that handles a login result
     * can serve either flow.
     */
    @POST("user/login")
    Observable<ApiResponse<LoginBean>> login(@Body JSONObject requestParam);

    /**
     * No parameter names the user, so the request itself does not say whose detail is returned.
     */
    @GET("user/detail")
    Observable<ApiResponse<UserInfoBean>> getUserDetail();

    @GET("imgmgr/token")
    Observable<ApiResponse<ImageToken>> getImageToken();

    /**
     * The result is decoded as a raw List rather than a wrapper bean, so the data part of
     * ApiResponse must be a JSON array.
     */
    @GET("user/dftAvatarList")
    Observable<ApiResponse<List<UserHeadBean>>> getDefaultAvatars();

    /**
     * 账号第三方登录
     */
    @POST("user/thdLogin")
    Observable<ApiResponse<LoginBean>> thirdPartyLogin(@Body JSONObject requestParam);

    /**
     * 更新用户信息
     */
    @POST("user/save")
    Observable<ApiResponse<UserInfoBean>> saveUser(@Body JSONObject requestParam);

    /**
     * 提交意见反馈
     */
    @POST("feedback/save")
    Observable<ApiResponse<String>> saveFeedback(@Body JSONObject requestParam);

    /**
     * 删除关键字
     */
    @POST("info/keyword/del")
    Observable<ApiResponse<String>> deleteKeyword(@Body JSONObject requestParam);

    /**
     * 绑定账号
     */
    @POST("user/bind")
    Observable<ApiResponse<String>> bindAccount(@Body JSONObject requestParam);

    /**
     * 绑定第三方账号
     */
    @POST("user/thdBind")
    Observable<ApiResponse<String>> bindThirdParty(@Body JSONObject requestParam);

    /**
     * 解绑定第三方账号
     */
    @POST("user/thdUnBind")
    Observable<ApiResponse<String>> unbindThirdParty(@Body JSONObject requestParam);

    /**
     * 上传图片
     */
    @POST("imgmgr/upload")
    Observable<ApiResponse<ImageUrlBean>> uploadImage(@Body RequestBody body);

    /**
     * 上传图片
     */
    @Multipart
    @POST("imgmgr/upload")
    Observable<ApiResponse<ImageUrlBean>> uploadImageMultipart(@Part MultipartBody.Part part);

}
