/*
 * Checks the background notice poller and the package-added receiver under Robolectric. In the
 * first test, opening ForkActivity while signed in schedules a repeating alarm whose PendingIntent
 * targets MessageService. The shadow alarm manager only records alarms, so the test runs that
 * service itself with the saved intent. It then expects the new counts in AppSettings, the bar's
 * red dot and the messages tab to update, and the alarm to be cancelled when the activity is
 * destroyed. The other two tests hand ACTION_PACKAGE_ADDED to BootReceiver through deliver and
 * check whether the downloaded update file named after the build number is removed.
 */
package com.brimelor.community.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.broadcastserver.BootReceiver;
import com.brimelor.community.config.Constants;
import com.brimelor.community.service.MessageService;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppSettings;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/** The notice poller (alarm -> MessageService -> counts and the bar's red dot) and the package receiver. */
@RunWith(RobolectricTestRunner.class)
public class PollerTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The Robolectric application; its alarm service and its registered receivers are the shadows
     * inspected below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainScreenSchedulesThePollerWhichLightsTheRedDot() {
        server.login("10001");
        ActivityController<ForkActivity> controller = Robolectric.buildActivity(ForkActivity.class).setup();
        ForkActivity main = controller.get();
        View dot = main.findViewById(R.id.view_message_red);
        // The dot is hidden before any poll, so a later VISIBLE can only come from the service
        // run.
        assertEquals(View.GONE, dot.getVisibility());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The poll repeats every 60 * 1000 ms, once a minute.
        assertEquals(60 * 1000, alarm.interval);
        Intent poll = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MessageService.class.getName(), poll.getComponent().getClassName());

        // The messages tab shows the counts it loaded; then a system notice comes and a followed post is counted.
        main.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView systemCount = main.findViewById(R.id.tv_system_count);
        // The tab's own first load shows the 2 seeded system notices before the third one is
        // added.
        assertTrue(server.idleUntil(() -> "2".equals(systemCount.getText().toString())));
        // Adds a third system notice, so the next poll counts 3.
        server.stub.list("sysNotices").add(new JSONObject().fluentPut("id", 99).fluentPut("title", "新公告").fluentPut("time", 1797200000000L));
        // A nonzero value under attentionKey, which view_attention_red is expected to show after
        // the poll.
        AppSettings.getInstance().putInt(AppSettings.attentionKey, 1);

        // The alarm fires: the service loads notice/center.
        Robolectric.buildService(MessageService.class, poll).create().startCommand(0, 1);
        // The dot becomes visible once the service has stored the counts it loaded.
        assertTrue(server.idleUntil(() -> dot.getVisibility() == View.VISIBLE));
        assertEquals(3, AppSettings.getInstance().getInt(AppSettings.systemNumKey));
        // noticeNoKey holds 5, the same total the messages tab shows as 10001's mine count.
        assertEquals(5, AppSettings.getInstance().getInt(AppSettings.noticeNoKey));
        // The open tab picks up the new system count without being reopened.
        assertTrue(server.idleUntil(() -> "3".equals(systemCount.getText().toString())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_attention_red).getVisibility());

        controller.pause().stop().destroy();
        // Destroying the main screen cancels the repeating poll.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Hands a package broadcast to the manifest's BootReceiver (Robolectric's manifest filters keep only the actions,
     * so a broadcast with package data finds no receiver by itself).
     */
    private void deliver(Intent intent) {
        // Tracks whether any receiver matched, so the test fails when no BootReceiver is
        // registered instead of passing without delivering anything.
        boolean found = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof BootReceiver) {
                // onReceive is called directly on the test thread, with the test's own intent and
                // its package data.
                w.broadcastReceiver.onReceive(app, intent);
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void installingTheAppDeletesTheDownloadedUpdate() throws Exception {
        // The build number sets the update file name: 3002 gives pipicommunity_3002.apk under
        // Constants.SDCARD_PATH.
        AccountManager.getInstance().setBuildNo("3002");
        File apk = new File(Constants.SDCARD_PATH + "pipicommunity_3002.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName()));
        deliver(added);
        // Polled rather than checked once, so a deletion that ends after onReceive returns still
        // passes.
        assertTrue(server.idleUntil(() -> !apk.exists()));
    }

    @Test
    public void anotherPackageKeepsIt() throws Exception {
        AccountManager.getInstance().setBuildNo("3002");
        File apk = new File(Constants.SDCARD_PATH + "pipicommunity_3002.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // Package data naming another app must leave the file in place.
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // There is no event to wait for when nothing should happen, so the test sleeps briefly to
        // give any background deletion time before it checks the file.
        Thread.sleep(200);
        assertTrue(apk.exists());
    }
}
