/*
 * Carries the result of a login: the access token plus the profile fields (avatar, gender, mobile,
 * nickname, signature) that come back with it.
 */
package com.brimelor.community.bean.login;

import com.brimelor.community.bean.Base_Bean;

/**
 * 登录结果
 */
public class LoginBean extends Base_Bean {

    /*token*/
    private String accessToken;
    /*头像*/
    private String avatar;
    /*性别 0 女 1 男*/
    private String gender;
    /*手机号*/
    private String mobile;
    /*昵称*/
    private String userNickName;
    /*签名*/
    private String userSignature;

    /**
     * The token is kept as a plain String with no checks and is null until set.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Gender is a string code, not a number: "0" for female and "1" for male, per the field
     * comment.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }
}
