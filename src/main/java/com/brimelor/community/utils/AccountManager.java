/*
 * Singleton over one PrefsHelper created with the name "fork_account": each getter reads a fixed
 * key with a default, and each setter writes that key, so every caller sees the same stored
 * values. getUid and getSavedAvatar read from UserManager rather than from this store. The
 * defaults decide first-run behaviour: logged out, empty token and phone, auto play mode "1",
 * guide and barrage sync on, and a barrage interval of 1 to 5.
 */
package com.brimelor.community.utils;

import android.text.TextUtils;

/**
 * 账号状态与应用设置（登录状态、token、自动播放、弹幕、版本更新等），保存在本地
 */
public class AccountManager {

    /**
     * Created by the first getInstance call and then shared by all callers.
     */
    private static AccountManager sInstance;

    /**
     * These strings are the stored names; renaming one makes values saved under the old name
     * unreadable.
     */
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_AUTO_PLAY_MODE = "auto_play_mode";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_OFFLINE_MODE = "offline_mode";
    private static final String KEY_SHOW_GUIDE = "show_guide";
    private static final String KEY_SYNC_BARRAGE = "sync_barrage";
    private static final String KEY_BARRAGE_FETCH_SIZE = "barrage_fetch_size";
    private static final String KEY_BARRAGE_RANDOM_MIN = "barrage_random_min";
    private static final String KEY_BARRAGE_RANDOM_MAX = "barrage_random_max";
    private static final String KEY_QINIU_DOMAIN = "qiniu_domain";
    private static final String KEY_BUILD_NO = "build_no";
    private static final String KEY_FORCE_UPDATE = "force_update";
    private static final String KEY_HAS_NEW_VERSION = "has_new_version";
    private static final String KEY_UPDATE_STATE = "update_state";
    private static final String KEY_USER_INFO_UPDATED = "user_info_updated";
    private static final String KEY_COUNT = "count";

    /** 自动播放：0 不自动播放，1 仅 WIFI 下，2 WIFI 和流量下都播放 */
    private static final String DEFAULT_AUTO_PLAY_MODE = "1";

    /**
     * All reads and writes here go through this one helper, so every key lives in the same store.
     */
    private final PrefsHelper preferences = new PrefsHelper("fork_account");

    private AccountManager() {
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.putBoolean2(KEY_LOGGED_IN, loggedIn);
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        preferences.putString2(KEY_TOKEN, token);
    }

    /**
     * The user id of the logged-in user as a number, 0 when there is none or it is not numeric.
     */
    public int getUid() {
        // Example: "1024" gives 1024, and "" or null gives 0. "abc" or an out-of-range value such
        // as "3000000000" throws NumberFormatException, which also gives 0.
        String userId = UserManager.getInstance().getUserId();
        try {
            return TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 上次登录用的手机号，登录页预先填入。"" when none.
     */
    public String getPhone() {
        return preferences.getString(KEY_PHONE, "");
    }

    public void saveMobile(String phone) {
        preferences.putString2(KEY_PHONE, phone);
    }

    /**
     * The avatar stored for the account (the one the server last returned).
     */
    public String getSavedAvatar() {
        return UserManager.getInstance().getAvatar();
    }

    public String getAutoPlayMode() {
        // The mode is stored as text; when nothing is stored, the default "1" means autoplay on
        // WIFI only.
        return preferences.getString(KEY_AUTO_PLAY_MODE, DEFAULT_AUTO_PLAY_MODE);
    }

    public void setAutoPlayMode(String mode) {
        preferences.putString2(KEY_AUTO_PLAY_MODE, mode);
    }

    public boolean isNightMode() {
        return preferences.getBoolean(KEY_NIGHT_MODE, false);
    }

    public boolean isOfflineMode() {
        return preferences.getBoolean(KEY_OFFLINE_MODE, false);
    }

    /**
     * True until setShowGuide(false), so the guide shows on the first start.
     */
    public boolean isShowGuide() {
        return preferences.getBoolean(KEY_SHOW_GUIDE, true);
    }

    public void setShowGuide(boolean showGuide) {
        preferences.putBoolean2(KEY_SHOW_GUIDE, showGuide);
    }

    public boolean isSyncBarrage() {
        // Defaults to true, so barrage sync is on until it is set to false.
        return preferences.getBoolean(KEY_SYNC_BARRAGE, true);
    }

    public void setSyncBarrage(boolean syncBarrage) {
        preferences.putBoolean2(KEY_SYNC_BARRAGE, syncBarrage);
    }

    public void setBarrageFetchSize(int fetchSize) {
        preferences.putInt2(KEY_BARRAGE_FETCH_SIZE, fetchSize);
    }

    public void setBarrageRandomMin(int randomMin) {
        preferences.putInt2(KEY_BARRAGE_RANDOM_MIN, randomMin);
    }

    public void setBarrageRandomMax(int randomMax) {
        preferences.putInt2(KEY_BARRAGE_RANDOM_MAX, randomMax);
    }

    /**
     * 弹幕随机间隔的下限/上限，来自应用配置（默认 1 到 5）
     */
    public int getRangeMin() {
        return preferences.getInt(KEY_BARRAGE_RANDOM_MIN, 1);
    }

    public int getRangeMax() {
        // The two bounds are stored under separate keys and read independently of each other.
        return preferences.getInt(KEY_BARRAGE_RANDOM_MAX, 5);
    }

    public void setQiniuDomain(String domain) {
        preferences.putString2(KEY_QINIU_DOMAIN, domain);
    }

    /**
     * 最新版本的 build 号，下载的安装包以它命名
     */
    public String getBuildNo() {
        // AppUtils.getInstallIntent builds the package file name from this value, so setBuildNo
        // must run before that intent is built.
        return preferences.getString(KEY_BUILD_NO, "");
    }

    public void setBuildNo(String buildNo) {
        preferences.putString2(KEY_BUILD_NO, buildNo);
    }

    public void setForceUpdate(String forceUpdate) {
        preferences.putString2(KEY_FORCE_UPDATE, forceUpdate);
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        preferences.putBoolean2(KEY_HAS_NEW_VERSION, hasNewVersion);
    }

    /**
     * False until setHasNewVersion(true) has been stored.
     */
    public boolean hasNewVersion() {
        return preferences.getBoolean(KEY_HAS_NEW_VERSION, false);
    }

    /**
     * 安装包下载状态："0" 失败，"1" 下载中，"2" 完成
     */
    public void setUpdateState(String state) {
        preferences.putString2(KEY_UPDATE_STATE, state);
    }

    public void setUserInfoUpdated(boolean updated) {
        preferences.putBoolean2(KEY_USER_INFO_UPDATED, updated);
    }

    public void setCount(String count) {
        preferences.putString2(KEY_COUNT, count);
    }
}
