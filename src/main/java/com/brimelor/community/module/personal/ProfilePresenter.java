/*
 * Saves profile changes for a ProfileContract.View2 through UserInfoModel. submitProfile shows the
 * saving dialog, sends all four fields, and on success stores the returned user in UserManager
 * before the view redraws from it. On error it only hides the dialog.
 */
package com.brimelor.community.module.personal;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.utils.UserManager;

public class ProfilePresenter implements ProfileContract.Presenter {

    private UserInfoModel model;
    private ProfileContract.View2 view;

    public ProfilePresenter(ProfileContract.View2 view) {
        this.view = view;
        this.model = new UserInfoModel();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void submitProfile(String avatar, String nickName, String gender, String signature) {
        // The dialog opens before the request starts, and each of the two callbacks hides it.
        view.showSavingDialog();

        model.updateUserInfo(avatar, nickName, gender, signature, new UserInfoModel.SaveCallback() {
            @Override
            public void onSaved(Base_Bean userInfoBean) {
                UserInfoBean bean = (UserInfoBean) userInfoBean;
                UserManager.getInstance().setUserInfo(bean);
                // setUserInfo runs before refreshUserInfo, because the view reads its values back
                // from UserManager.
                view.hideLoading();
                view.refreshUserInfo();
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }

}
