/*
 * Exercises the update flow outside the settings screen. UpdateAppService is built and started
 * directly with a downloadUrl extra, and its progress is read from the notification it posts under
 * NOTIFICATION_ID. UpdateChecker is run against a bare activity so its dialog can be checked.
 * setUp sets the build number to 2 before each test.
 */
package com.brimelor.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.config.Constants;
import com.brimelor.community.module.download.UpdateAppService;
import com.brimelor.community.module.download.UpdateChecker;
import com.brimelor.community.utils.AccountManager;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Update: the checker's dialog, and UpdateAppService downloading the file the server names, with its notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Runs before each test; the download test expects the file pipicommunity_2.apk.
        AccountManager.getInstance().setBuildNo("2");
    }

    private static String notificationText() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null while no notification with that id has been posted, so the waits keep
        // polling instead of throwing.
        Notification n = shadowOf(nm).getNotification(UpdateAppService.NOTIFICATION_ID);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void download(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppService.class).putExtra("downloadUrl", url);
        // Calls create and then startCommand with flags 0 and start id 1, the order in which the
        // system starts a service.
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void serviceDownloadsTheUpdateFile() {
        File apk = new File(Constants.SDCARD_PATH + "pipicommunity_2.apk");
        // Deletes any file from an earlier run so the length check measures only this download.
        apk.delete();
        download(server.stub.baseUrl() + "download/app.apk");
        assertTrue(server.idleUntil(() -> "下载完成,点击安装。".equals(notificationText())));
        // 64 * 1024 = 65,536 bytes is the length of app.apk as the server serves it.
        assertEquals(64 * 1024, apk.length());
    }

    @Test
    public void failedDownloadSaysSo() {
        // The server holds no file under this name, so the notification must switch to the failure
        // text.
        download(server.stub.baseUrl() + "download/missing.apk");
        assertTrue(server.idleUntil(() -> "下载失败！".equals(notificationText())));
    }

    @Test
    public void checkerShowsTheUpdateDialog() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // setSilent(false) makes the check show its dialog; the wait also requires the dialog to
        // contain the release-notes text.
        UpdateChecker.of(activity).setSilent(false).checkUpdate();
        assertTrue(server.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "体验优化")));
        assertTrue(AccountManager.getInstance().hasNewVersion());
    }
}
