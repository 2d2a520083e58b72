/*
 * Draws a row of tabs, each an icon above a title, that splits the view's width evenly, and swaps
 * fragments in a container when a tab is tapped. Callers chain the setters and addItem calls, then
 * call build once. build decodes the icon bitmaps, creates one fragment per class and shows the
 * default tab. onLayout turns the dp sizes into icon rectangles and text positions, and onDraw
 * paints each tab by comparing it with selectedIndex. onTouchEvent and selectItem both go through
 * showFragment, which hides the previous fragment and adds or shows the new one by its position
 * tag.
 */
package com.brimelor.community.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brimelor.community.R;
import com.brimelor.community.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends View {

    /**
     * Also cast to FragmentActivity in showFragment, so fragment switching needs this view to be
     * inflated inside a FragmentActivity.
     */
    private Context context;

    /**
     * Pixel width of one tab slot, set by layoutItems. It is zero until the first layout pass.
     */
    private int itemWidth;
    /**
     * Shared baseline y for every title, computed in layoutItems.
     */
    private int textY;

    //底部tab
    private List<Class> fragmentClasses = new ArrayList<>();
    /**
     * titles, normalIconIds and selectedIconIds are parallel to fragmentClasses: index i of each
     * list describes tab i, so they must only grow together through addItem.
     */
    private List<String> titles = new ArrayList<>();
    private List<Integer> normalIconIds = new ArrayList<>();
    private List<Integer> selectedIconIds = new ArrayList<>();


    /**
     * One instance per class, created in build. A class whose instantiation fails adds no entry
     * here.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Fragment last committed by showFragment. It is hidden when another tab is chosen, and a
     * repeat selection of it returns early.
     */
    private Fragment currentFragment;
    private Paint paint = new Paint();

    /**
     * Decoded in build in tab order. iconRects holds one Rect per tab, and layoutItems refills
     * those rects in place on every layout.
     */
    private List<Bitmap> normalBitmaps = new ArrayList<>();
    private List<Bitmap> selectedBitmaps = new ArrayList<>();
    private List<Rect> iconRects = new ArrayList<>();
    private int normalColor = Color.parseColor("#999999");
    private int selectedColor = Color.parseColor("#ff5d5e");
    /**
     * The four sizes are in dp and only converted by dpToPx inside layoutItems, so their setters
     * also take dp and take effect at the next layout pass.
     */
    private int textSize = 10;   //dp
    private int iconWidth = 20;  //dp
    private int iconHeight = 20;  //dp
    private int textMargin = 5;   //dp
    /**
     * Container view id passed to FragmentTransaction.add. It must be set before build, because
     * build immediately shows the default fragment.
     */
    private int fragmentContainerId;
    /**
     * Stays 0, the first tab, unless setDefaultIndex is called before build.
     */
    private int defaultIndex;

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomBar setFragmentContainerId(int resId) {
        this.fragmentContainerId = resId;
        return this;
    }

    /**
     * Both strings go through Color.parseColor, which throws IllegalArgumentException for text it
     * cannot parse, such as a missing '#'.
     */
    public BottomBar setColors(String normalColor, String selectedColor){
        this.normalColor = Color.parseColor(normalColor);
        this.selectedColor = Color.parseColor(selectedColor);
        return this;
    }

    public BottomBar setTextSize(int textSize){
        this.textSize = textSize;

        return this;
    }

    public BottomBar setIconWidth(int iconWidth){
        this.iconWidth = iconWidth;

        return this;
    }

    public BottomBar setTextMargin(int textMargin){
        this.textMargin = textMargin;

        return this;
    }

    public BottomBar setIconHeight(int iconHeight){
        this.iconHeight = iconHeight;

        return this;

    }

    /**
     * The order of addItem calls is the left-to-right order of the tabs.
     */
    public BottomBar addItem(Class fg, String title, int normalIconResId, int selectedIconResId) {
        fragmentClasses.add(fg);
        titles.add(title);

        normalIconIds.add(normalIconResId);
        selectedIconIds.add(selectedIconResId);

        return this;
    }

    public BottomBar setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
        return this;
    }

    /**
     * Number of tabs, fixed by build from fragmentClasses. While it is 0, layoutItems and onDraw
     * return at once.
     */
    private int count;

    public interface FragmentStatusListener {
        public void onFragmentStatus(int position, boolean isShow);
    }

    /**
     * Must follow every addItem call, since count and all per-tab lists are built from what has
     * been added so far.
     */
    public void build() {
        count = fragmentClasses.size();

        for (int i = 0; i < count; i++) {
            Bitmap normalBitmap = loadBitmap(normalIconIds.get(i));
            normalBitmaps.add(normalBitmap);
            Bitmap selectBitmap = loadBitmap(selectedIconIds.get(i));
            selectedBitmaps.add(selectBitmap);

            Rect iconRect = new Rect();
            iconRects.add(iconRect);

            Class cls = fragmentClasses.get(i);
            Fragment fragment;
            try {
                // Class.newInstance needs an accessible no-argument constructor. On failure the
                // exception is only printed.
                fragment = (Fragment) cls.newInstance();
                fragments.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // selectedIndex is set first so the next draw highlights the same tab that showFragment is
        // about to display.
        selectedIndex = defaultIndex;

        showFragment(selectedIndex);

        // Redraws with the new selection. Positions come from onLayout, which runs once the view
        // is laid out.
        invalidate();
    }

    private Bitmap loadBitmap(int iconResId) {
        return BitmapFactory.decodeResource(getResources(), iconResId);
    }

    private int selectedIndex;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positions are recomputed on every layout, so a change of size or of the dp settings is
        // picked up here.
        layoutItems();
    }

    private void layoutItems() {
        if (count == 0) return;
        itemWidth = getWidth() / count;

        int h = getHeight();
        int iconWidth = dpToPx(this.iconWidth);
        int iconHeight = dpToPx(this.iconHeight);
        // Half the configured margin is used. For example, 5 dp at density 3 gives 2.5 × 3 + 0.5 =
        // 8 px.
        int textMargin = dpToPx(this.textMargin / 2f);

        int textSize = dpToPx(this.textSize);
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        // The first title's bounds height sets the vertical layout of every tab. For example, h
        // 150, icon 60, margin 8 and text height 30 give bottomMargin (150 − 60 − 8 − 30) / 2 = 26
        // and textY 124.
        paint.getTextBounds(titles.get(0), 0, titles.get(0).length(), rect);

        //margin above the icon and below the text
        int bottomMargin = (h - iconHeight - textMargin - rect.height())/2;

        //text y coordinate
        textY = h - bottomMargin;
        //icon to left max  margin
        int leftMargin = (itemWidth - iconWidth)/2;

        // Centres each icon in its slot. For example, width 1080 with 4 tabs gives itemWidth 270,
        // and a 60 px icon gives leftMargin 105, so tab 1 spans x 375 to 435.
        for (int i = 0; i < count; i++) {
            int left = i * itemWidth + leftMargin;
            //icon
            Rect iconRect = iconRects.get(i);
            iconRect.left = left;
            iconRect.top = bottomMargin;
            iconRect.right = left + iconWidth;
            iconRect.bottom = bottomMargin + iconHeight;
        }

        //text
        textXs.clear();
        // Centres each title by its own measured width. A title 40 px wide in a 270 px slot starts
        // at 115 + i × 270.
        for (int i = 0; i < count; i++) {
            String title = titles.get(i);
            paint.getTextBounds(title, 0, title.length(), rect);
            textXs.add((itemWidth - rect.width())/2 + i * itemWidth);
        }

    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 20 dp at density
     * 2.75 gives 55.5, which becomes 55.
     */
    private int dpToPx(float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Left x of each title, in tab order, rebuilt by layoutItems.
     */
    private List<Integer> textXs = new ArrayList<>();


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) return;

        paint.setAntiAlias(false);
        //icon
        for (int i = 0; i < count; i++) {
            Bitmap bitmap;
            if (i == selectedIndex) {
                bitmap = selectedBitmaps.get(i);
            } else {
                bitmap = normalBitmaps.get(i);
            }
            Rect rect = iconRects.get(i);

            // PaintFlagsDrawFilter's first argument clears flags and its second sets them, so this
            // turns anti-aliasing and bitmap filtering on for the scaled icon draws. The filter
            // stays on the canvas after the loop.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                    Paint.FILTER_BITMAP_FLAG));
            // A null source rect scales the whole bitmap into iconRects[i].
            canvas.drawBitmap(bitmap, null, rect, paint);
        }

        // Anti-aliasing is switched back on for the text, and each title takes the selected or
        // normal colour.
        paint.setAntiAlias(true);
        for (int i = 0; i < count; i++) {
            String title = titles.get(i);

            if (i == selectedIndex) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
            }
            //text
            canvas.drawText(title, textXs.get(i), textY, paint);

        }
    }

    /**
     * Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
     * view. A tap counts only when the down and the up land in the same slot.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = indexAt((int) event.getX());
                break;
            case MotionEvent.ACTION_UP:
                // A release above the bar, with negative y, is treated as a cancelled tap.
                if (event.getY() < 0) break;
                int upIndex = indexAt((int) event.getX());
                if (downIndex == upIndex) {
                    // showFragment runs before selectedIndex changes, so the listener's isShow
                    // flag reflects whether this tab's fragment was already current.
                    showFragment(downIndex);
                    selectedIndex = downIndex;
                    invalidate();
                }
                downIndex = -1;
                break;
        }

        return true;
    }

    private int indexAt(int x) {
        // Integer division maps x to a slot. For example, x=500 with itemWidth 270 gives 1.
        // itemWidth is 0 until the first layout. The last slot also takes the width % count
        // pixels left over at the right edge.
        return Math.min(x / itemWidth, count - 1);
    }

    /**
     * Slot index under the last ACTION_DOWN, or -1 once the gesture has ended.
     */
    int downIndex = -1;

    /**
     * Programmatic version of a tap: it switches the fragment, moves the highlight and redraws.
     */
    public void selectItem(int position) {
        showFragment(position);
        this.selectedIndex = position;
        invalidate();
    }


    /**
     * 加载fragment
     *
     * @param position
     */
    protected void showFragment(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        Fragment fragment = fragments.get(position);
        int containerId = fragmentContainerId;

        // isShow is true when the chosen tab's fragment is already the current one, for example
        // when the user re-taps the active tab.
        if (fragmentStatusListener != null) {
            fragmentStatusListener.onFragmentStatus(position,currentFragment == fragment);
        }

        if (fragment != null) {
            FragmentTransaction fm = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            // The tag is the position as a string, such as "2". A fragment is added again if it is
            // not attached or if its tag differs; otherwise it is only shown.
            if (!fragment.isAdded() || !(position+"").equals(fragment.getTag())) {
                if (currentFragment != null) {
                    //隐藏当前的fragment
                    try {
                    // Hides the old fragment and adds the new one in the same transaction.
                    // Exceptions from building the transaction are logged instead of thrown.
                    fm.hide(currentFragment).add(containerId, fragment, position + "");

                    } catch (Exception e) {
                        Logger.e("java.lang.IllegalStateException: Fragment already added:");
                    }
                } else {
                    try {
                        fm.add(containerId, fragment, position + "");

                    } catch (Exception e) {
                        Logger.e("java.lang.IllegalStateException: Fragment already added:");

                    }
                }
            } else {
                if (currentFragment != null) {
                    if (currentFragment == fragment) {
                        // Re-selecting the visible tab leaves without committing, so the
                        // transaction begun above is simply dropped.
                        return;
                    }
                    fm.hide(currentFragment).show(fragment);
                } else {
                    fm.show(fragment);
                }
            }
            currentFragment = fragment;
            // commitAllowingStateLoss lets the switch happen even after the activity has saved its
            // state, at the cost of that change possibly not being restored.
            fm.commitAllowingStateLoss();
        }
    }

    public Fragment getFragment(int pos) {
        return fragments.get(pos);
    }

    private FragmentStatusListener fragmentStatusListener;

    public void setOnFragmentStatus(FragmentStatusListener listener) {
        this.fragmentStatusListener = listener;
    }

    /**
     * Compares by identity with the fragment last shown by showFragment.
     */
    public boolean isCurrentFragment(int position) {
        return fragments.get(position) == currentFragment;
    }

    /**
     * Replaces only the first tab's selected-state icon, so the change shows only while tab 0 is
     * selected. It needs build to have run so that index 0 exists.
     */
    public void setFirstTabRefreshing(boolean isRefreshing) {
        selectedBitmaps.remove(0);
        if (isRefreshing) {
            Bitmap selectBitmap = loadBitmap(R.mipmap.fk_iv_homepage_refresh);
            selectedBitmaps.add(0,selectBitmap);
        }else{
            Bitmap selectBitmap = loadBitmap(R.mipmap.fk_iv_homepage);
            selectedBitmaps.add(0,selectBitmap);
        }
        invalidate();
    }
}
