/*
 * Pairs the mood list view with a listener it calls to request a page; results come back to the
 * view through showMoods.
 */
package com.brimelor.community.module.capactity;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.mood.MoodBeanList;

public class MoodContract {
    interface MoodView extends BaseView<MoodPageListener>{
        void showMoods(MoodBeanList list, String message);
        void init();
    }

    interface MoodPageListener {
        void onPageRequested(int page);
    }
}
