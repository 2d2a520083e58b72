package com.brimelor.community.module.setting;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.version.VersionBean;

/**
 * 设置
 */
public interface SettingContract {

    /**
     * View side of the settings screen; it receives version results from the presenter.
     */
    interface SettingView extends BaseView<SettingPresenter> {

        /**
         * 更新view
         */
        public void updateViews();

        /**
         * set version check view status
         * @param newVersion
         * @param versionBean
         */
        void showVersionCheck(boolean newVersion,VersionBean versionBean);

    }

    /**
     * After detach() the presenter drops its view, so later version callbacks must not touch it.
     */
    interface SettingPresenter {

        /**
         * check version
         */
        void checkVersion();

        /**
         * release resource
         */
        void detach();

    }


}
