/*
 * Declares the two interfaces the home feed uses. The view shows loaded dynamic lists and
 * theme-check results. The presenter loads lists by two saved times, changes a theme's status and
 * is released when the view is destroyed.
 */
package com.brimelor.community.module.homepage;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class HomePageContract {

    public interface HomePageView extends BaseView<HomePagePresenter> {

        /**
         * Show dynamic list
         */
        public void showDynamicList(DynamicBeanList dynamicBeanList,String failMsg);

        /**
         * Init views
         */
        public void initViews();

        void onThemeChecked(boolean isChecked, final String themeId, final String targetStatus);
    }

    public interface HomePagePresenter {

        /**
         * 按保存的时间请求动态列表
         */
        public void loadDynamicList(long firstTime, long jsTime);


        /**
         * The fragment passes the item's current check status as targetStatus.
         */
        void changeThemeStatus(String themeId, String targetStatus);

        void release();
    }

}
