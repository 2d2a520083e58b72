package com.brimelor.community.messages;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.Screens;
import com.brimelor.community.ServerRule;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;

/** What the messages tests share: the server down, a list's rows, a page's tap guard, another user's item. */
final class MessagesTests {

    private MessagesTests() {
    }

    /** Makes every call fail as with no network (a closed port), until the test ends. */
    static void serverDown() {
        System.setProperty("community.server", "http://127.0.0.1:9/");
    }

    /** Data rows of a list, without header and footer rows (the activity laid out first). */
    static int rows(Activity activity, RecyclerView list) {
        Screens.layout(activity);
        // A list with no adapter yet counts 0 rows, and any other adapter must be a
        // BaseRecyclerAdapter2.
        return list.getAdapter() == null ? 0 : ((BaseRecyclerAdapter2) list.getAdapter()).getDataItemCount();
    }

    /** The bound row view at a position (the activity laid out first). */
    static View row(Activity activity, RecyclerView list, int position) {
        Screens.layout(activity);
        // Null when no holder is bound at that position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Lets the next tap through a page's one-second double-tap guard (its "lastClickTime" field). */
    static void clearClickGuard(Object page) {
        try {
            java.lang.reflect.Field f = page.getClass().getDeclaredField("lastClickTime");
            f.setAccessible(true);
            // 0 reads as a tap long ago, so the next tap passes the one-second check.
            f.setLong(page, 0L);
        } catch (ReflectiveOperationException e) {
            // A page without the field fails the test.
            throw new AssertionError(e);
        }
    }

    /** Adds an item to a store collection, as another user's action would. */
    static void add(ServerRule server, String list, JSONObject item) {
        // Goes straight into the stub's store, so only pages loading afterwards see it.
        server.stub.list(list).add(item);
    }
}
