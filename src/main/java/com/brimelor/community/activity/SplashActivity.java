/*
 * Runs the launch screen. It goes full screen and closes itself when the launcher reopens an
 * already running task. Otherwise it keeps any dynamic-detail extras, resets stored counters and
 * starts loading the mood list into MyApplication.data, then asks for storage and phone-state
 * permissions. Once they are granted, directly or through the settings dialog, start fetches app
 * config, fetches user info when a token is stored, and arms a timer on handler. When that timer
 * fires, the screen shows either the guide view with a SplashThemFragment or ForkActivity.
 */
package com.brimelor.community.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimelor.community.R;
import com.brimelor.community.bean.config.AppConfig;
import com.brimelor.community.bean.config.BarrageConfig;
import com.brimelor.community.bean.mood.MoodDynamicBeanList;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.config.Constants;
import com.brimelor.community.module.guide.LunBoManager;
import com.brimelor.community.module.login.LoginModel;
import com.brimelor.community.module.mood.moodsquare.MoodListRequest;
import com.brimelor.community.module.theme.splashtheme.SplashThemFragment;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.NetworkUtils;
import com.brimelor.community.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * App启动页面
 */
public class SplashActivity extends FragmentActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is still null on the early-finish path, which
     * returns before binding.
     */
    @BindView(R.id.ll_guide)
    LinearLayout ll_guide;

    /**
     * Code for the runtime permission request. rationaleRequestCode is a different value passed
     * with the settings dialog, so the two results stay distinct.
     */
    private final int permissionRequestCode = 0b01100101;
    private final int rationaleRequestCode = 0b01100110;
    private LunBoManager guideManager;
    /** Holds the splash timer, so that a destroyed splash opens nothing when it ends. */
    private final Handler handler = new Handler();
    /**
     * Same object as this; the timer's Runnable uses it to build LunBoManager.
     */
    private Context mContext;
    /**
     * Both values are read from the launch intent and forwarded unchanged, either to
     * SplashThemFragment or to ForkActivity under the same extra keys.
     */
    private boolean toDynamicDetail = false;
    private String dynamicId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //消除标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window settings come before setContentView below, which requestWindowFeature
        // requires.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        NetworkUtils.init(this);
        //应用已在运行时从桌面再次启动，直接关闭本页面
        if (!isTaskRoot()) {
            // Returning here skips the layout, binding, counter resets and permission request, so
            // onDestroy later finds guideManager null and no timer pending.
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        Intent intent = getIntent();
        toDynamicDetail = intent.getBooleanExtra("is_to_dynamicDetail", false);
        // getStringExtra gives null when the extra is absent, so dynamicId can be null rather than
        // the empty default.
        dynamicId = intent.getStringExtra("key_dynamicId");
        setContentView(R.layout.splash_layout);
        ButterKnife.bind(this);
        // The account count and both stored counters are set back to the string "0" on every
        // launch that gets past the early return.
        AccountManager.getInstance().setCount("0");
        SpUtils.getInstance().putString(SpUtils.getInstance().firstCounterKey, "0");
        SpUtils.getInstance().putString(SpUtils.getInstance().secondCounterKey, "0");
        MoodListRequest moodListRequest = new MoodListRequest();
        // A null result leaves an existing MyApplication.data in place or creates an empty list. A
        // non-null result replaces the list with getData().
        moodListRequest.loadMoodList(new MoodListRequest.MoodListCallback() {
            @Override
            public void onMoodListLoaded(MoodDynamicBeanList moodDynamicBeanList, String message) {
                if (MyApplication.data == null) {
                    MyApplication.data = new ArrayList<>();
                }
                if (moodDynamicBeanList != null) {
                    MyApplication.data = moodDynamicBeanList.getData();
                }
            }
        });
        // Granting both permissions calls start. A denial opens the settings dialog, whose grant
        // also calls start and whose refusal closes the screen.
        Permissions.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, permissionRequestCode, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                start();
            }

            @Override
            public void onPermissionDenied() {
                Permissions.showPermissionDialog(SplashActivity.this, getString(R.string.need_permission_splash), new Permissions.PermissionSettingsListener() {
                    @Override
                    public void onSettingsGranted() {
                        start();
                    }

                    @Override
                    public void onSettingsDenied() {
                        finish();
                    }
                }, rationaleRequestCode);
            }
        });
    }

    private void start() {
        // The config request runs on an io thread and delivers on the main thread. It is not
        // awaited: showGuideOrEnter is called right after subscribing.
        RetrofitClient.getAccountService().getAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<AppConfig>() {
                    @Override
                    public void onResponse(ApiResponse<AppConfig> appConfigApiResponse) {
                        // Only a successful response with data updates AccountManager. onError
                        // does nothing, so a failed request leaves the earlier barrage values and
                        // domain as they were.
                        if (appConfigApiResponse.isSucess() && appConfigApiResponse.getData() != null) {
                            AppConfig config = appConfigApiResponse.getData();
                            BarrageConfig barrageConfig = config.getBarrage();
                            AccountManager.getInstance().setBarrageFetchSize(barrageConfig.getFetchSize());
                            AccountManager.getInstance().setBarrageRandomMin(barrageConfig.getRandomMin());
                            AccountManager.getInstance().setBarrageRandomMax(barrageConfig.getRandomMax());

                            // An empty domain never overwrites a stored one.
                            if (!TextUtils.isEmpty(config.getQiniuDomain())) {
                                AccountManager.getInstance().setQiniuDomain(config.getQiniuDomain());
                            }
                        }
                    }

                    @Override
                    public void onError(NetException exception) {
                    }
                });
        showGuideOrEnter();
        // Constants.TOKEN takes the stored token whether empty or not, but user info is fetched
        // only for a non-empty one.
        Constants.TOKEN = AccountManager.getInstance().getToken();
        if (!TextUtils.isEmpty(Constants.TOKEN)) {
            LoginModel model = new LoginModel(this);
            model.fetchUserInfo();
        }
    }

    /**
     * 引导页or选择界面
     */
    private void showGuideOrEnter() {
        // The delay is 400 * 10 = 4000 ms. isShowGuide is read when the timer fires, not when it
        // is scheduled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().isShowGuide()) {
                    // guideManager is assigned only on this path, which is why onDestroy checks it
                    // for null.
                    guideManager = new LunBoManager(mContext);
                    View view = guideManager.createView();
                    ll_guide.addView(view);
                    if (ll_guide != null) {
                        ll_guide.setVisibility(View.VISIBLE);
                    }
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    SplashThemFragment splashthem = new SplashThemFragment();
                    splashthem.setToDynamicDetail(toDynamicDetail);
                    splashthem.setDynamicId(dynamicId);
                    ft.add(R.id.splash_theme_fl, splashthem);
                    // commitAllowingStateLoss avoids the exception commit throws if the timer
                    // fires after the activity state was saved. The add can then be lost on
                    // restore.
                    ft.commitAllowingStateLoss();
                } else {
                    enterForkActivity();
                }
            }
        }, 400 * 10);
    }

    /**
     * 进入分支界面
     */
    public void enterForkActivity() {
        Intent intent = new Intent(this, ForkActivity.class);
        // The extras use the same keys that onCreate read, so a deep link passes straight through
        // to ForkActivity.
        intent.putExtra("is_to_dynamicDetail", toDynamicDetail);
        intent.putExtra("key_dynamicId", dynamicId);
        startActivity(intent);
        // finish follows startActivity so the splash does not stay behind ForkActivity.
        // overridePendingTransition then replaces the default transition with the fade pair.
        finish();
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to Permissions, the helper the listener in onCreate was
        // registered with.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to Permissions with its request code, not only those this
        // screen started.
        Permissions.onSettingsResult(requestCode, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on handler, which here is the
        // splash timer.
        handler.removeCallbacksAndMessages(null);
        if (guideManager != null) {
            guideManager.destory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired with the matching lifecycle methods.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void showThemeFragment() {
        // Hides the guide container and reveals splash_theme_fl, where the timer added
        // SplashThemFragment.
        ll_guide.setVisibility(View.GONE);
        findViewById(R.id.splash_theme_fl).setVisibility(View.VISIBLE);
    }
}
