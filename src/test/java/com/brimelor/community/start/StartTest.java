/*
 * Tests app start through SplashActivity, launched with the launcher's Intent, against the stub
 * server, and by reading what the splash starts next. The splash asks for permissions and loads
 * the app config and then the mood list. After the delay that waitSplash advances past, it shows
 * the guide and the theme picker, or it goes straight to ForkActivity. Tests set the guide flag,
 * the permissions and the server routes first, and check the stored config, the theme follows and
 * the next started Intent.
 */
package com.brimelor.community.start;

import static com.brimelor.community.start.StartSupport.grantStartPermissions;
import static com.brimelor.community.start.StartSupport.launcherIntent;
import static com.brimelor.community.start.StartSupport.layout;
import static com.brimelor.community.start.StartSupport.stored;
import static com.brimelor.community.start.StartSupport.storedInt;
import static com.brimelor.community.start.StartSupport.texts;
import static com.brimelor.community.start.StartSupport.waitSplash;
import static com.brimelor.community.start.StartSupport.withTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.activity.SplashActivity;
import com.brimelor.community.stub.StubServer;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app's start: splash, guide, theme picker and on to the main screen, launched as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void onlyTheFirstLaunchGoesThroughGuideAndThemePicker() {
        // With the permissions granted, the splash goes on to the config and mood calls.
        grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        // Config stored, moods preloaded.
        assertTrue(server.idleUntil(() -> AccountManager.getInstance().getRangeMax() == 8
                && MyApplication.data != null && !MyApplication.data.isEmpty()));
        assertEquals(2, AccountManager.getInstance().getRangeMin());
        assertEquals(30, storedInt("barrage_fetch_size"));
        assertEquals("http://img.community.test/", stored("qiniu_domain"));
        assertEquals(server.stub.list("moods").size(), MyApplication.data.size());

        // After the splash delay: the guide carousel; a tap on its last page shows the theme picker.
        waitSplash();
        View guide = splash.findViewById(R.id.ll_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The guide has 3 pages. Page 2, the last, is shown and laid out so that its view, tagged
        // with position 2, can be clicked.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        layout(splash);
        withTag(pager, R.id.lunbo_postion, 2).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_theme_fl).getVisibility());

        // Pick the first and third theme, confirm.
        RecyclerView grid = splash.findViewById(R.id.swipe_target);
        assertTrue(server.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
        layout(splash);
        assertTrue(texts(grid).contains("#摄影"));
        // Children 0 and 2 are the first and third themes, 201 and 203.
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        splash.findViewById(R.id.bt_ok).performClick();

        assertTrue(server.idleUntil(() -> followed().size() == 2));
        // The follows are stored in the order the themes were picked.
        assertEquals(Arrays.asList("201", "203"), followed());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ForkActivity.class.getName(), next.getComponent().getClassName());
        // Confirming starts the main screen and finishes the splash.
        assertTrue(splash.isFinishing());

        // A later launch, signed in by then, goes straight to the main screen and stays signed in.
        server.login("10002");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        waitSplash();
        assertEquals(ForkActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    /** The themes the signed-out viewer follows on the server. */
    private List<String> followed() {
        List<String> ids = new ArrayList<>();
        for (JSONObject f : server.storedAll("themeFollows", f -> "guest".equals(f.getString("userId")))) {
            ids.add(f.getString("themeId"));
        }
        return ids;
    }

    @Test
    public void guideSeenGoesStraightToMainScreen() {
        // Marks the guide as seen, so the splash skips it.
        AccountManager.getInstance().setShowGuide(false);
        grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        waitSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ForkActivity.class.getName(), next.getComponent().getClassName());
        // The extra's default is true here, so this passes only if the splash set it to false.
        assertFalse(next.getBooleanExtra("is_to_dynamicDetail", true));
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.findViewById(R.id.ll_guide).getVisibility());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        AccountManager.getInstance().setShowGuide(false);
        grantStartPermissions();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        // Back is pressed and the splash destroyed before the delay runs out. Advancing the delay
        // afterwards must start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        waitSplash();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void pushExtrasOpenThatPostOverTheMainScreen() {
        AccountManager.getInstance().setShowGuide(false);
        grantStartPermissions();
        // The extras a push would carry: open post 5001.
        Intent push = launcherIntent().putExtra("is_to_dynamicDetail", true).putExtra("key_dynamicId", "5001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        waitSplash();

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("is_to_dynamicDetail", false));
        ActivityController<ForkActivity> fork = Robolectric.buildActivity(ForkActivity.class, main).setup();
        // The main screen passes the push on to the post page, sub type 17 with the post id.
        Intent detail = shadowOf(fork.get()).getNextStartedActivity();
        assertEquals(Fn_NomalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(17, IntentUtils.getSubType(detail));
        assertEquals("5001", IntentUtils.getDynamicId(detail));
        fork.destroy();
    }

    @Test
    public void permissionRefusedTwiceClosesTheSplash() {
        // No grant is given, so the splash asks for permissions, and both are refused.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        splash.onRequestPermissionsResult(code,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The settings prompt: go to the settings, come back still refusing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.utils_dialog_confirm).performClick();
        // Confirming the prompt opens the app's details settings and waits for a result.
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back with RESULT_CANCELED still refuses, and the splash finishes.
        shadowOf(splash).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);

        assertTrue(splash.isFinishing());
        waitSplash();
        // Reads every Intent started. Some may have no component, and none may be the main screen.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !ForkActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void failedConfigCallKeepsTheStoredValues() {
        // Config values stored before start, which the failed call must leave as they are.
        AccountManager.getInstance().setBarrageFetchSize(10);
        AccountManager.getInstance().setBarrageRandomMin(3);
        AccountManager.getInstance().setBarrageRandomMax(6);
        AccountManager.getInstance().setQiniuDomain("http://old.domain/");
        AtomicBoolean asked = new AtomicBoolean();
        // Records that the config call was made and answers it with a 500 error.
        server.stub.route("sys/app/config", r -> {
            asked.set(true);
            throw new StubServer.Fail(500, "服务器开小差了");
        });
        grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        // The mood list comes after the config call; once it is in, the config reply was handled too.
        assertTrue(server.idleUntil(() -> asked.get() && MyApplication.data != null));
        server.settle();
        assertEquals(3, AccountManager.getInstance().getRangeMin());
        assertEquals(6, AccountManager.getInstance().getRangeMax());
        assertEquals(10, storedInt("barrage_fetch_size"));
        // Both the range and the stored values keep what was set before the launch.
        assertEquals("http://old.domain/", stored("qiniu_domain"));
        assertNotNull(splash);
    }
}
