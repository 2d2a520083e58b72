/*
 * Exercises LoadRecyclerView and PullToRefreshRecyclerView inside a bare Activity under a plain
 * Application, counting calls to their load-more and refresh callbacks. showList fills a list with
 * blank Base_Bean rows through BaseRecyclerAdapter2 and one simple_list_item_1 template, makes the
 * host the activity's content and lays it out at 480 x 800, so there is an end to scroll to.
 * scrollBy calls and the synthetic drag then drive the callbacks, and the counters are fields
 * because the listener lambdas cannot change local variables.
 */
package com.brimelor.community.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimelor.community.bean.Base_Bean;
import com.brimelor.community.recycleview.BaseRecyclerAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.ViewHolder;
import com.brimelor.community.recycleview.view.LoadRecyclerView;
import com.brimelor.community.recycleview.view.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paged lists' rules: scrolling to the end asks for one page at a time, and pulling down refreshes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity and
     * counters at zero.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int loadMoreCalls;
    private int refreshCalls;

    /**
     * host is the view put in the window, either the list itself or a parent holding it; list is
     * the one given the adapter and layout manager.
     */
    private LoadRecyclerView showList(View host, LoadRecyclerView list, int rows) {
        List<Base_Bean> beans = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            beans.add(new Base_Bean());
        }
        BaseRecyclerAdapter2 adapter = new BaseRecyclerAdapter2(activity, beans);
        // Each row shows only its position, and the data list is ignored, so blank beans are
        // enough.
        adapter.addTemplate(new BaseRecyclerAdapter() {
            @Override
            public void convert(ViewHolder holder, int position, List datas) {
                ((TextView) holder.getView(android.R.id.text1)).setText("第" + position + "行");
            }

            @Override
            public int getItemLayoutId() {
                return android.R.layout.simple_list_item_1;
            }
        });
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Measuring and laying out by hand gives the list a fixed 800 px height, so only part of
        // the rows fit and scrolling has an end to reach.
        activity.setContentView(host, new FrameLayout.LayoutParams(480, 800));
        host.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void reachingTheEndLoadsOnePageAtATime() {
        LoadRecyclerView list = new LoadRecyclerView(activity);
        showList(list, list, 40);
        list.setOnLoadingMore(() -> loadMoreCalls++);

        // 200 px from the top does not reach the last row, so no page is asked for yet.
        list.scrollBy(0, 200);
        assertEquals("not at the end yet", 0, loadMoreCalls);
        // Load-more is switched on before the far scroll, which reaches the end and brings the
        // first request.
        list.setLoadMore(true);
        list.scrollBy(0, 100000);
        assertEquals(1, loadMoreCalls);
        // Leaving the end and coming back while the first page is unfinished must not ask again.
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
        assertEquals("a page is still loading", 1, loadMoreCalls);

        // Marking the page done lets the next arrival at the end ask for another, taking the count
        // to 2.
        list.loadMoreComplete();
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
        assertEquals(2, loadMoreCalls);

        list.loadMoreComplete();
        // With load-more off and the no-more footer shown, reaching the end asks for nothing.
        list.setLoadMore(false);
        list.showNoMoreData();
        list.scrollBy(0, 100000);
        assertEquals("last page reached", 2, loadMoreCalls);
        // The footer counts as one extra item, 40 rows + 1 = 41; hiding it brings the count back
        // to 40.
        assertEquals(41, list.getAdapter().getItemCount());
        list.hideNoMoreView();
        assertEquals(40, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingDownPastTheHeaderRefreshes() {
        PullToRefreshRecyclerView refreshView = new PullToRefreshRecyclerView(activity);
        LoadRecyclerView list = new LoadRecyclerView(activity);
        list.setId(com.brimelor.community.R.id.swipe_target);
        refreshView.addView(list);
        // Refresh times are kept under this key, and before any refresh the time for it is empty.
        refreshView.setUnique("test_list");
        refreshView.setOnRefreshingListener(() -> refreshCalls++);
        showList(refreshView, list, 5);
        assertEquals("", refreshView.getRefreshTime("test_list"));

        // A 20 px pull is too short and springs back; a 600 px pull is expected to pass the header
        // and refresh.
        drag(refreshView, 20);
        assertEquals("a short pull springs back", 0, refreshCalls);
        drag(refreshView, 600);
        assertEquals(1, refreshCalls);
        assertTrue(refreshView.isRefreshing());

        // Stopping the refresh records a time under the key, so it is no longer empty.
        refreshView.stopRefreshing();
        assertFalse(refreshView.isRefreshing());
        assertFalse(refreshView.getRefreshTime("test_list").isEmpty());
    }

    /**
     * Sends a down, ten moves in equal tenths of the distance 10 ms apart, then an up at the full
     * distance at 200 ms: for 600 px the moves land at y = 160, 220, up to 700.
     */
    private static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }
}
