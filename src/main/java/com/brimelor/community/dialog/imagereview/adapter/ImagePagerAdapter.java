/*
 * Builds one page fragment per image URL and serves them to a DragViewPager. A URL containing
 * ".gif" gets a gif fragment, and any other URL gets the normal one. The constructor attaches the
 * adapter to the pager before building, so getCount reports 0 until buildFragments swaps in the
 * new list and notifies the pager. Each fragment's listener tells the pager which view is showing.
 * Normal fragments also forward a cancel to the pager as a click.
 */
package com.brimelor.community.dialog.imagereview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brimelor.community.dialog.imagereview.ui.ImageDetaiNomalFragment;
import com.brimelor.community.dialog.imagereview.ui.ImageDetailGifFragment;
import com.brimelor.community.dialog.imagereview.widget.DragViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until the first successful build. getCount treats null as empty.
     */
    private ArrayList<Fragment> fragments;

    private DragViewPager mPager;

    public ImagePagerAdapter(FragmentManager fm,  List<String> urls, List<String> thumbUrls, float[] ratios, DragViewPager mPager) {
        super(fm);
        this.mPager = mPager;
        this.mPager.setAdapter(this);
        buildFragments(urls, thumbUrls, ratios);
    }

    /**
     * urls, thumbUrls and ratios are read by the same index, so thumbUrls and ratios need at least
     * as many entries as urls. A null urls list changes nothing.
     */
    public void buildFragments( List<String> urls, List<String> thumbUrls, float[] ratios) {
        if (urls != null) {
            ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
            for (int i = 0, len = urls.size(); i < len; i++) {
                // A null entry returns at once, so the fragments built so far are dropped and the
                // previous pages stay. For example, [a, null, c] leaves the adapter unchanged.
                if (urls.get(i) == null)
                    return;
                // The test matches the substring anywhere in the URL. For example, "x.gif?w=1"
                // also gets the gif fragment.
                if (urls.get(i).contains(".gif")) {

                    final ImageDetailGifFragment gifFragment = ImageDetailGifFragment.newInstance(urls.get(i), thumbUrls.get(i), ratios[i]);
                    gifFragment.setListener(new ImageDetailGifFragment.Listener() {
                        @Override
                        public void onShow() {
                            mPager.setCurrentShowView(gifFragment.getView());
                        }
                    });
                    mFragments.add(gifFragment);
                } else {
                    final ImageDetaiNomalFragment normalFragment = ImageDetaiNomalFragment.newInstance(urls.get(i), thumbUrls.get(i), ratios[i]);
                    normalFragment.setListener(new ImageDetaiNomalFragment.Listener() {
                        @Override
                        public void onShow() {
                            mPager.setCurrentShowView(normalFragment.getView());
                        }

                        @Override
                        public void cancel() {
                            // A tap that closes the page reaches the pager as a click on this
                            // fragment's root view.
                            mPager.onClick(normalFragment.getView());
                        }
                    });
                    mFragments.add(normalFragment);
                }
            }
            replaceFragments(mFragments);
        }
    }

    /**
     * The old list is emptied before it is replaced. notifyDataSetChanged then rebuilds every
     * page, because getItemPosition reports each page as gone.
     */
    private void replaceFragments(ArrayList<Fragment> newFragments) {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        fragments = newFragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are rebuilt on every data change
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
