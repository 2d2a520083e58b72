package com.brimelor.community;

import android.app.Application;
import android.os.Environment;

import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.login.UserBuilder;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.config.Constants;
import com.brimelor.community.dialog.LoadingDialog2;
import com.brimelor.community.dialog.UpdateDialog;
import com.brimelor.community.fragment.CenterFragment;
import com.brimelor.community.module.video.VideoMediaController;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.ForkPreferences;
import com.brimelor.community.utils.ImageCacheManager;
import com.brimelor.community.utils.ListCache;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.SkinManager;
import com.brimelor.community.utils.SpUtils;
import com.brimelor.community.utils.TagAliasOperatorHelper;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's Application under Robolectric (named in robolectric.properties): Fresco's SoLoader
 * skips native library discovery in test mode, and the image pipeline keeps its bytes in Java
 * buffers instead of native memory, so images decode.
 * <p>
 * Robolectric makes a new Application (with empty preferences and files) for every test but keeps
 * static fields for the whole run, so onCreate first puts the app's statics back to what a fresh
 * process holds: singletons built on the last test's preferences, the last test's screens, token,
 * EventBus subscribers, click guard and third-party sign-in accounts would otherwise leak into this one.
 */
public class TestApp extends MyApplication {

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the app's own start sees no statics from the last test.
        freshProcess(this);
        SoLoader.setInTestMode();
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        // With native code off, decoding needs no native libraries.
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build());
        super.onCreate();
    }

    /** Puts the app's statics back to what a fresh process of {@code app} holds. */
    static void freshProcess(Application app) {
        for (Class<?> singleton : new Class<?>[]{AccountManager.class, UserManager.class, SpUtils.class,
                AppSettings.class, ForkPreferences.class, SkinManager.class, ImageCacheManager.class,
                TagAliasOperatorHelper.class, UserBuilder.class, EventBus.class}) {
            for (Field f : singleton.getDeclaredFields()) {
                // Only static, non-final fields of the class's own type (the singleton instance)
                // are cleared. Other statics are left as they are.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == singleton) {
                    set(f, null);
                }
            }
        }
        // The app's preferences and toasts use the context NetworkUtils holds (the splash hands it over).
        NetworkUtils.init(app);
        setStatic(ToastUtils.class, "toast", null);
        // A click turns ButterKnife's shared guard off until a posted task turns it on again. If
        // that task is lost with the looper reset, the next test's clicks would be ignored.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(Permissions.class, "requestCode", -1);
        setStatic(Permissions.class, "settingsRequestCode", -1);
        setStatic(Permissions.class, "requestListener", null);
        setStatic(Permissions.class, "settingsListener", null);
        MyApplication.mainActivity = null;
        MyApplication.data = null;
        // A new list, not a cleared one, so a list still held by the last test's screens is left
        // unchanged.
        MyApplication.themes = new ArrayList<>();
        MyApplication.isFirstLaunch = false;
        MyApplication.isSplashShown = false;
        MyApplication.TIME = 0;
        MyApplication.codeCountdown = 0;
        CenterFragment.currentTab = 0;
        UpdateDialog.touchOutsideCancelable = true;
        LoadingDialog2.firstShow = false;
        setStatic(VideoMediaController.class, "mTimeout", 3000);
        Constants.TOKEN = "";
        // Clears every platform, not only the ones a test used.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.setSignInAccount(platform, null);
        }
        // Folders under this test's external storage, as the class initialisers make them.
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The class initialisers ran once, with the first test's storage. With storage /s, this
        // gives /s/fork/ and /s/fork/listdata/.
        Constants.SDCARD_PATH = storage + File.separator + "fork" + File.separator;
        ListCache.cacheDirectory = storage + "/fork/listdata/";
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            set(type.getDeclaredField(name), value);
        } catch (NoSuchFieldException e) {
            // A renamed field fails loudly instead of leaving last test's state in place.
            throw new AssertionError(e);
        }
    }

    private static void set(Field f, Object value) {
        try {
            // Needed for private fields.
            f.setAccessible(true);
            f.set(null, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
