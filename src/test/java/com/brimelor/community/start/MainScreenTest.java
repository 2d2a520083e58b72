/*
 * Starts ForkActivity with the extras the splash sends, then checks that tapping each of the four
 * bottom-bar slots, or calling switchTab, shows the matching fragment and hides the rest. It also
 * checks that the message and mine red dots follow the notice count in AppSettings and
 * AccountManager's new-version flag. setUp zeroes the counts and clears the flag before the
 * activity is built, and tearDown ends its lifecycle. Tab pages are looked up by their index used
 * as a fragment tag, and ServerRule.idleUntil waits for changes that happen later on the looper.
 */
package com.brimelor.community.start;

import static com.brimelor.community.start.StartSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.fragment.CenterFragment;
import com.brimelor.community.module.messagepage.MessagePageFragment;
import com.brimelor.community.module.minepage.MinePageFragment;
import com.brimelor.community.module.mood.moodsquare.MoodSquareFragment;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen as the splash opens it: four tabs, switchTab, the red dots. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Supplies idleUntil, used here to wait for tab switches, dot changes and the update check
     * made at start.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Kept so tearDown and the resume test can drive the lifecycle of the same activity.
     */
    private ActivityController<ForkActivity> controller;
    private ForkActivity main;

    @Before
    public void setUp() {
        // Reset before the activity is built, so values left by an earlier test cannot light a dot
        // at start.
        AppSettings.getInstance().putInt(AppSettings.systemNumKey, 0);
        AppSettings.getInstance().putInt(AppSettings.noticeNoKey, 0);
        AccountManager.getInstance().setHasNewVersion(false);
        // The cast picks the putExtra(String, String) overload; a bare null would be ambiguous
        // between overloads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForkActivity.class)
                .putExtra("is_to_dynamicDetail", false).putExtra("key_dynamicId", (String) null);
        controller = Robolectric.buildActivity(ForkActivity.class, intent).setup();
        main = controller.get();
        // Gives the bottom bar a real width and height, which tap divides into slots.
        layout(main);
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle so it does not carry into the next test.
        controller.pause().stop().destroy();
    }

    /** The tab page shown at index, or null. */
    private Fragment shown(int index) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
        // A page counts as shown only when it is added and not hidden; a tab never opened, or a
        // hidden one, gives null.
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    private void tap(int index) {
        View bar = main.findViewById(R.id.bottom_bar);
        // The bar is split into four equal slots and the touch lands at the centre of the chosen
        // one: on a bar 720 wide, index 2 gives x = 720 * 2.5 / 4 = 450.
        float x = bar.getWidth() * (index + 0.5f) / 4;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down followed 50 ms later by an up at the same point, the shape of a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The wait's result is not checked here; callers assert on shown afterwards.
        server.idleUntil(() -> shown(index) != null);
    }

    @Test
    public void eachTabShowsItsPageWhenTapped() {
        // At start the activity is expected to be the one MyApplication holds, with tab 0 showing
        // CenterFragment.
        assertSame(main, MyApplication.mainActivity);
        assertTrue(shown(0) instanceof CenterFragment);

        Class<?>[] pages = {CenterFragment.class, MoodSquareFragment.class, MessagePageFragment.class, MinePageFragment.class};
        // Going from the last tab down to the first makes every tap move away from the tab shown
        // before, ending back on tab 0.
        for (int i = pages.length - 1; i >= 0; i--) {
            tap(i);
            assertTrue(pages[i].isInstance(shown(i)));
            assertTrue(shown(i).getView().isShown());
            for (int other = 0; other < pages.length; other++) {
                // Tabs not opened yet have no fragment, so only pages that exist are required to
                // be hidden.
                if (other != i && main.getSupportFragmentManager().findFragmentByTag(String.valueOf(other)) != null) {
                    assertTrue(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(other)).isHidden());
                }
            }
        }
    }

    @Test
    public void switchTabSelectsThatTab() {
        // Called directly rather than through the bar; tab 0, shown at start, must then be hidden.
        main.switchTab(2);
        server.idleUntil(() -> shown(2) != null);
        assertTrue(shown(2) instanceof MessagePageFragment);
        assertTrue(shown(0) == null);
    }

    @Test
    public void redDotsShowWhatTheCountsSay() {
        View messageDot = main.findViewById(R.id.view_message_red);
        View mineDot = main.findViewById(R.id.view_mine_red);
        // Both dots start gone because setUp zeroed the counts and cleared the flag.
        assertEquals(View.GONE, messageDot.getVisibility());
        assertEquals(View.GONE, mineDot.getVisibility());

        // The event carries only its name, so the count must already be in AppSettings before it
        // is posted.
        AppSettings.getInstance().putInt(AppSettings.noticeNoKey, 3);
        EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
        server.idleUntil(() -> messageDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, messageDot.getVisibility());

        // Putting the count back to 0 and posting again must hide the dot.
        AppSettings.getInstance().putInt(AppSettings.noticeNoKey, 0);
        EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
        server.idleUntil(() -> messageDot.getVisibility() == View.GONE);
        assertEquals(View.GONE, messageDot.getVisibility());

        // A newer version waiting in the settings shows on the mine tab when the screen comes back.
        AccountManager.getInstance().setHasNewVersion(true);
        // No event is posted here, only pause and resume; the message dot must stay hidden because
        // the notice count is still 0.
        controller.pause().resume();
        assertEquals(View.VISIBLE, mineDot.getVisibility());
        assertFalse(messageDot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theUpdateCheckAtStartLightsTheMineDot() {
        // The check made during start-up must set the flag even though setUp cleared it, and must
        // leave a dialog showing.
        assertTrue(server.idleUntil(() -> AccountManager.getInstance().hasNewVersion()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The notice poller's reply shows the dots again.
        EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
        // There is no wait after the post, so the dot must already be visible when post returns.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_mine_red).getVisibility());
    }
}
