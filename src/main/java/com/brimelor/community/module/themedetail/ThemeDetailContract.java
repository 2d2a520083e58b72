/*
 * Pairs the theme detail presenter with its view. The presenter loads a theme by id and pages of
 * dynamics from a cursor, and the view receives the theme detail and each page of dynamics.
 */
package com.brimelor.community.module.themedetail;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.theme.ThemeDetail;

public class ThemeDetailContract {
    interface Presenter extends BasePresenter {
        void loadTheme(String id);
        void loadDynamics(String Id,int cursor);
    }
    interface View2 extends BaseView<Presenter> {
        void showThemeDetail(ThemeDetail detail);
        void showDynamicList(DynamicBeanList beans);


    }
}
