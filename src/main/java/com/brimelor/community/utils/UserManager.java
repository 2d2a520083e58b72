/*
 * Keeps the logged-in user's profile as strings in a PrefsHelper store named "fork_user".
 * setUserInfo writes the server profile in one go, single setters update fields after edits, and
 * every getter reads its key back with "" as the default. clearAll empties the whole store, so
 * every getter returns "" until a new profile is written.
 */
package com.brimelor.community.utils;

import com.brimelor.community.bean.login.UserInfoBean;

/**
 * 当前登录用户的资料，保存在本地
 */
public class UserManager {

    private static UserManager sInstance;

    /**
     * These are the key names inside the store; renaming one means values written under the old
     * name are no longer found.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NICK_NAME = "userNickName";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_SIGNATURE = "userSignature";
    private static final String KEY_CONCERN_OTHER_TOTAL = "concernOtherTotal";
    private static final String KEY_CONCERN_THEME_TOTAL = "concernThemeTotal";
    private static final String KEY_FANS_TOTAL = "fansTotal";

    private final PrefsHelper preferences = new PrefsHelper("fork_user");

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    /**
     * Stores the whole profile the server returned. Fields the bean leaves null are stored as "".
     */
    public void setUserInfo(UserInfoBean user) {
        if (user == null) {
            return;
        }
        // Only these six fields are written here. The three total keys keep whatever was stored
        // before and are set only through their own setters.
        put(KEY_USER_ID, user.getUserId());
        put(KEY_NICK_NAME, user.getUserNickName());
        put(KEY_AVATAR, user.getAvatar());
        put(KEY_GENDER, user.getGender());
        put(KEY_MOBILE, user.getMobile());
        put(KEY_SIGNATURE, user.getUserSignature());
    }

    /**
     * 退出登录时清空
     */
    public void clearAll() {
        preferences.clear();
    }

    private void put(String key, String value) {
        // Null is mapped to "", so an absent field and a cleared one read back the same way.
        preferences.putString2(key, value == null ? "" : value);
    }

    private String get(String key) {
        // Missing keys read as "", so callers check for empty text rather than null.
        return preferences.getString(key, "");
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getUserNickName() {
        return get(KEY_NICK_NAME);
    }

    public void setUserNickName(String nickName) {
        put(KEY_NICK_NAME, nickName);
    }

    public String getAvatar() {
        return get(KEY_AVATAR);
    }

    public void setAvatar(String avatar) {
        put(KEY_AVATAR, avatar);
    }

    /**
     * "0" 女，其他为男
     */
    public String getGender() {
        return get(KEY_GENDER);
    }

    public void setGender(String gender) {
        put(KEY_GENDER, gender);
    }

    /**
     * 绑定的手机号，"" when the account has none
     */
    public String getMobile() {
        return get(KEY_MOBILE);
    }

    public void setMobile(String mobile) {
        put(KEY_MOBILE, mobile);
    }

    public String getUserSignature() {
        return get(KEY_SIGNATURE);
    }

    public void setUserSignature(String signature) {
        put(KEY_SIGNATURE, signature);
    }

    /**
     * Totals are kept as strings and read as "" until their setter has run since the last clear.
     */
    public String getConcernOtherTotal() {
        return get(KEY_CONCERN_OTHER_TOTAL);
    }

    public void setConcernOtherTotal(String total) {
        put(KEY_CONCERN_OTHER_TOTAL, total);
    }

    public String getConcernThemeTotal() {
        return get(KEY_CONCERN_THEME_TOTAL);
    }

    public void setConcernThemeTotal(String total) {
        put(KEY_CONCERN_THEME_TOTAL, total);
    }

    public String getFansTotal() {
        return get(KEY_FANS_TOTAL);
    }

    public void setFansTotal(String total) {
        put(KEY_FANS_TOTAL, total);
    }
}
