/*
 * Fills the about page: the layout and title come from resources, and initData writes the
 * installed version name into tv_version through the about_version format string.
 */
package com.brimelor.community.module.setting;

import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.utils.AppUtils;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutFm extends Fork_BaseFm {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_about);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, AppUtils.getPackageInfo().versionName));
    }
}
