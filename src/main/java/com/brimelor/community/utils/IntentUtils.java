package com.brimelor.community.utils;

import android.app.Activity;
import android.content.Intent;

import com.brimelor.community.R;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.dynamic.DynamicBean;

/**
 * 活动跳转规范工具类
 */
public class IntentUtils {

    /** kind 类型 */
    private static final String SUB_TYPE_KEY = "fn_sub_type";

    /** URL 值 */
    public static final String URL_KEY = "url";

    /** 标签关键字 */
    public static final String SEARCH_TAG_KEY = "search_tag";

    /** 新闻ID */
    private static final String NEWS_ID_KEY = "newsid";

    /** 是否来自登录 */
    private static final String FROM_LOGIN_KEY = "fn_from_login";

    /** 是否登录 */
    private static final String LOGIN_FLAG_KEY = "blogin";

    /** 是否夜间模式 */
    private static final String NIGHT_FLAG_KEY = "bonight";

    /** 专题 ID */
    private static final String THEME_ID_KEY = "theme_id";

    /** 动态 ID */
    private static final String DYNAMIC_ID_KEY = "dynamic_id";

    /** 评论实体 */
    private static final String COMMENT_BEAN_KEY = "comment_bean";

    /** 视频播放位置 */
    private static final String VIDEO_POSITION_KEY = "video_position";

    /** 动态实体 */
    private static final String DYNAMIC_BEAN_KEY = "dynamic_bean";

    /** 是否跳转评论位置 */
    private static final String TO_COMMENT_POSITION_KEY = "is_tocomment_position";

    /** 标题 */
    private static final String TITLE = "title";

    /** 网页是否显示标题栏 */
    private static final String SHOW_TITLE_KEY = "show_title";


