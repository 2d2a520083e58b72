/*
 * Declares the Retrofit endpoints for notice statistics, system notices, feedback, the notice
 * centre and the user's own notices. Every call returns an RxJava Observable of ApiResponse, and
 * paged lists take pageSize and pageNo as query values.
 */
package com.brimelor.community.api;

import com.brimelor.community.bean.message.FeedBackListBean;
import com.brimelor.community.bean.message.MessageListBean;
import com.brimelor.community.bean.message.MineNoticeListBean;
import com.brimelor.community.bean.notice.MineNoticeBean;
import com.brimelor.community.bean.notice.NoticeBean;
import com.brimelor.community.network.retrofit.response.ApiResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NoticeApi {
    /**
     * Takes no parameters and returns the statistics as a list rather than as a wrapper bean.
     */
    @GET("notice/mineStatistic")
    Observable<ApiResponse<List<MineNoticeBean>>> getMineStatistic();

    @GET("notice/sys/list")
    Observable<ApiResponse<MessageListBean>> getSysNoticeList(@Query("pageSize") int pageSize,
                                                       @Query("pageNo") int pageNo);

    @GET("feedback/list")
    Observable<ApiResponse<FeedBackListBean>> getFeedbackList(@Query("pageSize") int pageSize,
                                                       @Query("pageNo") int pageNo);

    /**
     * Both cursors are primitive longs, so each call sends one value per notice category, 0
     * included.
     */
    @GET("notice/center")
    Observable<ApiResponse<List<NoticeBean>>> getNoticeCenter(@Query("sysNoticeLatest") long sysNoticeLatest,
                                                       @Query("concernThemeLatest") long concernThemeLatest
    );
    /**
     * mineNoticeType is a String, so a null value is left out of the query, while both paging ints
     * are always sent.
     */
    @GET("notice/mine/list")
    Observable<ApiResponse<MineNoticeListBean>> getMineNoticeList(@Query("mineNoticeType") String mineNoticeType,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("pageNo") int pageNo);
}
