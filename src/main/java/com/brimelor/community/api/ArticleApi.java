/*
 * Declares the Retrofit endpoints for articles, news flashes, search, keywords, favourites,
 * browsing history and the app version check. Each method returns an RxJava Observable that wraps
 * an ApiResponse carrying the bean named in its generic type. GET methods send their arguments as
 * query parameters. POST methods send a fastjson JSONObject as the request body, so the caller
 * chooses the field names. Paths are relative and resolve against the base URL of whatever
 * Retrofit instance creates this interface, and no request is made until the Observable is
 * subscribed.
 */
package com.brimelor.community.api;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.hotword.SearchWordListBean;
import com.brimelor.community.bean.newlist.ArticlePage;
import com.brimelor.community.bean.newlist.NewsArticleBean;
import com.brimelor.community.bean.newlist.NewsFlashListBean;
import com.brimelor.community.bean.newlist.NewsListBean;
import com.brimelor.community.bean.search.SearchListBean;
import com.brimelor.community.bean.version.VersionBean;
import com.brimelor.community.network.retrofit.response.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ArticleApi {

    /**
     * Sends channelId and pkgName as query values; Retrofit leaves out a query parameter whose
     * String value is null.
     */
    @GET("sys/app/version")
    Observable<ApiResponse<VersionBean>> getAppVersion(@Query("channelId") String channelId,
                                                @Query("pkgName") String pkgName);


    /**
     * All four parameters are primitives, so every call sends pageSize, latest, oldest and pageNo,
     * even when a value is 0.
     */
    @GET("shortNews/list")
    Observable<ApiResponse<NewsFlashListBean>> getShortNewsList(@Query("pageSize") int pageSize,
                                                         @Query("latest") long latest,
                                                         @Query("oldest") long oldest, @Query("pageNo") long pageNo
    );

    /**
     * oldest and latest are boxed Longs, so passing null drops that parameter from the query,
     * unlike the primitive cursors of getShortNewsList.
     */
    @GET("article/list")
    Observable<ApiResponse<NewsListBean>> getArticleList(
            @Query("pageSize") int pageSize, @Query("oldest") Long oldest,
            @Query("latest") Long latest);

    /**
     * Same cursor pair as getArticleList plus a primitive pageNo, so pageNo is always sent.
     */
    @GET("article/list/v2")
    Observable<ApiResponse<NewsListBean>> getArticleListV2(
            @Query("pageSize") int pageSize, @Query("oldest") Long oldest,
            @Query("latest") Long latest, @Query("pageNo") int pageNo);


    /**
     * The server reads the JSON fields that the caller puts into the body, and the response
     * payload is a plain String.
     */
    @POST("article/thumb")
    Observable<ApiResponse<String>> thumbArticle(
            @Body JSONObject jsonObject);

    @POST("article/favor")
    Observable<ApiResponse<String>> favorArticle(
            @Body JSONObject jsonObject);

    /**
     * Takes the article id as a String query value and returns the full NewsArticleBean.
     */
    @GET("article/detail")
    Observable<ApiResponse<NewsArticleBean>> getArticleDetail(@Query("articleId") String articleId);

    /**
     * Uses the same path as searchInfoV2 but sends only keyword, with no keywordId or pageNo.
     */
    @GET("info/search/v2")
    Observable<ApiResponse<SearchListBean>> searchInfo(@Query("keyword") String keyword);

    /**
     * The share counter is posted as a caller-built JSON body, in the same way as the thumb and
     * favour calls.
     */
    @POST("share/count")
    Observable<ApiResponse<String>> shareCount(@Body JSONObject jsonObject);
    /**
     * 获取收藏列表接口
     */
    @GET("favor/list")
    Observable<ApiResponse<ArticlePage>> getFavorList(
            @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 获取浏览列表接口
     */
    @GET("browse/list")
    Observable<ApiResponse<ArticlePage>> getBrowseList(
            @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 删除收藏列表接口
     */
    @POST("favor/del")
    Observable<ApiResponse<String>> delFavor(@Body JSONObject jsonObject);
    /**
     * 获取历史浏览列表
     */
    @GET("browse/historyList")
    Observable<ApiResponse<ArticlePage>> getBrowseHistoryList(
            @Query("pageSize") int pageSize, @Query("pageNo") int pageNo,@Query("articleIds") String articleIds);
    /**
     * 删除浏览列表接口
     */
    @POST("browse/del")
    Observable<ApiResponse<String>> delBrowse(@Body JSONObject jsonObject);
    /**
     * 保存阅读历史记录
     */
    @POST("browse/historySave")
    Observable<ApiResponse<String>> saveBrowseHistory(@Body JSONObject jsonObject);
    /**
     * 保存点赞历史记录
     */
    @POST("thumb/historySave")
    Observable<ApiResponse<String>> saveThumbHistory(@Body JSONObject jsonObject);
    /**
     * 搜索新闻接口
     */
    @GET("info/search/v2")
    Observable<ApiResponse<SearchListBean>> searchInfoV2(@Query("keyword") String keyword
    ,@Query("keywordId") int keywordId,@Query("pageNo") int pageNo
    );
   /**
    * topLimit is a primitive int, so it is always present in the query.
    */
   @GET("info/keyword/listAll")
   Observable<ApiResponse<SearchWordListBean>> getKeywordList(@Query("topLimit") int topLimit);
}
