/*
 * Fragment that gives the base fragment its layout and an empty title, and stores the hosting
 * activity as its context in initData.
 */
package com.brimelor.community.module.chatpage;

import android.content.Context;

import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;

public class ChatpageFragment extends Fork_BaseFm{
    private Context mContext;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatpage;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        // Null if the fragment is not attached to an activity at this point.
        mContext = getActivity();
    }
}
