/*
 * Defines the two sides of the news detail screen: the view asks the presenter to fetch a post,
 * vote, favourite, record a view or load counts, and the presenter reports back through
 * showDetail, onThumbsResult and onFavorResult.
 */
package com.brimelor.community.module.newscontent;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBean;

public interface NewsContentContract {
    interface ContentPresenter extends BasePresenter {
        /**投票**/
        void thumbsUp(String id,String isRemove);
        /**收藏 取消收藏**/
        void collect(String id,String isRemove);
        /**浏览记录**/
        void recordView(String id);
        /**加载点赞数**/
        void loadCounts(String id);
        /**网络请求动态详情**/
        void loadDetail(String id);
        void release();
    }
    interface ContentView extends BaseView<ContentPresenter> {
        /**展示html界面**/
        void showContent();
        /**网络请求详情失败**/
        void showError();
        /**投票结果**/
        void onThumbsResult(boolean isSuccess);
        /**收藏 取消收藏**/
        void onFavorResult(boolean isSuccess);

        /**
         * Receives null when the detail request failed, which the fragment turns into its
         * not-found page.
         */
        void showDetail(DynamicBean dynamicBean);
    }
}
