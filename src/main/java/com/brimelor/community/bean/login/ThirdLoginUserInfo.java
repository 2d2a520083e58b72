/*
 * Holds a user profile obtained from a third-party login: the login type, the provider's openId
 * and a second id, plus nickname, avatar and access token.
 */
package com.brimelor.community.bean.login;

import com.brimelor.community.bean.Base_Bean;

/**
 * 第三方登录的用户信息
 */
public class ThirdLoginUserInfo extends Base_Bean {

    /*登录方式*/
    private String type;
    /*openId*/
    private String openId;
    /*昵称*/
    private String nickName;
    /*头像*/
    private String avatar;
    /*token*/
    private String access_token;
    /*unionid*/
    private String oauth_unuid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * openId and oauth_unuid are separate identifiers; the field comment calls the latter the
     * unionid.
     */
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * These accessors keep the snake_case field names, unlike accessToken in LoginBean, so the two
     * classes expose the token under different property names.
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOauth_unuid() {
        return oauth_unuid;
    }

    public void setOauth_unuid(String oauth_unuid) {
        this.oauth_unuid = oauth_unuid;
    }
}
