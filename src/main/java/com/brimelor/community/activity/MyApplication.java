package com.brimelor.community.activity;

import android.app.Application;
import android.content.Context;

import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.bean.theme.ThemeBean;
import com.brimelor.community.utils.NetworkUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. It initialises Fresco and holds the state the screens share while the
 * process lives.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate before any activity starts. It is null before then.
     */
    public static MyApplication instance;
    /** The main screen while it exists; the push receiver uses it to tell a running app apart. */
    public static ForkActivity mainActivity;
    /** The moods, preloaded by the splash and read by the mood square and the mood publisher. */
    public static List<MoodDynamicBean> data;
    /** The themes last loaded for the home page's theme row. */
    public static List<ThemeBean> themes = new ArrayList<>();
    /** Set once the user agrees to play video over mobile data; asked again on the next start. */
    public static boolean isFirstLaunch;
    public static boolean isSplashShown;
    /** Seconds left before the login screen may send another verify code. */
    public static int TIME;
    /** Seconds left before the bind-mobile screen may send another verify code. */
    public static int codeCountdown;

    /**
     * Returns the Application context, or null before onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before Fresco is set up and before any screen exists.
        NetworkUtils.init(this);
        // A host that set Fresco up with its own pipeline config first keeps it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
    }
}
