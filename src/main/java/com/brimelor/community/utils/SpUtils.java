/*
 * Holds the key names for locally stored list cursors, unread counts and last-seen ids, and reads
 * and writes string values for them through one PrefsHelper named "fork_sp". Callers take a key
 * field from the single instance and pass it to getString or putString.
 */
package com.brimelor.community.utils;

/**
 * 列表游标、消息 id 等以字符串保存的本地记录。键名作为实例字段给出。
 */
public class SpUtils {

    private static SpUtils sInstance;

    /** 首页动态列表最新/最早的时间 */
    public final String KEY_LATEST_TIME = "home_latest_time";
    public final String KEY_OLDEST_TIME = "home_oldest_time";
    /** 心情动态列表最新/最早的游标 */
    public final String latestKey = "capacity_latest";
    public final String oldestKey = "capacity_oldest";
    /** 推荐列表最新/最早的游标 */
    public final String keyLatest = "recommend_latest";
    public final String keyOldest = "recommend_oldest";
    /** 未读动态数、未读消息数 */
    public final String dynamicUnreadKey = "dynamic_unread";
    public final String messageUnreadKey = "message_unread";
    /** 两个计数，启动和退出登录时清零 */
    public final String firstCounterKey = "first_counter";
    public final String secondCounterKey = "second_counter";
    /** 上次看到的系统通知 id、消息 id */
    public final String lastNoticeIdKey = "last_notice_id";
    public final String lastMessageIdKey = "last_message_id";

    /**
     * Every key above shares this one store, so the key fields are the only thing that keeps one
     * record apart from another.
     */
    private final PrefsHelper preferences = new PrefsHelper("fork_sp");

    private SpUtils() {
    }

    /**
     * Created on the first call and reused on every later call.
     */
    public static SpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SpUtils();
        }
        return sInstance;
    }

    /**
     * "" when nothing is stored.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.putString2(key, value);
    }
}
