/*
 * Connects the recommend view to its data loader and follow model, and passes results back to the
 * view until detach clears it.
 */
package com.brimelor.community.module.recommend;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.module.thememanager.FollowModel;

public class RecommendPresenterImpl implements RecommendContract.RecommendPresenter {

    private RecommendContract.RecommendView view;

    private RecommendDataLoader dataLoader;
    private FollowModel themeManager;

    public RecommendPresenterImpl(RecommendContract.RecommendView view) {
        this.dataLoader = new RecommendDataLoader();
        this.themeManager = new FollowModel();

        this.view = view;
    }


    @Override
    public void toggleFollow(final String themeId, final String state) {
        // The requested state is the inverse of the current one: "1" becomes "0", and any other
        // value, null included, becomes "1".
        themeManager.updateStatus(themeId, "1".equals(state) ? "0" : "1", new FollowModel.FollowCallback() {
            @Override
            public void onResult(boolean success) {
                if (view != null) {
                    // The view gets the flipped state even when success is false, so it must check
                    // success before applying it.
                    view.onFollowChanged(success, themeId, "1".equals(state) ? "0" : "1");
                }
            }
        });
    }

    @Override
    public void loadDynamics(long oldest, long latest) {
        dataLoader.loadDynamics(oldest, latest, new RecommendDataLoader.ListCallback<DynamicBeanList>() {
            @Override
            public void onLoaded(DynamicBeanList data, String message) {
                if(view != null){
                    view.showDynamics(data, message);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Clearing the view turns late network callbacks into no-ops. loadDynamics and
        // toggleFollow use the loader and model cleared here, so they belong before detach.
        view = null;
        dataLoader = null;
        themeManager = null;
    }

}
