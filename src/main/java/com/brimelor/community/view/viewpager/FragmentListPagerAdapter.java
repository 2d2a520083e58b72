/*
 * Feeds a caller-supplied fragment list to a ViewPager: position n shows fragments.get(n) and the
 * page count is the list size, so the list must be non-null and must match whatever the adapter
 * last reported.
 */
package com.brimelor.community.view.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Classname：com.brimelor.community.view.viewpager.FragmentListPagerAdapter
 * Description：fragment列表的页面适配器
 */

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
