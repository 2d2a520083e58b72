/*
 * Carries out PersonalContract by calling UserHeadModel for the default avatar list, UserInfoModel
 * to save the avatar, and ImageUploader to upload a local image. Each request reports back to the
 * view from a callback, and the loading message is hidden on both success and failure. A
 * successful save also stores the returned user info in UserManager.
 */
package com.brimelor.community.module.personal;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.bean.login.UserHeadBean;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.utils.ImageUploader;
import com.brimelor.community.utils.UserManager;

import java.util.List;

public class PersonalPresenter implements PersonalContract.Presenter {
    private UserHeadModel headModel;
    private UserInfoModel infoModel;
    private PersonalContract.View2 view;


    public PersonalPresenter(PersonalContract.View2 view) {
        this.view = view;
        this.headModel = new UserHeadModel();
        this.infoModel = new UserInfoModel();
        // Registers itself with the view, so building the presenter is all the view needs to do to
        // get it.
        view.setPresenter(this);
    }

    @Override
    public void loadUserHeads() {
        headModel.loadUserHeads(new UserHeadModel.HeadsCallback() {
            @Override
            public void onHeadsLoaded(List<UserHeadBean> heads) {
                view.showUserHeads(heads);
            }

            // A failed load leaves the view as it is, with no message and no empty list.
            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void saveUserInfo(String avatar) {
        view.showLoading("正在保存用户信息");
        // Only the avatar carries a value; nickname, gender and signature are sent as empty
        // strings.
        infoModel.updateUserInfo(avatar, "", "", "", new UserInfoModel.SaveCallback() {

            @Override
            public void onSaved(Base_Bean bean) {
                // The cast holds because UserInfoModel passes the UserInfoBean from the response
                // as the Base_Bean.
                UserInfoBean bean1 = (UserInfoBean) bean;
                UserManager.getInstance().setUserInfo(bean1);
                view.hideLoading();
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void uploadAvatar(String filePath) {
        view.showLoading("正在上传头像");
        ImageUploader.upload(filePath, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // The view gets the URL before the loading message is hidden; saving that URL is
                // left to the view.
                view.onAvatarUploaded(url);
                view.hideLoading();
            }

            @Override
            public void onFailure() {
                view.hideLoading();
            }
        });
    }
}
