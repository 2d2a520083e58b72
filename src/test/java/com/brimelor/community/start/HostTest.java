/*
 * Runs Fn_NomalActivity under Robolectric with an intent built through IntentUtils, then checks
 * which fragment fills R.id.fl_fn_content or whether the host is already finishing. Each test
 * builds its own intent and drives the activity through setup() before asserting.
 */
package com.brimelor.community.start;

import static com.brimelor.community.start.StartSupport.layout;
import static com.brimelor.community.start.StartSupport.texts;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brimelor.community.R;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.module.themedetail.ThemeDetailFragment;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic host picks its page by the sub type its callers send. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {

    /**
     * Its setup and cleanup wrap every test, and the first test uses its idleUntil to wait for the
     * page's text.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void opensThePageForTheSubTypeWithItsExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        // The assertion below expects sub type 16 to give ThemeDetailFragment; the theme id goes
        // in as a string extra.
        IntentUtils.putSubType(intent, 16);
        IntentUtils.putThemeId(intent, "203");
        // setup() runs create, start, resume and visible, so the host has placed its page before
        // the lookup below.
        Fn_NomalActivity host = Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();

        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.fl_fn_content);
        assertTrue(page instanceof ThemeDetailFragment);
        // layout measures the window first so texts reads laid-out views, and idleUntil's boolean
        // result is asserted so the test fails if the text never appears.
        assertTrue(server.idleUntil(() -> texts(layout(host)).contains("美食")));
    }

    @Test
    public void aSubTypeNoPageAnswersClosesTheHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        // 99 is expected to match no page, so the activity must be finishing as soon as setup
        // returns.
        IntentUtils.putSubType(intent, 99);
        Fn_NomalActivity host = Robolectric.buildActivity(Fn_NomalActivity.class, intent).setup().get();
        assertTrue(host.isFinishing());
    }
}
