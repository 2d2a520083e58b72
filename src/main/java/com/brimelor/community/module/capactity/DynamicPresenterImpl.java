/*
 * Turns view requests into calls on three models: list loads go to DynamicModel, follow changes to
 * FollowModel, and thumb, favour and read updates to HomeModel. Loads and follow results go back
 * to the view. Thumb and favour outcomes are instead posted on the default EventBus as
 * EVENT_DYNAMIC messages carrying the bean. detach drops the view, so a later load or follow
 * result is discarded.
 */
package com.brimelor.community.module.capactity;

import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.module.thememanager.FollowModel;

public class DynamicPresenterImpl implements DynamicContract.DynamicPresenter {
    private DynamicModel dynamicModel = new DynamicModel();
    private FollowModel followModel = new FollowModel();
    private HomeModel homeModel = new HomeModel();
    private DynamicContract.DynamicView view;
    public DynamicPresenterImpl(DynamicContract.DynamicView view) {
        this.view = view;
    }

    @Override
    public void loadDynamics(String uid, long oldest) {
        dynamicModel.requestDynamics(uid, oldest, new DynamicModel.DynamicListCallback() {
            public void onLoaded(DynamicBeanList t, String message) {
                // view is null-checked here, so a response arriving after detach is ignored.
                if (view != null) {
                    view.showDynamics(t, message);
                }
            }
        });
    }

    @Override
    public void setFollow(final String userId, String followStatus) {
        // The requested status flips: a current "1" or "2" sends "0", and anything else, null
        // included, sends "1". For example, "2" becomes "0" and "0" becomes "1". The view gets the
        // same computed value.
        followModel.updateStatus(userId, ("2".equals(followStatus) || "1".equals(followStatus)) ? "0" : "1", new FollowModel.FollowCallback() {
            @Override
            public void onResult(boolean success) {
                if (view != null) {
                    view.showFollowState(success, userId,
                            ("2".equals(followStatus) || "1".equals(followStatus)) ? "0" : "1");
                }
            }
        });
    }

    @Override
    public void toggleThumb(final DynamicBean bean) {
        // A thumb status of exactly "1" is sent as "1"; any other value, null included, is sent as
        // "0".
        homeModel.updateThumbStatus(bean.getId(),
                "1".equals(bean.getThumbStatus()) ? "1" : "0",
                new HomeModel.HomeCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // This event is posted whether or not the call succeeded, while
                        // toggleFavor below posts only on success.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC", 0, bean));
                    }
                });
    }

    @Override
    public void toggleFavor(final DynamicBean bean) {
        homeModel.updateFavorStatus(bean.getId(),
                bean.getFavorStatus(),
                new HomeModel.HomeCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_DYNAMIC", 0, bean));
                        }
                    }
                });
    }

    @Override
    public void detach() {
        view = null;
        dynamicModel = null;
        followModel = null;
    }

    @Override
    public void markRead(DynamicBean bean) {
        // Only the bean's id is sent, and nothing is reported back to the view.
        homeModel.recordView(bean.getId());
    }
}
