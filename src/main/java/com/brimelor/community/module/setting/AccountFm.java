/*
 * Shows the phone number bound to the current account and opens the binding screen on tap. The
 * click target is registered once in initData. The number is read in onResume, so it is refreshed
 * each time the fragment becomes visible again.
 */
package com.brimelor.community.module.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.UserManager;

/**
 * 账号与安全：当前账号绑定的手机号，以及去绑定手机号的入口
 */
public class AccountFm extends Fork_BaseFm {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_account);
    }

    @Override
    public void initData() {
        super.initData();
        // Routes clicks on tv_bind_mobile, found under rootView, to this fragment's onClick.
        setOnClickViews(rootView, R.id.tv_bind_mobile);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown again on return, so a number just bound appears.
        String mobile = UserManager.getInstance().getMobile();
        ((TextView) findViewById(R.id.tv_mobile)).setText(TextUtils.isEmpty(mobile) ? getString(R.string.account_no_mobile) : mobile);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bind_mobile) {
            Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
            // Sub type 14 is the same value DialogHelper uses for the bind-mobile page. The
            // slide-in animation follows startActivity as that start's transition.
            IntentUtils.putSubType(intent, 14);
            startActivity(intent);
            IntentUtils.slideInFromRight(getActivity());
        }
    }
}
