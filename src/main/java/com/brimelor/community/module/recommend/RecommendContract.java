/*
 * Declares the two sides of the recommend screen: the presenter fetches dynamics and flips follow
 * state, the view receives the results, and detach ends the pairing.
 */
package com.brimelor.community.module.recommend;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class RecommendContract {

    public interface RecommendPresenter {

        void loadDynamics(long oldest, long latest);

        void toggleFollow(String themeId, String state);

        void detach();
    }

    public interface RecommendView extends BaseView<RecommendPresenter> {

        void showDynamics(DynamicBeanList data, String message);

        void showEmptyState();

        void onFollowChanged(boolean success, String themeId, String state);
    }
}
