package com.brimelor.community.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.share.ShareDialog;

import butterknife.ButterKnife;

/**
 * Base page of the app. It inflates getLayoutId(), binds the ButterKnife fields, picks up the
 * shared title bar (layout/fork_top_bar: rl_top, iv_top_left, tv_top_title, tv_top_right) when the
 * page's layout includes it, and then calls initData() once, the one set-up hook of every page.
 * The title bar's back arrow reaches onClick, which closes the host.
 */
public abstract class Fork_BaseFm extends Fragment implements View.OnClickListener, IBaseFragment {
    /**
     * Set in onAttach, so it is null before the page is attached.
     */
    public Context mContext;
    public View rootView;
    /** The title bar, or null when the page's layout has none. */
    public View rl_top;
    public TextView tv_top_title;
    /** The title bar's right-hand text (tv_top_right), hidden until a page shows it. */
    public TextView rightText;
    /** A page's own header strip (id header_view), or null. */
    public View headerView;
    /**
     * Posts run on the main thread. onDestroy drops the ones still pending.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /** The share click handler the page hands to its row adapters; the row puts its post in the view's tag. */
    public View.OnClickListener pageSource = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Posts without a share config are not shared.
            if (!(v.getTag() instanceof DynamicBean) || getActivity() == null) {
                return;
            }
            DynamicBean post = (DynamicBean) v.getTag();
            if (post.getShareConfig() != null) {
                // One share dialog per page, made on first use and then reused.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                }
                shareDialog.show(post.getShareConfig(), post.getId());
            }
        }
    };
    private ShareDialog shareDialog;
    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before the lookups and initData, so the bound fields are set when pages
        // use them.
        ButterKnife.bind(this, view);
        rl_top = view.findViewById(R.id.rl_top);
        tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        rightText = (TextView) view.findViewById(R.id.tv_top_right);
        headerView = view.findViewById(R.id.header_view);
        View back = view.findViewById(R.id.iv_top_left);
        // A back view that already has a listener, for example from ButterKnife, keeps that
        // listener.
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(this);
        }
        String title = getTitle();
        // A null or empty title leaves the layout's own text.
        if (tv_top_title != null && !TextUtils.isEmpty(title)) {
            tv_top_title.setText(title);
        }
        // Runs at the end of every onViewCreated, after the title bar fields are set.
        initData();
    }

    /** Set-up hook: runs once, after the views are bound. */
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_left && getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** Makes this page the click listener of the views with these ids under root. */
    public void setOnClickViews(View root, int... ids) {
        for (int id : ids) {
            View v = root.findViewById(id);
            // An id that is not in root is skipped.
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    public void showLoading() {
        showLoadingDialog(null);
    }

    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /** The blocking progress dialog of a save or upload. */
    public void showProgress() {
        showLoadingDialog(null);
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    private void showLoadingDialog(String message) {
        Activity activity = getActivity();
        // Nothing is shown for a detached page or a closing host.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Built once per page and reused. The text view carries android.R.id.message so the lookup
        // below finds it.
        if (loadingDialog == null) {
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            // 16 dp in pixels. For example, a density of 2.0 gives 32 px.
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            // An alpha of 0xCC is 204/255, about 80% opaque, over dark gray.
            box.setBackgroundColor(0xCC333333);
            box.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setId(android.R.id.message);
            box.addView(text);
            loadingDialog = new Dialog(activity);
            loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(box);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        TextView text = (TextView) loadingDialog.findViewById(android.R.id.message);
        // The text is set on every call, so a null message replaces an earlier custom one with the
        // default.
        text.setText(TextUtils.isEmpty(message) ? "加载中..." : message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Title bar colours of the day theme. */
    public void applyDayTheme() {
        if (rl_top != null) {
            rl_top.setBackgroundColor(Color.WHITE);
        }
        if (tv_top_title != null) {
            tv_top_title.setTextColor(0xFF333333);
        }
    }

    /** Title bar colours of the night theme. */
    public void applyNightTheme() {
        if (rl_top != null) {
            rl_top.setBackgroundColor(0xFF222222);
        }
        if (tv_top_title != null) {
            tv_top_title.setTextColor(0xFFCCCCCC);
        }
    }

    /** Light status bar icons, for a dark title bar. */
    public void setDarkStatusBar() {
        setStatusBarIconsDark(false);
    }

    /** Dark status bar icons, for a light title bar. */
    public void setLightStatusBar() {
        setStatusBarIconsDark(true);
    }

    private void setStatusBarIconsDark(boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older systems are left
        // as they are.
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = getActivity().getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other system UI flags are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The host activity's onActivityReenter, handed on by ForkActivity and Fn_NomalActivity: pages
     * that open the image viewer map their shared image back here.
     */
    public void onActivityReenter(int resultCode, Intent data) {
    }

    /** Called by a page when it finds Wi-Fi on (video pages start playing). */
    public void onWifiAvailable() {
    }

    /** Called by a page when it finds Wi-Fi off. */
    public void onWifiUnavailable() {
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the page goes, so it does not outlive its host's window.
        dismissLoadingDialog();
        // A null token removes every pending callback, so none runs against a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
