/*
 * Declares the content endpoints as a Retrofit interface: dynamics, mood dynamics, themes,
 * comments and replies, barrages, follows, and favor and browse history. Each method is bound to
 * one relative path and returns an RxJava 1 Observable of ApiResponse. Reads pass their arguments
 * as query parameters, and most writes post a fastjson JSONObject body, so the caller sets the
 * body's keys. Lists page in two ways: some take a pageNo counter, and others take oldest and
 * latest long cursors. One path can appear twice with different response types, as theme/concern
 * does, so the caller picks the decoded shape by choosing the method.
 */
package com.brimelor.community.api;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.VIdeoUrlBean;
import com.brimelor.community.bean.barrage.BarrageCountBean;
import com.brimelor.community.bean.barrage.BarrageListBean;
import com.brimelor.community.bean.comment.CommentBean;
import com.brimelor.community.bean.comment.CommentListBean;
import com.brimelor.community.bean.comment.Reply;
import com.brimelor.community.bean.comment.ReplyDetailList;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.bean.login.UserListBean;
import com.brimelor.community.bean.mood.MoodBeanList;
import com.brimelor.community.bean.mood.MoodDynamicBeanList;
import com.brimelor.community.bean.mood.MoodSaveBean;
import com.brimelor.community.bean.theme.RecommendThemeBeanList;
import com.brimelor.community.bean.theme.ThemeDetail;
import com.brimelor.community.bean.theme.ThemeListBean;
import com.brimelor.community.bean.theme.ThemeSquareListBean;
import com.brimelor.community.bean.theme.ThemeTypeBean;
import com.brimelor.community.network.retrofit.response.ApiResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ContentService {

    /**
     * 推送主题状态
     */
    @POST("theme/pushStatus")
    Observable<ApiResponse<String>> pushThemeStatus(@Body JSONObject requestParam);

    /**
     * 心情动态创建或转发
     */
    @POST("mood/dynamic/save")
    Observable<ApiResponse<MoodSaveBean>> saveMoodDynamic(@Body JSONObject requestParam);

    /**
     * 获取心情列表
     */
    @GET("mood/list")
    Observable<ApiResponse<MoodBeanList>> getMoodList();

    /**
     * 获取心情列表v2
     */
    @GET("mood/list/v2")
    Observable<ApiResponse<MoodDynamicBeanList>> getMoodListV2();

    /**
     * 获取心情动态列表
     */
    @GET("mood/dynamic/list")
    Observable<ApiResponse<DynamicBeanList>> getMoodDynamics(@Query("pageSize")int pageSize, @Query("oldest")long oldest, @Query("moodId")String moodId);

    /**
     * 获取我的心情墙列表
     */
    @GET("mood/dynamic/mineList")
    Observable<ApiResponse<DynamicBeanList>> getMyMoodDynamics(@Query("pageSize")int pageSize, @Query("oldest")long oldest, @Query("otherUserId")String otherUserId);

    /**
     * 获取主题详情
     */
    @GET("theme/detail")
    Observable<ApiResponse<ThemeDetail>> getThemeDetail(@Query("id")String themeId);

    /**
     * 获取动态列表
     */
    @GET("dt/list/v2")
    Observable<ApiResponse<DynamicBeanList>> getDynamics(@Query("pageSize")int pageSize, @Query("latest")long latest, @Query("oldest")long oldest);

    /**
     * 由id获取心情评论
     */
    @GET("mood/comment/findById")
    Observable<ApiResponse<CommentBean>> getMoodCommentById(@Query("commentId")String commentId);

    /**
     * 获取主题精选列表
     */
    @GET("theme/hots")
    Observable<ApiResponse<ThemeListBean>> getHotThemes(@Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * 获取获赞列表
     */
    @POST("favor/list/v2")
    Observable<ApiResponse<DynamicBeanList>> getFavorList(@Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * 获取浏览列表
     */
    @POST("browse/list/v2")
    Observable<ApiResponse<DynamicBeanList>> getBrowseList(@Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * 获取关注动态列表
     */
    @GET("dt/concern/list/v3")
    Observable<ApiResponse<DynamicBeanList>> getConcernDynamics(@Query("pageSize")int pageSize, @Query("oldest")long oldest, @Query("latest")long latest);

    /**
     * 保存弹幕
     */
    @POST("barrage/save")
    Observable<ApiResponse<String>> saveBarrage(@Body JSONObject requestParam);

    /**
     * 保存主题
     */
    @POST("theme/save")
    Observable<ApiResponse<String>> saveTheme(@Body JSONObject requestParam);

    /**
     * 主题关注/取消关注
     */
    @POST("theme/concern")
    Observable<ApiResponse<String>> concernTheme(@Body JSONObject requestParam);

    /**
     * 获取心情动态列表
     */
    @GET("dt/mood/list")
    Observable<ApiResponse<DynamicBeanList>> getMoodDynamicsByTag(@Query("pageSize")int pageSize, @Query("tagId")String tagId, @Query("oldest")long oldest);

    /**
     * 关注主题，返回推荐主题列表
     */
    @POST("theme/concern")
    Observable<ApiResponse<RecommendThemeBeanList>> getRecommendedThemesForConcern(@Body JSONObject requestParam);

    /**
     * 获取自己的账号关注列表
     */
    @GET("concern/me/list")
    Observable<ApiResponse<UserListBean>> getMyConcernList(@Query("otherUserId")String otherUserUd, @Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * 保存动态评论或回复
     */
    @POST("comment/dt/save")
    Observable<ApiResponse<String>> saveDynamicComment(@Body JSONObject requestParam);

    /**
     * 获取关注列表
     */
    @GET("concern/other/list")
    Observable<ApiResponse<UserListBean>> getOtherConcernList(@Query("otherUserId")String otherUserId, @Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * 保存心情评论
     */
    @POST("mood/comment/save")
    Observable<ApiResponse<String>> saveMoodComment(@Body JSONObject requestParam);

    /**
     * 获取他人或自己私人主题列表
     */
    @GET("theme/mine/list")
    Observable<ApiResponse<ThemeListBean>> getMyThemes(@Query("otherUserId")String otherUserId, @Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * 删除评论
     */
    @POST("comment/del")
    Observable<ApiResponse<String>> deleteComment(@Body JSONObject requestParam);

    /**
     * 获取点赞评论用户列表
     */
    @GET("notice/thumbUsers")
    Observable<ApiResponse<UserListBean>> getThumbUsers(@Query("commentId")String commentId, @Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * 删除心情评论
     */
    @POST("mood/comment/del")
    Observable<ApiResponse<String>> deleteMoodComment(@Body JSONObject requestParam);

    /**
     * 获取视频地址
     */
    @POST("video/findVideoUrl")
    Observable<ApiResponse<VIdeoUrlBean>> findVideoUrl(@Body JSONObject requestParam);

    /**
     * 评论点赞或者取消点赞
     */
    @POST("comment/thumb")
    Observable<ApiResponse<String>> thumbComment(@Body JSONObject requestParam);

    /**
     * 心情评论点赞或者取消点赞
     */
    @POST("mood/comment/thumb")
    Observable<ApiResponse<String>> thumbMoodComment(@Body JSONObject requestParam);

    /**
     * 回复评论
     */
    @POST("comment/reply")
    Observable<ApiResponse<Reply>> replyComment(@Body JSONObject requestParam);

    /**
     * 获得分了类别的主题列表
     */
    @GET("themeCategory/themeList")
    Observable<ApiResponse<ThemeListBean>> getCategoryThemes(@Query("categoryId")String categoryId, @Query("pageNo")int pageNo);

    /**
     * 回复心情评论
     */
    @POST("mood/comment/reply")
    Observable<ApiResponse<Reply>> replyMoodComment(@Body JSONObject requestParam);

    /**
     * 获取话题下的动态列表
     */
    @GET("dt/theme/list/v2")
    Observable<ApiResponse<DynamicBeanList>> getThemeDynamics(@Query("themeId")String themeId, @Query("pageNo")int pageNo);

    /**
     * 动态点赞或者取消点赞
     */
    @POST("dt/thumb")
    Observable<ApiResponse<String>> thumbDynamic(@Body JSONObject requestParam);

    /**
     * 获取评论列表
     */
    @GET("comment/list/v2")
    Observable<ApiResponse<CommentListBean>> getCommentList(@Query("dynamicId")String dynamicId, @Query("pageNo")int pageNo);

    /**
     * 动态获赞或取消获赞
     */
    @POST("dt/favor")
    Observable<ApiResponse<String>> favorDynamic(@Body JSONObject requestParam);

    /**
     * 删除动态
     */
    @POST("dt/del")
    Observable<ApiResponse<String>> deleteDynamic(@Body JSONObject requestParam);

    /**
     * 屏蔽动态
     */
    @POST("dt/hide")
    Observable<ApiResponse<String>> hideDynamic(@Body JSONObject requestParam);

    /**
     * 获取心情评论列表
     */
    @GET("mood/comment/list")
    Observable<ApiResponse<CommentListBean>> getMoodCommentList(@Query("moodDynamicId")String moodDynamicId, @Query("pageNo")int pageNo);

    /**
     * 动态分享
     */
    @POST("dt/shareCount")
    Observable<ApiResponse<String>> countDynamicShare(@Body JSONObject requestParam);

    /**
     * 获取回复列表
     */
    @GET("comment/replyList")
    Observable<ApiResponse<ReplyDetailList>> getReplyList(@Query("commentId")String commentId, @Query("pageNo")int pageNo);

    /**
     * 执行关注操作
     */
    @POST("concern/execute")
    Observable<ApiResponse<String>> executeConcern(@Body JSONObject requestParam);

    /**
     * 获取心情回复列表
     */
    @GET("mood/comment/replyList")
    Observable<ApiResponse<ReplyDetailList>> getMoodReplyList(@Query("commentId")String commentId, @Query("pageNo")int pageNo);

    /**
     * 删除获赞记录
     */
    @POST("favor/del")
    Observable<ApiResponse<String>> deleteFavor(@Body JSONObject requestParam);

    /**
     * 删除浏览记录
     */
    @POST("browse/del")
    Observable<ApiResponse<String>> deleteBrowse(@Body JSONObject requestParam);

    /**
     * 获取弹幕列表
     */
    @GET("barrage/list")
    Observable<ApiResponse<BarrageListBean>> getBarrageList(@Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("dynamicId")String dynamicId);

    /**
     * 获取特定动态
     */
    @GET("dt/detail")
    Observable<ApiResponse<DynamicDetail>> getDynamicDetail(@Query("id")String id);

    /**
     * 获取特定心情动态
     */
    @GET("mood/dynamic/detail")
    Observable<ApiResponse<DynamicBean>> getMoodDynamicDetail(@Query("id")String id);

    /**
     * 获取用户全局信息
     */
    @GET("user/index")
    Observable<ApiResponse<UserInfoBean>> getUserIndex(@Query("otherUserId")String otherUserId);

    /**
     * 上报动态详情日志
     */
    @POST("dt/detailLog")
    Observable<ApiResponse<String>> logDynamicDetail(@Body JSONObject requestParam);

    /**
     * 保存心情动态操作记录
     */
    @POST("mood/dynamic/action")
    Observable<ApiResponse<String>> moodDynamicAction(@Body JSONObject requestParam);

    /**
     * 删除心情动态
     */
    @POST("mood/dynamic/del")
    Observable<ApiResponse<DynamicBeanList>> deleteMoodDynamic(@Body JSONObject requestParam);

    /**
     * 获取推荐主题列表
     */
    @GET("theme/recommends")
    Observable<ApiResponse<ThemeListBean>> getRecommendedThemes();

    /**
     * 获取主题广场数据
     */
    @GET("theme/square")
    Observable<ApiResponse<ThemeSquareListBean>> getThemeSquare();

    /**
     * 获取主题类型
     */
    @GET("themeCategory/list")
    Observable<ApiResponse<List<ThemeTypeBean>>> getThemeCategories();

    /**
     * Posts with no body and no parameters, yet decodes the reply as BarrageCountBean, so the same
     * call that changes the value also returns it. Each subscription runs its own request, so
     * subscribing twice sends the increase twice.
     */
    @POST("userProp/increase")
    Observable<ApiResponse<BarrageCountBean>> increaseUserProp();

    /**
     * Fetches one comment by id as a CommentBean, the same type that getMoodCommentById returns
     * for mood/comment/findById, so one model covers both kinds of comment. The id goes in the
     * commentId query parameter and is left out when it is null.
     */
    @GET("comment/findById")
    Observable<ApiResponse<CommentBean>> getCommentById(@Query("commentId")String commentId);

}
