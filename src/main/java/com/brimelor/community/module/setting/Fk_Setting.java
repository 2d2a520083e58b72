/*
 * Runs the settings screen. It shows the stored account preferences (barrage sync, auto-play mode,
 * login state), the installed version and the total cache size, and it lets the user change those
 * preferences, clear caches, open the account, about and agreement pages, check for updates and
 * log out. initData creates a SettingPresenterImpl, which asks VersionChecker for the server
 * build; a newer build comes back through showVersionCheck, which marks the check row and stores
 * the VersionBean in that view's tag for the later click. updateViews runs from initData and from
 * every onResume. One onClick handles the ids wired by SettingUnbinder and those passed to
 * setOnClickViews, behind a 500 ms gate.
 */
package com.brimelor.community.module.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.base.IBaseFragment;
import com.brimelor.community.bean.version.VersionBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.dialog.CommonDialog;
import com.brimelor.community.dialog.DialogHelper;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.ImageCacheManager;
import com.brimelor.community.utils.ListCache;
import com.brimelor.community.utils.ForkPreferences;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.SpUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;

import jq.mini.ui.JQ_GetFileSizeUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置界面
 */
public class Fk_Setting extends Fork_BaseFm implements IBaseFragment, CommonDialog.OnDialogClickListener, SettingContract.SettingView {

    /**
     * SettingUnbinder assigns these fields directly and sets every one back to null on unbind, so
     * they hold views only between those two points.
     */
    @BindView(R.id.rl_account)
    public RelativeLayout rl_account;
    @BindView(R.id.rl_check)
    public RelativeLayout rl_check;
    @BindView(R.id.rl_wifi)
    public RelativeLayout rl_wifi;
    @BindView(R.id.rl_cache)
    public RelativeLayout rl_cache;
    @BindView(R.id.rl_about)
    public RelativeLayout rl_about;
    @BindView(R.id.rl_logout)
    public RelativeLayout rl_logout;
    @BindView(R.id.rl_agreement)
    public RelativeLayout rl_agreement;

    @BindView(R.id.tv_check_size)
    public TextView tv_check_size;
    @BindView(R.id.tv_cache_size)
    public TextView tv_cache_size;

    @BindView(R.id.iv_bullet)
    public ImageView iv_bullet;


    @BindView(R.id.tv_wifi)
    public TextView tv_wifi;

    @BindView(R.id.view_check_point)
    public View view_check_point;

    @BindView(R.id.ll_all)
    public LinearLayout ll_all;
    @BindView(R.id.view_bg)
    public View view_bg;

