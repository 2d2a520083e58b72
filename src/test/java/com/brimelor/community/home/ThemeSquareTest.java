/*
 * Drives the theme square, built directly with Robolectric rather than through the normal
 * activity. Category tabs choose which themes the list below shows, and the first category is
 * shown on open. A follow button in a theme row stores a follow record, and a tap on the row
 * starts theme detail, sub type 16, with the theme's id.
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
import com.brimelor.community.module.thememanager.ThemeSquareActivity;
import com.brimelor.community.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Theme square: categories as tabs, the selected category's themes, follow from the list, a row opens the theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSquareTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        HomeTests.reset();
    }

    @Test
    public void categoriesThemesAndFollow() {
        ThemeSquareActivity activity = Robolectric.buildActivity(ThemeSquareActivity.class).setup().get();
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "摄影")));
        assertTrue(Screens.shows(activity, "生活"));
        assertTrue(Screens.shows(activity, "科技"));
        // The follower count text belongs to a theme in the first category, shown before any tab
        // is tapped.
        assertTrue(Screens.shows(activity, "122人关注"));
        assertFalse(Screens.shows(activity, "美食"));

        RecyclerView tabs = activity.findViewById(R.id.theme_square_tabs);
        Screens.row(tabs, "娱乐").performClick();
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "美食")));
        // Selecting another tab replaces the list, so themes of the first category must be gone.
        assertFalse(Screens.shows(activity, "摄影"));

        RecyclerView themes = activity.findViewById(R.id.theme_square_list);
        View food = Screens.row(themes, "美食");
        // The follow button sits inside the row; clicking it stores a follow for theme 203 without
        // opening the theme.
        food.findViewById(R.id.follow).performClick();
        assertTrue(server.idleUntil(() -> server.stored("themeFollows", "themeId", "203") != null));

        // The same row view is clicked as a whole, which starts the theme's detail page.
        food.performClick();
        Intent next = Screens.started(activity);
        assertNotNull(next);
        assertEquals(16, IntentUtils.getSubType(next));
        assertEquals("203", IntentUtils.getThemeId(next));
    }

    @Test
    public void failedCallShowsRetry() {
        server.stub.stop();
        ThemeSquareActivity activity = Robolectric.buildActivity(ThemeSquareActivity.class).setup().get();
        // Stopping the stub before building the activity makes its first call fail and shows the
        // error text.
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "网络跟着你的bug私奔了")));
    }
}
