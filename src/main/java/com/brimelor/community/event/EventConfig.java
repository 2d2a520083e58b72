/*
 * String keys naming kinds of events, such as night mode, unread-count changes, posted, cleared or
 * updated dynamics, push login and logout, and mood posts. Each constant has a distinct value, so
 * keys can be told apart by string equality. The class holds only static constants, so serializing
 * an instance carries no state.
 */
package com.brimelor.community.event;

import java.io.Serializable;

public class EventConfig  implements Serializable{

    //是否切换到夜间模式
    public static final String NIGHT         =       "EVENT_NIGHT";
    //未读消息个数变化
    public static final String MESSAGE       =       "EVENT_MESSAGE";
    //有发表动态
    public static final String DYNAMIC       =       "EVENT_DYNAMIC";
    //有删除动态等操作，动态界面要清空
    public static final String CLEAR_DYNAMIC        =         "EVENT_CLEARDYNAMIC";
    //点赞,收藏，关注等动态请求后，动态列表需要更新
    public static final String UPDATE_DYNAMIC        =         "EVENT_UPDATEDYNAMIC";
    //登录极光推送
    public static final String LOGIN_JPUSH        =         "EVENT_LOGINJPUSH";
    //退出极光推送
    public static final String LOGOUT_JPUSH        =         "EVENT_LOGOUTJPUSH";
    //发表或者删除关注人动态后，关注列表个数更新
    public static final String ATTENTION_DYNAMIC =         "EVENT_ATTENTIONDYNAMIC";
    public static final String HOMEPAGE_ICON     =         "EVENT_HOMEPAGEICON";
    public static final String MAIN_NOTICE     =         "EVENT_MAIN_NOTICE";

    public static final String CLOSE_COMMENT_DIALOG = "EVENT_CLOSE_COMMENT_DIALOG";

    public static final String MOOD_DYNAMIC  = "EVENT_MOOD_DYNAMIC";
    public static final String MOOD_ISSUED  = "EVENT_MOOD_ISSUED";
}
