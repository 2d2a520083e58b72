/*
 * Opens the settings screen through Screens.open with sub type 2, and the account and about pages
 * with 13 and 9, then checks each feature against the state behind it. The appVersion record in
 * server.stub.store drives the version dot, the update dialog and the download service.
 * AccountManager holds the auto-play mode, barrage sync, the token and the new-version flag. A
 * file written into the image cache directory supplies the cache size that is shown and then
 * cleared. Tests edit the store or call server.login before opening a screen, because openSettings
 * already waits for the version check to settle.
 */
package com.brimelor.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.config.Constants;
import com.brimelor.community.module.mood.moodsquare.MoodSquareFragment;
import com.brimelor.community.module.recommend.HomePageRecommendFragment;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (sub type 2 from the mine tab): version check, update, auto-play, barrage sync, cache, logout, rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Opens sub type 2 and idles until the version check has settled: either the check point view
     * has a tag, or a toast has appeared, which covers a failed check. The wait's result is
     * ignored, so a screen that does neither still returns.
     */
    private Fn_NomalActivity openSettings() {
        Fn_NomalActivity settings = Screens.open(2, null);
        server.idleUntil(() -> settings.findViewById(R.id.view_check_point).getTag() != null || ShadowToast.shownToastCount() > 0);
        return settings;
    }

    @Test
    public void newVersionShowsTheDotAndTheUpdateDialogStartsTheDownload() {
        Fn_NomalActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.view_check_point).getVisibility());
        // The label shows the app's own version, not the server's.
        assertEquals("当前版本  1.0.0", Screens.text(settings, R.id.tv_check_size));
        // With the stored buildNo left unchanged, the check reports a newer version, and
        // AccountManager records that too.
        assertTrue(AccountManager.getInstance().hasNewVersion());

        SettingsTests.tap(settings, R.id.rl_check);
        // The update dialog shows the stored release notes; confirming it starts a service whose
        // downloadUrl extra is the stored download URL.
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复已知问题"));
        SettingsTests.tapDialog(R.id.utils_dialog_confirm);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(server.stub.baseUrl() + "download/app.apk", service.getStringExtra("downloadUrl"));
    }

    @Test
    public void newestVersionSaysSo() {
        // Setting buildNo to 1 leaves no newer version, so the dot stays hidden and tapping the
        // row toasts instead of opening a dialog.
        server.stub.store.getJSONObject("appVersion").put("buildNo", "1");
        Fn_NomalActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.view_check_point).getVisibility());
        SettingsTests.tap(settings, R.id.rl_check);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUpdateUrlIsRefused() {
        // With an empty download URL, the tap toasts an error and starts no service, so
        // getNextStartedService returns null.
        server.stub.store.getJSONObject("appVersion").put("downloadUrl", "");
        Fn_NomalActivity settings = openSettings();
        SettingsTests.tap(settings, R.id.rl_check);
        assertEquals("下载地址有误，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void failedVersionCheckToastsOnce() {
        // Without an appVersion record the check fails; openSettings returns on its toast, and
        // exactly one toast must have been shown.
        server.stub.store.remove("appVersion");
        Fn_NomalActivity settings = openSettings();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("没有版本信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.view_check_point).getVisibility());
    }

    @Test
    public void autoPlayModeIsSavedAndReadUnderOneName() {
        Fn_NomalActivity settings = openSettings();
        // Tapping the wifi row opens the ll_all choice panel; picking close hides it again and
        // stores mode "0".
        SettingsTests.tap(settings, R.id.rl_wifi);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_all).getVisibility());
        SettingsTests.tap(settings, R.id.tv_close);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_all).getVisibility());
        assertEquals("0", AccountManager.getInstance().getAutoPlayMode());
        // A freshly opened settings screen reads the mode back, which proves saving and reading
        // use the same key.
        assertEquals("关闭", Screens.text(openSettings(), R.id.tv_wifi));

        // The first screen is still open and can be tapped again; picking all stores mode "2" and
        // changes the label the next screen shows.
        SettingsTests.tap(settings, R.id.rl_wifi);
        SettingsTests.tap(settings, R.id.tv_all);
        assertEquals("2", AccountManager.getInstance().getAutoPlayMode());
        assertEquals("使用流量和wifi", Screens.text(openSettings(), R.id.tv_wifi));
    }

    @Test
    public void barrageSyncToggles() {
        Fn_NomalActivity settings = openSettings();
        // Reads the starting value instead of assuming a default; two taps must flip it and then
        // restore it.
        boolean before = AccountManager.getInstance().isSyncBarrage();
        SettingsTests.tap(settings, R.id.iv_bullet);
        assertEquals(!before, AccountManager.getInstance().isSyncBarrage());
        SettingsTests.tap(settings, R.id.iv_bullet);
        assertEquals(before, AccountManager.getInstance().isSyncBarrage());
    }

    @Test
    public void clearCacheShowsTheSizeThenEmptiesIt() throws Exception {
        // Writes 3*1024*1024/2 = 1,572,864 bytes into image_manager_disk_cache before opening the
        // screen, which is 1.50 in megabytes.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        File cached = new File(dir, "a.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        Fn_NomalActivity settings = openSettings();
        // The size is filled in after the screen opens, so this waits for an M in the label before
        // checking the exact text.
        assertTrue(server.idleUntil(() -> Screens.text(settings, R.id.tv_cache_size).contains("M")));
        assertEquals("当前缓存  1.50M", Screens.text(settings, R.id.tv_cache_size));

        SettingsTests.tap(settings, R.id.rl_cache);
        SettingsTests.tapDialog(R.id.utils_dialog_confirm);
        // After the dialog is confirmed, the label drops to 0.00M, a toast appears and the cached
        // file is gone.
        assertEquals("0.00M", Screens.text(settings, R.id.tv_cache_size));
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void logoutClearsTheSessionClosesAndTheListsLoadAgain() {
        // Signs in as 10001 and loads both home lists before logging out, so the check covers
        // lists that were already showing content.
        server.login("10001");
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        main.switchTab(1);
        // Runs the main looper so the mood fragment is attached before Screens.fragment looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        MoodSquareFragment mood = Screens.fragment(main, MoodSquareFragment.class);
        assertTrue(server.idleUntil(mood::hasDynamics));
        main.switchTab(0);
        // Switches the home tab to its following list; signed in, it shows the sky post.
        main.findViewById(R.id.tv_guanzhu).performClick();
        HomePageRecommendFragment following = Screens.fragment(main, HomePageRecommendFragment.class);
        assertTrue(server.idleUntil(() -> Screens.shows(following, "今天拍的晚霞")));
        // Adds a theme follow for the guest user only after the signed-in load, so the following
        // list has guest content to load after logout.
        server.stub.list("themeFollows").add(new JSONObject().fluentPut("userId", "guest").fluentPut("themeId", "202"));

        Fn_NomalActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_logout).getVisibility());
        SettingsTests.tap(settings, R.id.rl_logout);
        SettingsTests.tapDialog(R.id.utils_dialog_confirm);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // Logout must empty both the global Constants.TOKEN and the token AccountManager returns.
        assertEquals("", Constants.TOKEN);
        assertEquals("", AccountManager.getInstance().getToken());
        assertTrue(settings.isFinishing());

        // The shown home tab loads again for the signed-out viewer; the mood tab when it shows.
        assertFalse(mood.hasDynamics());
        // The following list must show the guest's post and no longer keep the signed-in one
        // alongside it.
        assertTrue(server.idleUntil(() -> Screens.shows(following, "周末去爬山")));
        assertFalse(Screens.shows(following, "今天拍的晚霞"));
        // The mood list stays empty until its tab is shown again, and showing it starts the load.
        main.switchTab(1);
        assertTrue(server.idleUntil(mood::hasDynamics));
    }

    @Test
    public void accountPageShowsTheMobileAndBindsAnother() {
        server.login("10001");
        // Sub type 13 is the account page; it shows the signed-in user's mobile number, and its
        // bind row starts sub type 14.
        Fn_NomalActivity account = Screens.open(13, null);
        assertEquals("账号与安全", Screens.text(account, R.id.tv_top_title));
        assertTrue(Screens.shows(account, "13800000001"));
        SettingsTests.tap(account, R.id.tv_bind_mobile);
        assertEquals(14, IntentUtils.getSubType(shadowOf(account).getNextStartedActivity()));
    }

    @Test
    public void aboutPageShowsTheAppAndItsVersion() {
        Fn_NomalActivity about = Screens.open(9, null);
        assertEquals("关于我们", Screens.text(about, R.id.tv_top_title));
        assertTrue(Screens.shows(about, "Community"));
        assertTrue(Screens.shows(about, "版本 1.0.0"));
    }

    @Test
    public void signedOutHidesAccountAndLogout() {
        // No login in this test, so both rows that need an account are GONE.
        Fn_NomalActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_account).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_logout).getVisibility());
    }

    @Test
    public void rowsOpenAccountAboutAndAgreement() {
        // Each row starts Fn_NomalActivity with a different sub type: 13 for account, 9 for about,
        // and 12 for the agreement, which also carries a title and an http URL.
        server.login("10001");
        Fn_NomalActivity settings = openSettings();
        SettingsTests.tap(settings, R.id.rl_account);
        assertEquals(13, IntentUtils.getSubType(shadowOf(settings).getNextStartedActivity()));
        SettingsTests.tap(settings, R.id.rl_about);
        assertEquals(9, IntentUtils.getSubType(shadowOf(settings).getNextStartedActivity()));
        SettingsTests.tap(settings, R.id.rl_agreement);
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(12, IntentUtils.getSubType(agreement));
        assertEquals("用户协议", IntentUtils.getTitle(agreement));
        assertTrue(IntentUtils.getUrl(agreement).startsWith("http"));
    }
}
