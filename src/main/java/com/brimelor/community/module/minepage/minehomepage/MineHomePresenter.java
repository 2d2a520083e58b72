/*
 * Connects the home-page view to MineHomeModel. Each presenter call forwards to the model, and the
 * model's callback passes the result straight to the view. release() clears both references.
 * Callbacks arriving later are dropped, and the load and delete methods must not be called after
 * release because the model is then null.
 */
package com.brimelor.community.module.minepage.minehomepage;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.login.UserInfoBean;

public class MineHomePresenter implements MineHomePageContract.Presenter {

    private MineHomePageContract.MineHomePageView view;
    private MineHomeModel model;

    public MineHomePresenter(MineHomePageContract.MineHomePageView view){

        this.view = view;

        this.model = new MineHomeModel();
    }

    @Override
    public void loadUserInfo(String userId) {

        this.model.loadUserInfo(userId, new MineHomeModel.UserInfoCallback<UserInfoBean>() {
            @Override
            public void onUserInfo(UserInfoBean userInfo, String message) {

                // A request may finish after release() has cleared the view, so the result is
                // discarded instead of reaching a torn-down screen.
                if (MineHomePresenter.this.view == null) {
                    return;
                }
                MineHomePresenter.this.view.showUserInfo(userInfo, message);
            }
        });
    }

    @Override
    public void release() {

        this.view = null;
        this.model = null;
    }

    @Override
    public void loadDynamics(long lastId, String userId) {

        this.model.loadDynamics(lastId, userId, new MineHomeModel.DynamicListCallback<DynamicBeanList>() {
            @Override
            public void onDynamics(DynamicBeanList bean, String message) {

                if (MineHomePresenter.this.view == null) {
                    return;
                }
                MineHomePresenter.this.view.showDynamics(bean, message);
            }
        });
    }

    @Override
    public void deleteDynamic(String dynamicId, final int position) {

        this.model.deleteDynamic(dynamicId, new MineHomeModel.ResultCallback() {
            @Override
            public void onResult(boolean b, String message) {

                if (MineHomePresenter.this.view == null) {
                    return;
                }
                MineHomePresenter.this.view.onDeleteResult(b, message, position);
            }
        });
    }
}
