package com.brimelor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.broadcastserver.AlarmScheduler;
import com.brimelor.community.event.DynamicEvent;
import com.brimelor.community.event.EventConfig;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.fragment.CenterFragment;
import com.brimelor.community.module.download.UpdateChecker;
import com.brimelor.community.module.messagepage.MessagePageFragment;
import com.brimelor.community.module.minepage.MinePageFragment;
import com.brimelor.community.module.mood.moodsquare.MoodSquareFragment;
import com.brimelor.community.service.MessageService;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.view.BottomBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：底部四个标签（首页、心情、消息、我的）
 */
public class ForkActivity extends FragmentActivity {

    /**
     * ButterKnife.bind in onCreate sets these fields. They are not private, so the binder can
     * assign them.
     */
    ImageView guide;
    BottomBar bottomBar;
    View view_message_red;
    View view_mine_red;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fork);
        // The views must be bound before bottomBar is used below.
        ButterKnife.bind(this);
        // onDestroy clears this only while it still points at this instance.
        MyApplication.mainActivity = this;
        // The order of addItem fixes the tab indices 0 to 3. getFragment(0), (1) and (2) are cast
        // to these classes in onEventMessage.
        bottomBar.setFragmentContainerId(R.id.fl_fork_content)
                .addItem(CenterFragment.class, getString(R.string.fork_tab_home), R.mipmap.fk_iv_homepage_normal, R.mipmap.fk_iv_homepage)
                .addItem(MoodSquareFragment.class, getString(R.string.fork_tab_mood), R.mipmap.fk_iv_mood_normal, R.mipmap.fk_iv_mood_selected)
                .addItem(MessagePageFragment.class, getString(R.string.fork_tab_message), R.mipmap.fk_iv_message_normal, R.mipmap.fk_iv_message_selected)
                .addItem(MinePageFragment.class, getString(R.string.fork_tab_mine), R.mipmap.fk_iv_mine_normal, R.mipmap.fk_iv_mine_selected)
                .build();
        // A tab that a login or logout emptied loads its list again when it shows.
        bottomBar.setOnFragmentStatus(new BottomBar.FragmentStatusListener() {
            @Override
            public void onFragmentStatus(int position, boolean isShow) {
                if (!isShow) {
                    loadIfEmpty(position);
                }
            }
        });
        // Paired with unregister in onDestroy. Without it, the @Subscribe methods never run.
        EventBus.getDefault().register(this);
        // A newer version on the server offers the update and marks the mine tab.
        UpdateChecker.of(this).checkUpdate();
        updateRedDots();
        // The notice poller loads the unread counts now and every minute while the main screen lives.
        AlarmScheduler.schedule(this, MessageService.class, MessageService.ACTION, 60 * 1000);
        // A push for a post started the app: that post opens on top of the main screen.
        Intent intent = getIntent();
        // Both extras come from the push that launched the app. The flag defaults to false.
        if (intent.getBooleanExtra("is_to_dynamicDetail", false)) {
            openDynamicDetail(intent.getStringExtra("key_dynamicId"));
        }
    }

    /**
     * Selects the tab at index, as a tap on it does.
     */
    public void switchTab(int index) {
        bottomBar.selectItem(index);
    }

    private void openDynamicDetail(String dynamicId) {
        // A missing or empty id opens nothing.
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        Intent intent = new Intent(this, Fn_NomalActivity.class);
        // 17 is the dynamic detail page in Fn_NomalActivity.createFragment.
        IntentUtils.putSubType(intent, 17);
        IntentUtils.putDynamicId(intent, dynamicId);
        startActivity(intent);
        IntentUtils.slideInFromRight(this);
    }

    /**
     * The message dot shows while unread system messages or notices are counted, the mine dot while
     * a newer version waits in the settings.
     */
    private void updateRedDots() {
        AppSettings settings = AppSettings.getInstance();
        boolean unread = settings.getInt(AppSettings.systemNumKey) > 0 || settings.getInt(AppSettings.noticeNoKey) > 0;
        view_message_red.setVisibility(unread ? View.VISIBLE : View.GONE);
        view_mine_red.setVisibility(AccountManager.getInstance().hasNewVersion() ? View.VISIBLE : View.GONE);
    }

    private void loadIfEmpty(int position) {
        Fragment tab = bottomBar.getFragment(position);
        // A tab without a view yet has no list to check.
        if (tab.getView() == null) {
            return;
        }
        if (tab instanceof CenterFragment) {
            ((CenterFragment) tab).loadCurrentIfEmpty();
        } else if (tab instanceof MoodSquareFragment) {
            ((MoodSquareFragment) tab).refreshIfEmpty();
        }
    }

    /**
     * What the other pages post reaches the tab pages here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage event) {
        // These casts rely on the tab order set in onCreate.
        CenterFragment home = (CenterFragment) bottomBar.getFragment(0);
        MoodSquareFragment mood = (MoodSquareFragment) bottomBar.getFragment(1);
        switch (event.msg) {
            case EventConfig.MESSAGE:
                updateRedDots();
                home.updateAttentionRedDot();
                ((MessagePageFragment) bottomBar.getFragment(2)).refresh();
                break;
            case EventConfig.DYNAMIC:
                addDynamic(event.dynamicBean);
                break;
            case EventConfig.MOOD_DYNAMIC:
                if (event.dynamicBean != null) {
                    mood.updateDynamic(event.dynamicBean);
                }
                break;
            case EventConfig.MOOD_ISSUED:
                mood.refresh();
                break;
            case EventConfig.CLEAR_DYNAMIC:
                home.reloadData();
                mood.clearDynamics();
                // Only tabs 0 and 1 hold the lists that CLEAR_DYNAMIC empties. The shown one
                // reloads now, and the other one through the status listener when it is switched
                // to.
                for (int i = 0; i < 2; i++) {
                    if (bottomBar.isCurrentFragment(i)) {
                        loadIfEmpty(i);
                    }
                }
                break;
            case EventConfig.UPDATE_DYNAMIC:
                home.setFilter(event.background);
                break;
            case EventConfig.ATTENTION_DYNAMIC:
                home.refreshWithArgs(event.themeId, event.themeTitle);
                break;
            case EventConfig.HOMEPAGE_ICON:
                bottomBar.setFirstTabRefreshing(event.flag);
                break;
        }
    }

    /**
     * The comment sheet and the feed rows post a changed post as a DynamicEvent only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (EventConfig.DYNAMIC.equals(event.msg)) {
            addDynamic(event.dynamicBean);
        }
    }

    /**
     * A page that never loaded its post hands on none.
     */
    private void addDynamic(DynamicBean bean) {
        // A null bean is dropped here, so CenterFragment.addDynamic never gets null.
        if (bean != null) {
            ((CenterFragment) bottomBar.getFragment(0)).addDynamic(bean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts may have changed while another screen was on top.
        updateRedDots();
    }

    private Fragment currentTab() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Takes the first added, unhidden fragment in the manager's list as the shown tab.
            // Returns null when none qualifies.
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The shown tab maps its shared image back from the image viewer.
        Fragment fragment = currentTab();
        if (fragment instanceof Fork_BaseFm) {
            ((Fork_BaseFm) fragment).onActivityReenter(resultCode, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens a tab's rows started through this activity (the video screen) answer the shown tab.
        Fragment fragment = currentTab();
        // Same 16-bit rule as in Fn_NomalActivity: results of a tab's own requests already reached
        // it.
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tabs ask through the activity (common.Permissions), so the answer is handed to the shown tab.
        Fragment fragment = currentTab();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        AlarmScheduler.cancel(this, MessageService.class, MessageService.ACTION);
        // A newer main screen may already have replaced this one. In that case it is left alone.
        if (MyApplication.mainActivity == this) {
            MyApplication.mainActivity = null;
        }
        super.onDestroy();
    }
}
