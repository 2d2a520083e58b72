/*
 * Describes a user as shown in profiles and lists: id, nickname, avatar, gender, phone, signature,
 * follow state and counts. Every field is a String, including the three totals, so numeric use
 * needs parsing and null handling. Nothing in this class validates or converts values.
 */
package com.brimelor.community.bean.login;

import com.brimelor.community.bean.Base_Bean;

/**
 * 用户信息
 */
public class UserInfoBean extends Base_Bean {

    /*用户 id*/
    private String userId;
    /*昵称*/
    private String userNickName;
    /*头像*/
    private String avatar;
    /*性别 0 女 1 男*/
    private String gender;
    /*手机号*/
    private String mobile;
    /*签名*/
    private String userSignature;
    /*关注状态 1 已关注*/
    private String concernHimStatus;
    /*关注数*/
    private String concernOtherTotal;
    /*关注主题数*/
    private String concernThemeTotal;
    /*粉丝数*/
    private String fansTotal;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The gender code is "0" for female and "1" for male, per the field comment.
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

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    /**
     * The follow state is "1" when the current user follows this user.
     */
    public String getConcernHimStatus() {
        return concernHimStatus;
    }

    public void setConcernHimStatus(String concernHimStatus) {
        this.concernHimStatus = concernHimStatus;
    }

    /**
     * Counts arrive as Strings; for example, "12" must be parsed before comparing or adding, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    public String getConcernOtherTotal() {
        return concernOtherTotal;
    }

    public void setConcernOtherTotal(String concernOtherTotal) {
        this.concernOtherTotal = concernOtherTotal;
    }

    public String getConcernThemeTotal() {
        return concernThemeTotal;
    }

    public void setConcernThemeTotal(String concernThemeTotal) {
        this.concernThemeTotal = concernThemeTotal;
    }

    public String getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(String fansTotal) {
        this.fansTotal = fansTotal;
    }
}
