/*
 * Drives the version check for the settings view. The constructor attaches the presenter to its
 * view. checkVersion asks VersionChecker for the server build, records in AccountManager whether
 * that build is newer than the installed one, and tells the view only when it is. A null result
 * changes nothing, so the stored flag keeps its previous value.
 */
package com.brimelor.community.module.setting;

import android.text.TextUtils;

import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.version.VersionBean;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.VersionUtils;

public class SettingPresenterImpl implements SettingContract.SettingPresenter {

    private SettingContract.SettingView view;

    private VersionChecker versionChecker;

    public SettingPresenterImpl(SettingContract.SettingView view) {

        this.view = view;
        versionChecker = new VersionChecker();
        this.view.attachPresenter(this);

    }

    @Override
    public void checkVersion() {

        versionChecker.checkVersion(new VersionChecker.VersionCallback<VersionBean>() {
            @Override
            public void onResult(VersionBean bean) {
                // Null means the request failed; VersionChecker has already shown the toast.
                if(bean !=null){
                    // Both build numbers must be decimal integer strings. For example, installed
                    // "120" and server "125" stores 125 as the build number, shows the marker and
                    // sets the new-version flag. An empty server build, or one that is not
                    // greater, clears the flag.
                    if (!TextUtils.isEmpty(bean.getBuildNo()) && Integer.parseInt(VersionUtils.getInstance(MyApplication.getContext()).getVersionCode()) < Integer.parseInt(bean.getBuildNo())) {
                        AccountManager.getInstance().setBuildNo(bean.getBuildNo());
                        view.showVersionCheck(true, bean);
                        AccountManager.getInstance().setHasNewVersion(true);
                    } else {
                        AccountManager.getInstance().setHasNewVersion(false);
                    }
                }
            }
        });
    }

    @Override
    public void detach() {

        // After detach, checkVersion can no longer be called, because versionChecker is null.
        view = null;
        versionChecker = null;
    }


}
