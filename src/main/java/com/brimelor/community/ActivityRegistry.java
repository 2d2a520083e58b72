package com.brimelor.community;

/**
 * App-wide registry: the styleable attribute arrays the custom views read outside R, and the event type that
 * screens register with SkinManager.
 */
public final class ActivityRegistry {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ActivityRegistry() {
    }

    /**
     * Attribute arrays for obtainStyledAttributes; backed by the declare-styleable entries in res/values/views.xml.
     */
    public static final class Styleable {
        /**
         * Index 0 off drawable, 1 active color, 2 circle color, 3 decoration drawable, 4 on drawable, 5 show circle,
         * 6 show decoration, 7 normal color, 8 count text size.
         */
        public static final int[] ThumbsUpCountView = R.styleable.ThumbsUpCountView;
        /**
         * Index 0: whether the pager may be swiped.
         */
        public static final int[] TabViewPager = R.styleable.TabViewPager;

        /**
         * Only static arrays live here; no instance is ever made.
         */
        private Styleable() {
        }
    }

    /**
     * Event type a screen registers with SkinManager to hear of theme changes.
     */
    public static class ActivityEvent {
    }
}
