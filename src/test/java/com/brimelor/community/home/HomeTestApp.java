package com.brimelor.community.home;

import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.utils.NetworkUtils;
import com.facebook.soloader.SoLoader;

/** The app's own Application under Robolectric: Fresco without native code, the app context handed to NetworkUtils. */
public class HomeTestApp extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        NetworkUtils.init(this);
    }
}
