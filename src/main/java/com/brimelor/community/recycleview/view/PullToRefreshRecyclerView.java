package com.brimelor.community.recycleview.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import com.brimelor.community.view.swiprefresh.PullRefreshLayout;

/**
 * Pull-to-refresh host of a list (the LoadRecyclerView with id swipe_target inside it). Remembers, per unique
 * key, when the list was last refreshed (epoch milliseconds as text).
 */
public class PullToRefreshRecyclerView extends PullRefreshLayout {

    private static final String PREFS_NAME = "pull_refresh_time";
    /**
     * Lists that never set a key all share the stored time under "".
     */
    private String unique = "";

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique == null ? "" : unique;
    }

    /**
     * The last refresh time stored for the key, or "" when none was stored.
     */
    public String getRefreshTime(String unique) {
        // A null key is read as "", the same key setUnique stores for null.
        return getPrefs().getString(unique == null ? "" : unique, "");
    }

    /**
     * Stores now as the last refresh time of this list's key.
     */
    public void setRefreshTime() {
        // Stored as the decimal text of System.currentTimeMillis(). apply() writes in the
        // background.
        getPrefs().edit().putString(unique, String.valueOf(System.currentTimeMillis())).apply();
    }

    /**
     * Ends the refresh. When a refresh was running, its end is stored as the last refresh time.
     */
    public void stopRefreshing() {
        // Checked before setRefreshing(false), so a time is stored only when a refresh was
        // actually running.
        if (isRefreshing()) {
            setRefreshTime();
        }
        setRefreshing(false);
    }

    /**
     * Drops the listener so a destroyed screen is no longer called.
     */
    public void release() {
        setOnRefreshingListener(null);
        // Also stops a running refresh without storing its time, unlike stopRefreshing.
        setRefreshing(false);
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