    /**
     * Takes effect only when called right after startActivity or finish. A null activity is
     * ignored.
     */
    public static final void slideInFromRight(final Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Uses the same animation pair as slideInFromRight.
     */
    public static final void slideInFromRightAlt(final Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * The reverse direction of slideInFromRight.
     */
    public static final void slideInFromLeft(final Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * The new screen slides in from the right while the current one stays in place.
     */
    public static final void applyBaseSlideRight(final Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

    /**
     * 0 means no enter animation. The current screen slides out to the right.
     */
    public static final void applyBaseSlideOut(final Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    /**
     * 获取 SubType 信息
     *
     * @param intent   Intent实例
     * @return         SubType 信息
     */
    public static final int getSubType(final Intent intent) {
        // A missing intent or a missing extra both yield 0.
        return intent != null ? intent.getIntExtra(SUB_TYPE_KEY, 0) : 0;
    }

    /**
     * 设置 SubType 信息
     *
     * @param intent    Intent实例
     * @param type      SubType 信息
     */
    public static final void putSubType(final Intent intent, final int type) {
        // The put methods throw on a null intent. The getters accept null.
        intent.putExtra(SUB_TYPE_KEY, type);
    }


    /**
     * 设置 url 信息
     * @param intent  Intent传递对象
     * @param url     url 信息
     */
    public static final void putUrl(final Intent intent, final String url) {
        // A null url is skipped, so any earlier value under the same key stays.
        if (url != null) {
            intent.putExtra(URL_KEY, url);
        }
    }

    /**
     * 获取 url 信息
     * @param intent  Intent传递对象
     * @return        url 信息
     */
    public static final String getUrl(final Intent intent) {
        // A null intent gives "", but an intent without the extra gives null, so callers must
        // handle both.
        return intent != null ? intent.getStringExtra(URL_KEY) : "";
    }

    /**
     * 设置 searchTag 信息
     *
     * @param intent  Intent实例
     * @param searchTag searchTag
     */
    public static final void putSearchTag(final Intent intent, final String searchTag) {
        if (searchTag != null) {
            intent.putExtra(SEARCH_TAG_KEY, searchTag);
        }
    }

    /**
     * 获取 searchTag 信息
     *
     * @param intent Intent实例
     * @return searchTag 信息
     */
    public static final String getSearchTag(final Intent intent) {
        // A null intent gives "". A missing extra gives null.
        return intent != null ? intent.getStringExtra(SEARCH_TAG_KEY) : "";
    }

    /**
     * 设置 newsid 信息
     *
     * @param intent    Intent实例
     * @param newsId    newsId
     */
    public static final void putNewsId(final Intent intent, final String newsId) {
        intent.putExtra(NEWS_ID_KEY, newsId);
    }

    /**
     * 获取 newsid 信息
     *
     * @param intent    Intent实例
     * @return          newsid 信息
     */
    public static final String getNewsId(final Intent intent) {
        // A null intent gives "1". A missing extra gives null.
        return intent != null ? intent.getStringExtra(NEWS_ID_KEY) : "1";
    }

    /**
     * 是否跳转评论位置
     * @param intent        Intent实例
     * @param isToComment   true： 跳转到评论位置
     */
    public static final void putToCommentPosition(final Intent intent, final boolean isToComment) {
        intent.putExtra(TO_COMMENT_POSITION_KEY, isToComment);
    }

    /**
     * 是否跳转评论位置
     * @param intent        Intent实例
     * @return              true： 跳转到评论位置
     */
    public static final boolean getToCommentPosition(final Intent intent) {
        // False when either the intent or the extra is missing.
        return intent != null ? intent.getBooleanExtra(TO_COMMENT_POSITION_KEY, false) : false;
    }

    /**
     * 设置专题 ID
     * @param intent    Intent实例
     * @param themeId   themeId
     */
    public static final void putThemeId(final Intent intent, final String themeId) {
        intent.putExtra(THEME_ID_KEY, themeId);
    }

    /**
     * 获取专题 ID
     * @param intent    Intent实例
     * @return          专题ID
     */
    public static final String getThemeId(final Intent intent) {
        // A null intent gives "". A missing extra gives null.
        return intent != null ? intent.getStringExtra(THEME_ID_KEY) : "";
    }

    /**
     * 设置 DynamicId
     * @param intent       Intent实例
     * @param dynamicId    DynamicId
     */
    public static final void putDynamicId(final Intent intent, final String dynamicId) {
        intent.putExtra(DYNAMIC_ID_KEY, dynamicId);
    }

    /**
     * 获取 DynamicId
     * @param intent        Intent实例
     * @return              DynamicId信息
     */
    public static final String getDynamicId(final Intent intent) {
        // A null intent gives "". A missing extra gives null.
        return intent != null ? intent.getStringExtra(DYNAMIC_ID_KEY) : "";
    }

    /**
     * 设置视频播放节点
     * @param intent   Intent实例
     * @param position 节点位置
     */
    public static final void putVideoPosition(final Intent intent, final long position) {
        intent.putExtra(VIDEO_POSITION_KEY, position);
    }

    /**
     * 获取视频的播放位置信息
     * @param intent        Intent实例
     * @return              位置信息
     */
    public static final long getVideoPosition(final Intent intent) {
        // 0 when either the intent or the extra is missing.
        return intent != null ? intent.getLongExtra(VIDEO_POSITION_KEY, 0) : 0;
    }

    /**
     * 设置评论子项实体信息
     * @param intent        Intent实例
     * @param bean          评论子项实体信息
     */
    public static final void putCommentBean(final Intent intent, final CommentBean bean) {
        // Read back with getSerializableExtra, so the bean has to travel as a Serializable.
        intent.putExtra(COMMENT_BEAN_KEY, bean);
    }

    /**
     * 获取评论子项实体信息
     * @param intent        Intent实例
     * @return              评论子项实体信息
     */
    public static final CommentBean getCommentBean(final Intent intent) {
        // Throws ClassCastException if another type is stored under this key.
        return intent != null ? (CommentBean) intent.getSerializableExtra(COMMENT_BEAN_KEY) : null;
    }

    /**
     * 设置动态信息
     * @param intent        Intent实例
     * @param bean          动态 bean
     */
    public static final void putDynamicBean(final Intent intent, final DynamicBean bean) {
        intent.putExtra(DYNAMIC_BEAN_KEY, bean);
    }

    /**
     * 获取动态 bean
     * @param intent        Intent实例
     * @return              动态 bean
     */
    public static final DynamicBean getDynamicBean(final Intent intent) {
        // Throws ClassCastException if another type is stored under this key.
        return intent != null ? (DynamicBean) intent.getSerializableExtra(DYNAMIC_BEAN_KEY) : null;
    }

    /**
     * 是否登录注册
     * @param intent        Intent实例
     * @param isLogin       true: 登录
     */
    public static final void putLogin(final Intent intent, final boolean isLogin) {
        intent.putExtra(LOGIN_FLAG_KEY, isLogin);
    }

    /**
     * 是否登录注册
     * @param intent        Intent实例
     * @return              true: 登录
     */
    public static final boolean getLogin(final Intent intent) {
        // Defaults to true when either the intent or the extra is missing.
        return intent != null ? intent.getBooleanExtra(LOGIN_FLAG_KEY, true) : true;
    }

    /**
     * 是否开启夜间模式
     * @param intent        Intent实例
     * @param isNight       true: 开启
     */
    public static final void putNight(final Intent intent, final boolean isNight) {
        intent.putExtra(NIGHT_FLAG_KEY, isNight);
    }

    /**
     * 是否开启夜间模式
     * @param intent        Intent实例
     * @return              true: 开启
     */
    public static final boolean getNight(final Intent intent) {
        return intent != null ? intent.getBooleanExtra(NIGHT_FLAG_KEY, false) : true;
    }

    public static final void putTitle(final Intent intent, final String title) {
        intent.putExtra(TITLE, title);
    }

    public static final String getTitle(final Intent intent) {
        // A null intent gives "". A missing extra gives null.
        return intent != null ? intent.getStringExtra(TITLE) : "";
    }

    /**
     * 网页是否显示标题栏
     * @param intent        Intent实例
     * @param showTitle     true: 显示
     */
    public static final void putShowTitle(final Intent intent, final boolean showTitle) {
        intent.putExtra(SHOW_TITLE_KEY, showTitle);
    }
}
