/*
 * Drives the push receivers with real broadcasts under Robolectric and checks where each one
 * leads. The opened helper sends a notification-opened broadcast with a JSON extra, drains the
 * main looper so the receiver runs, and returns the activity it started, if any. Tests that build
 * no ForkActivity see the cold-start route through the splash. Tests that build one first see
 * routing inside the app. The last test sends a tag/alias result broadcast and checks the log
 * instead of an intent.
 */
package com.brimelor.community.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.SplashActivity;
import com.brimelor.community.module.messagepage.MessagePageFragment;
import com.brimelor.community.utils.IntentUtils;

import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Push: an opened notification (MyReceiver) goes where its type says; tag/alias results (MyJPushMessageReceiver). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * JUnit makes a new PushTest instance for every test method, so each test gets a fresh rule
     * and no server state carries over.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Broadcasts go out through this application, and its shadow records the activities that the
     * receivers start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast the push service sends when the user opens a notification. */
    private Intent opened(String extra) {
        // The category is the app package so a receiver filtering on its own package matches; the
        // extra is the raw JSON from which the receiver reads the type and ids.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver first,
        // otherwise no started activity would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each call sees only what its own
        // broadcast started; the mineNotice call ignores the result because that case switches a
        // tab.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notRunningAPostOpensTheSplashWithThePost() {
        // With no main screen running, the post id 503 travels as a string extra on the splash
        // intent, next to a flag telling it to go on to the detail.
        Intent splash = opened("{\"type\":\"dynamic\",\"dynamicId\":\"503\"}");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("is_to_dynamicDetail", false));
        assertEquals("503", splash.getStringExtra("key_dynamicId"));
        // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK, so its
        // absence would fail here.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Short news has no main screen to show it on, so it starts the app as well.
        Intent news = opened("{\"type\":\"shortNews\",\"title\":\"快讯\",\"content\":\"今晚有流星雨\"}");
        assertEquals(SplashActivity.class.getName(), news.getComponent().getClassName());
    }

    @Test
    public void runningAppSwitchesToTheMessagesTabOrOpensThePost() {
        // Once the main activity is set up, a mineNotice is handled inside it: the messages
        // fragment must exist and be visible.
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        opened("{\"type\":\"mineNotice\"}");
        assertNotNull(Screens.fragment(main, MessagePageFragment.class));
        assertTrue(Screens.fragment(main, MessagePageFragment.class).isVisible());

        // The same dynamic payload now opens the post page directly, with sub type 17 and the id
        // read back through the IntentUtils keys.
        Intent post = opened("{\"type\":\"dynamic\",\"dynamicId\":\"503\"}");
        assertEquals(Fn_NomalActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(17, IntentUtils.getSubType(post));
        assertEquals("503", IntentUtils.getDynamicId(post));
    }

    @Test
    public void shortNewsShowsTheDialog() {
        // Only the main activity is built; ShadowDialog returns the last dialog created, and the
        // text is searched in its decor view.
        Robolectric.buildActivity(ForkActivity.class).setup();
        opened("{\"type\":\"shortNews\",\"title\":\"快讯\",\"content\":\"今晚有流星雨\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.shows(dialog.getWindow().getDecorView(), "今晚有流星雨"));
    }

    @Test
    public void aliasResultReachesTheTagAliasHelper() {
        // SDK constants give the extra names JPushMessageReceiver reads; sequence 7 and error code
        // 6002 must come back in the logged line.
        Intent result = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        result.addCategory(app.getPackageName());
        result.putExtra(JPushMessageReceiver.EXTRA_OPERATOR, JPushMessageReceiver.OPERATOR_ALIAS);
        result.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, 7);
        result.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 6002);
        app.sendBroadcast(result);
        shadowOf(Looper.getMainLooper()).idle();
        // Any matching item under the tag is enough, because |= keeps the flag true once one line
        // matches.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushTagAlias")) {
            logged |= item.msg.contains("alias operation failed, sequence 7, error code 6002");
        }
        assertTrue(logged);
    }
}
