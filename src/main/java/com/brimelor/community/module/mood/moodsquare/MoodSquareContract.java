/*
 * Pairs a mood-square view, which renders a page of dynamics with an optional message, with a
 * presenter that loads pages by cursor and mood id.
 */
package com.brimelor.community.module.mood.moodsquare;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class MoodSquareContract {

    public interface MoodSquareView extends BaseView<MoodSquarePresenter> {
        void initView();
        void showDynamics(DynamicBeanList dynamicList, String msg);
    }

    public interface  MoodSquarePresenter {
        void loadDynamics(long since, String id);
        void detachView();

    }
}
