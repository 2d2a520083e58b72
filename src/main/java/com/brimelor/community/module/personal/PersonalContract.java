/*
 * Declares the avatar-screen contract: the presenter loads the default avatar list, uploads a
 * picked image and saves the avatar, and the view shows the list, shows and hides a loading
 * message and receives the uploaded image's URL.
 */
package com.brimelor.community.module.personal;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.login.UserHeadBean;

import java.util.List;

public class PersonalContract {
    interface Presenter {
        void loadUserHeads();

        void saveUserInfo(String avatar);

        void uploadAvatar(String filePath);
    }

    interface View2 extends BaseView<Presenter> {
        void showUserHeads(List<UserHeadBean> heads);

        void showLoading(String content);

        void hideLoading();

        void onAvatarUploaded(String url);

    }

}