    @BindView(R.id.tv_all)
    public TextView tv_all;
    @BindView(R.id.tv_onlywifi)
    public TextView tv_onlywifi;
    @BindView(R.id.tv_close)
    public TextView tv_close;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;


    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_layout;
    }


    /**
     * Refreshes every label and the cache size each time the fragment comes back to the
     * foreground, e.g. after returning from the account or about page.
     */
    @Override
    public void onResume() {

        super.onResume();
        updateViews();
    }

    /**
     * Views are filled before the presenter exists, because updateViews does not use it.
     * checkVersion must come after setPresenter, since it is called through the presenter field.
     */
    @Override
    public void initData() {
        super.initData();
        this.updateViews();
        // The constructor of SettingPresenterImpl already calls attachPresenter with itself, so
        // this line assigns the same instance a second time.
        setPresenter(new SettingPresenterImpl(this));
        presenter.checkVersion();

        // The account row is shown only while logged in; updateViews applies the same rule to the
        // logout row.
        if (AccountManager.getInstance().isLoggedIn()) {
            rl_account.setVisibility(View.VISIBLE);

        } else {
            rl_account.setVisibility(View.GONE);
        }
    }

    /**
     * Null until initData runs; after that it holds the same SettingPresenterImpl, whichever of
     * the two setters assigned it.
     */
    private SettingContract.SettingPresenter presenter;

    public void setPresenter(SettingContract.SettingPresenter presenter) {

        this.presenter = presenter;
    }

    /**
     * Called from the constructor of SettingPresenterImpl; the argument must be a
     * SettingContract.SettingPresenter, or the cast fails.
     */
    @Override
    public void attachPresenter(Object presenter) {

        setPresenter((SettingContract.SettingPresenter) presenter);
    }

    /**
     * Called from both initData and onResume. Each call overwrites the icon, the labels and the
     * row visibility set by the previous call, and starts a new background cache-size calculation.
     */
    @Override
    public void updateViews() {

        if (AccountManager.getInstance().isSyncBarrage()) {
            iv_bullet.setImageResource(R.mipmap.syc_to_barrage);
        } else {
            iv_bullet.setImageResource(R.mipmap.un_syc_to_barrage);
        }


        // Auto-play mode is stored as a string: "2" selects the data-and-wifi label and "1" the
        // wifi-only label. Any other value, including null, shows the closed label. These are the
        // values the tv_all, tv_onlywifi and tv_close clicks write.
        if ("2".equals(AccountManager.getInstance().getAutoPlayMode())) {
            tv_wifi.setText("使用流量和wifi");
        } else if ("1".equals(AccountManager.getInstance().getAutoPlayMode())) {
            tv_wifi.setText("仅wifi");
        } else {
            tv_wifi.setText("关闭");
        }

        // Registers the six rows that SettingUnbinder gives no listener of its own; onClick's
        // switch has a case for each of these ids.
        setOnClickViews(rootView, R.id.iv_bullet, R.id.rl_account, R.id.rl_check, R.id.rl_cache, R.id.rl_about, R.id.rl_logout);
        // The version text comes from the installed package's versionName, not from the server
        // check.
        tv_check_size.setText("当前版本  " + AppUtils.getPackageInfo().versionName);

        // The three cache sizes are summed on the io scheduler and delivered on the main thread,
        // so the size queries stay off the UI thread and tv_cache_size is only updated on the main
        // thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // Sum of the Fresco disk cache, the file cache and ImageCacheManager's cache, in bytes.
                long cacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize() + ListCache.getCacheSize() + ImageCacheManager.getInstance().getCacheSize(mContext);
                // A negative total is clamped to 0 before formatting.
                if (cacheSize < 0) cacheSize = 0;
                String temp = JQ_GetFileSizeUtil.getInstance().FormetFileSize(cacheSize);
                subscriber.onNext(temp);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            // An error during the calculation is dropped, which leaves tv_cache_size showing its
            // previous text.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object aByte) {

                updateCacheText((String) aByte);
            }

            private void updateCacheText(String res) {

                // Adds a missing leading zero, e.g. ".00KB" becomes "0.00KB". replace acts on
                // every occurrence of ".00", not only the prefix.
                if (res.startsWith(".00")) {
                    res = res.replace(".00", "0.00");
                }
                // An empty cache is always shown in M: ".00B" becomes "0.00B" above and then
                // "0.00M" here. This matches the text that clearCache writes.
                if (TextUtils.equals("0.00B", res)) {
                    res = "0.00M";
                }

                tv_cache_size.setText("当前缓存  " + res);
            }
        });

        // The logout row follows the login flag in the same way as the account row in initData.
        if (AccountManager.getInstance().isLoggedIn()) {
            rl_logout.setVisibility(View.VISIBLE);

        } else {
            rl_logout.setVisibility(View.GONE);
        }
    }

    /**
     * Can only make the check-point view visible; a false result leaves its visibility unchanged.
     * The bean is stored in the tag either way, and rl_check reads it from there.
     */
    @Override
    public void showVersionCheck(boolean newVersion, VersionBean bean) {

        if (newVersion) view_check_point.setVisibility(View.VISIBLE);

        view_check_point.setTag(bean);
    }

    //防止快速点击
    private long lastClickTime = 0;

    /**
     * The ids in this annotation are exactly the seven that SettingUnbinder wires. The other six
     * cases are the ids given to setOnClickViews in updateViews.
     */
    @OnClick({R.id.rl_agreement, R.id.tv_cancel, R.id.tv_close, R.id.tv_onlywifi, R.id.tv_all, R.id.rl_wifi, R.id.view_bg})
    @Override
    public void onClick(View v) {
        // super.onClick runs on every click, before the time gate below.
        super.onClick(v);

        // A click less than 500 ms after the last accepted click is dropped, e.g. accepted at 1000
        // ms, ignored at 1300 ms, accepted at 1500 ms. Only accepted clicks move lastClickTime, so
        // repeated taps do not extend the blocked window.
        if (System.currentTimeMillis() - lastClickTime >= 500) {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.rl_account: {//账号管理

                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 13);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;

                // Flips the stored barrage-sync flag and its icon together, using the same icon
                // choice as updateViews.
                case R.id.iv_bullet: {//发布动态后  同步到弹幕
                    if (AccountManager.getInstance().isSyncBarrage()) {
                        iv_bullet.setImageResource(R.mipmap.un_syc_to_barrage);
                        AccountManager.getInstance().setSyncBarrage(false);
                    } else {
                        iv_bullet.setImageResource(R.mipmap.syc_to_barrage);
                        AccountManager.getInstance().setSyncBarrage(true);
                    }
                }

                break;
                // Opens the auto-play choice panel and its background. view_bg, tv_cancel and the
                // three choices all close it through hideWifiPanel.
                case R.id.rl_wifi://wifi
                    ll_all.setVisibility(View.VISIBLE);
                    view_bg.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
                    ll_all.startAnimation(animation);
                    break;


                // Each choice sets the label and the stored mode together, so the row is correct
                // without waiting for updateViews.
                case R.id.tv_all:
                    tv_wifi.setText("使用流量和wifi");
                    AccountManager.getInstance().setAutoPlayMode("2");
                    hideWifiPanel();
                    break;

                case R.id.tv_onlywifi:
                    tv_wifi.setText("仅wifi");
                    AccountManager.getInstance().setAutoPlayMode("1");
                    hideWifiPanel();
                    break;
                // Tapping the background and tapping cancel share this branch: the panel closes
                // and the mode stays as it was.
                case R.id.view_bg:
                case R.id.tv_cancel:
                    hideWifiPanel();
                    break;
                case R.id.tv_close:
                    tv_wifi.setText("关闭");
                    AccountManager.getInstance().setAutoPlayMode("0");
                    hideWifiPanel();
                    break;


                // Passes this fragment as the dialog listener, so confirming the dialog runs
                // confirm() and therefore clearCache.
                case R.id.rl_cache:
                    DialogHelper.showAlert(mContext, getString(R.string.setting_cache_content), this);
                    break;
                case R.id.rl_check:
                    // The point becomes visible only through showVersionCheck(true, bean), which
                    // also stores that bean in the tag, so the cast below has a bean to read.
                    if (view_check_point.getVisibility() == View.VISIBLE) {
                        VersionBean versionBean = (VersionBean) view_check_point.getTag();
                        // A server result with no download URL shows an error toast instead of the
                        // update dialog.
                        if (TextUtils.isEmpty(versionBean.getDownloadUrl())) {

                            ToastUtils.showResToast(R.string.version_download_error, true);
                        } else {
                            DialogHelper.showUpdate(getActivity(), versionBean.getDownloadUrl(), versionBean.getDescribe());
                        }

                    } else {
                        ToastUtils.showResToast(R.string.version_new, false);
                    }
                    break;
                case R.id.rl_about: {//关于
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 9);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;
                // Opens the agreement page in Fn_NomalActivity, with a URL, a title and the
                // show-title flag put into the intent.
                case R.id.rl_agreement: {//用户协议
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 12);
                    IntentUtils.putUrl(intent, "http://docs.example/app/user_agreement.html");
                    IntentUtils.putTitle(intent, getString(R.string.setting_agreement));
                    IntentUtils.putShowTitle(intent, true);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;
                // Nothing is cleared at this point; the logout steps run only in the dialog's
                // confirm.
                case R.id.rl_logout: {//退出
                    showLogoutDialog();
                }
                break;

                default:
                    break;
            }
        }
    }

    private void showLogoutDialog() {

        // Uses its own listener rather than this fragment, so confirming this dialog never
        // triggers clearCache.
        DialogHelper.showConfirm(getActivity(), "退出帐号", "确认退出帐号？", new CommonDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                rl_account.setVisibility(View.GONE);
                findViewById(R.id.rl_logout).setVisibility(View.GONE);
                // Clears login state in every place this code keeps it: preferences,
                // AccountManager's flag and token, UserManager, and the static Constants.TOKEN.
                ForkPreferences.getInstance().clear();
                AccountManager.getInstance().setLoggedIn(false);
                AccountManager.getInstance().setToken("");
                UserManager.getInstance().clearAll();
                Constants.TOKEN = "";
                // Resets the two SpUtils counters and the three AppSettings counts to zero.
                SpUtils.getInstance().putString(SpUtils.getInstance().firstCounterKey, "0");
                SpUtils.getInstance().putString(SpUtils.getInstance().secondCounterKey, "0");
                AppSettings.getInstance().putInt(AppSettings.systemNumKey, 0);
                AppSettings.getInstance().putInt(AppSettings.noticeNoKey, 0);
                AppSettings.getInstance().putInt(AppSettings.custemNoKey, 0);
                //退出帐号时，清除动态发布缓存
                EventBus.getDefault().post(new EventMessage("EVENT_CLEARDYNAMIC"));
                //退出登录时，发送取消jpush推送事件
                EventBus.getDefault().post(new EventMessage("EVENT_LOGOUTJPUSH"));
                // Finishes the hosting activity and requests the slide-from-left transition
                // immediately afterwards.
                getActivity().finish();
                IntentUtils.slideInFromLeft(getActivity());
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 清除所有缓存文件
     */
    private void clearCache() {
        // Clears the three sources summed in updateViews (Fresco's caches, ListCache and
        // ImageCacheManager) and also the ForkPreferences store.
        Fresco.getImagePipeline().clearCaches();
        ForkPreferences.getInstance().clear();

        ListCache.clearCache();
        ImageCacheManager.getInstance().clearAllCache(mContext);

        // Writes the empty-cache text directly instead of recomputing it, in the same form that
        // updateCacheText gives an empty cache.
        tv_cache_size.setText("0.00M");
        ToastUtils.showToast("已清除缓存");

    }

    /**
     * Called only by the cache dialog opened from rl_cache, because the logout dialog has its own
     * listener.
     */
    @Override
    public void confirm() {

        clearCache();
    }

    @Override
    public void cancel() {

    }


    /**
     * Hides the panel and its background at once, then plays the bottom animation on ll_all, the
     * reverse of the rl_wifi branch.
     */
    private void hideWifiPanel() {
        ll_all.setVisibility(View.GONE);
        view_bg.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
        ll_all.startAnimation(animation);

    }
}
