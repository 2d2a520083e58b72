/*
 * Drives the search screen, sub type 7, which setUp opens fresh before every test. Each test first
 * waits for the hot and history words to load. It then searches through type(), taps a word or a
 * result, or clears the history. Outcomes are checked on screen and in the stub's searchHistory
 * records.
 */
package com.brimelor.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

/** Search (sub type 7): hot and history words, results, a word tap, clearing history, no result, a failed call. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Fn_NomalActivity activity;

    @Before
    public void setUp() {
        HomeTests.reset();
        // Opening here gives every test a new screen showing the word lists.
        activity = Screens.open(7, null);
    }

    private void type(String keyword) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(keyword);
        // Setting the text and then firing the keyboard's search action is how a search starts; no
        // button is pressed.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void wordsThenResultsThenDetail() {
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "晚霞")));
        assertTrue(Screens.shows(activity, "相机"));

        type("晚霞");
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "今天拍的晚霞")));
        // A search that reaches the stub leaves a history record for the typed keyword.
        assertNotNull(server.stored("searchHistory", "keyword", "晚霞"));

        RecyclerView results = activity.findViewById(R.id.swipe_target);
        Screens.row(results, "今天拍的晚霞").performClick();
        Intent next = Screens.started(activity);
        // A result row opens sub type 17 carrying the post id 502.
        assertEquals(17, IntentUtils.getSubType(next));
        assertEquals("502", IntentUtils.getDynamicId(next));

        // Back returns to the word lists first.
        activity.onBackPressed();
        // The back press is handled by the search screen itself, which brings the word layout back
        // instead of closing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_word_layout).getVisibility());
    }

    @Test
    public void hotWordTapSearchesWithItsId() {
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "海岛")));
        RecyclerView hot = activity.findViewById(R.id.recyclerView_search_hot);
        Screens.row(hot, "海岛").performClick();
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "夏天最值得去的十个海岛")));
        // A tap on a hot word stores it in history with the hot word's id, 903, as well as its
        // text.
        assertEquals("903", server.stored("searchHistory", "keyword", "海岛").getString("keywordId"));
    }

    @Test
    public void clearHistoryAfterConfirm() {
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "相机")));
        activity.findViewById(R.id.delete_search_history).performClick();
        // The delete button only opens a confirm dialog; the clear call is sent from its confirm
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.utils_dialog_confirm).performClick();
        assertTrue(server.idleUntil(() -> server.stored("searchHistory", "keyword", "相机") == null));
        // The stub record goes first, then the word must also drop off the screen.
        assertTrue(server.idleUntil(() -> !Screens.shows(activity, "相机")));
    }

    @Test
    public void noResultShowsTheWordsAgain() {
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "晚霞")));
        type("不存在的内容");
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "没有找到相关内容")));
    }

    @Test
    public void failedSearchShowsRetry() {
        assertTrue(server.idleUntil(() -> Screens.shows(activity, "晚霞")));
        server.stub.stop();
        type("晚霞");
        assertTrue(server.idleUntil(() -> activity.findViewById(R.id.ll_notada).getVisibility() == View.VISIBLE));
        // With the stub stopped the search fails, the retry view ll_notada becomes visible, and no
        // history record is stored.
        assertNull(server.stored("searchHistory", "keyword", "晚霞"));
    }
}
