/*
 * Feeds a list of notification fragments to a ViewPager and gives fixed tab titles to the first
 * three positions.
 */
package com.brimelor.community.view.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Classname：com.brimelor.community.view.viewpager.NotificationPagerAdapter
 * Description：消息通知的通知
 */

public class NotificationPagerAdapter extends FragmentPagerAdapter {
    private static final int TAB_SYSTEM_MESSAGE = 0;
    private static final int TAB_MY_NOTICE = 1;
    private static final int TAB_CHAT_MESSAGE = 2;
    private static final int TAB_COUNT = 3;
    private List<Fragment> fragments;
    public NotificationPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager has no position to ask getItem for.
        return fragments==null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is system messages, 1 is my notifications and 2 is chat messages. Any other
        // position, including fragments past the third, gets null.
        if (position >= 0 && position < TAB_COUNT) {
            switch (position) {
                case TAB_SYSTEM_MESSAGE:
                    return "系统消息";
                case TAB_MY_NOTICE:
                    return "我的通知";
                case TAB_CHAT_MESSAGE:
                    return "聊天消息";
            }
        }
        return null;
    }
}
