/*
 * Declares the profile-edit contract: the presenter sends all four profile fields in one request,
 * and the view shows and hides a saving dialog, redraws from the stored user and can close its
 * screen.
 */
package com.brimelor.community.module.personal;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;

public class ProfileContract {
    interface Presenter extends BasePresenter {
        void submitProfile(String avatar, String nickName, String gender, String signature);
    }

    public interface View2 extends BaseView<Presenter> {

        void showSavingDialog();

        void hideLoading();

        void refreshUserInfo();

        void finish();

    }
}
