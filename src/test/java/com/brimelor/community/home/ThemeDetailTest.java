/*
 * Drives the theme detail screen, sub type 16, opened with a theme id through IntentUtils. The
 * first child of swipe_target is the header, with the theme text, fan count, follow button and
 * push switch. The theme's posts follow it in pages of 10. Follow and push clicks are checked
 * against the stub's records, and an unknown id against a toast and an empty list.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Theme detail (sub type 16 with theme_id): header, follow with the fan count, push switch, the theme's posts paged. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        HomeTests.reset();
    }

    private Fn_NomalActivity openTheme(String themeId) {
        Intent intent = new Intent();
        IntentUtils.putThemeId(intent, themeId);
        return Screens.open(16, intent);
    }

    @Test
    public void headerPostsFollowAndPush() {
        Fn_NomalActivity activity = openTheme("201");
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "今天拍的晚霞")));
        assertTrue(Screens.shows(activity, "海边的日落"));
        // A post from another theme must not appear, so the list holds only theme 201's posts.
        assertFalse(Screens.shows(activity, "周末去爬山"));
        // Child 0 of the recycler is the header row, kept at the top while it is on screen.
        View header = ((RecyclerView) activity.findViewById(R.id.swipe_target)).getChildAt(0);
        assertNotNull(Screens.find(header, "用镜头记录生活"));
        assertNotNull(Screens.find(header, "122粉丝"));

        header.findViewById(R.id.theme_detail_follow).performClick();
        // No user is logged in, so the follow is stored under the user id guest.
        assertTrue(server.idleUntil(() -> server.stored("themeFollows", "userId", "guest") != null));
        assertEquals("201", server.stored("themeFollows", "userId", "guest").getString("themeId"));
        // The fan count in the header goes from 122 to 123 after the follow succeeds.
        assertNotNull(Screens.find(header, "123粉丝"));
        // Following shows the push switch and the recommended themes (those not followed yet).
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "旅行")));
        header.findViewById(R.id.sb_push).performClick();
        // The push switch is only clicked after following, once the header shows it, and stores a
        // push record for 201.
        assertTrue(server.idleUntil(() -> server.stored("themePushes", "themeId", "201") != null));
    }

    @Test
    public void postsArePagedByPageNo() {
        for (int i = 0; i < 12; i++) {
            // Offsets of -100000 - i make the 12 added posts newer than the seeded theme 204 post,
            // so i=0 shows first and the seeded post lands on page 2.
            HomeTests.addPost(server, "9" + i, "数码第" + i + "条", "204", -100000 - i);
        }
        Fn_NomalActivity activity = openTheme("204");
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "数码第0条")));
        // One header and the first page of 10.
        assertEquals(11, list.getAdapter().getItemCount());
        Screens.layout(activity, 800);
        list.scrollBy(0, 100000);
        // Waiting for at least 14 items lets the second page arrive before the exact count of 15,
        // header and footer included, is checked.
        assertTrue(server.idleUntil(() -> list.getAdapter().getItemCount() >= 14));
        // Page 2 holds the other 2 posts plus the seeded one; the end footer follows.
        assertEquals(1 + 13 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void unknownThemeShowsNoPosts() {
        Fn_NomalActivity activity = openTheme("999");
        assertTrue(server.idleUntil(() -> "主题不存在".equals(ShadowToast.getTextOfLatestToast())));
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Only the header remains, since the toast is shown and no posts load.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
