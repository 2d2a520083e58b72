/*
 * Screen where a four-digit code for a phone number is typed in, with a resend countdown. initData
 * binds the views and creates a LoginPresenter. It then either calls the presenter with phone and
 * type or resumes a countdown already running. The countdown value lives in the static
 * MyApplication.TIME, so it outlives this fragment. A Timer runs CountdownTask each second: while
 * resumed it steps TIME down by one, and otherwise it subtracts the wall-clock time since the
 * pauseTime recorded in onPause. Typing the fourth digit calls presenter.setLoginInfo, and results
 * come back through the LoginContract callbacks below.
 */
package com.brimelor.community.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.login.LoginBean;
import com.brimelor.community.bean.login.VerifyCodeBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.PhoneNumberUtils;
import com.brimelor.community.utils.SpUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.view.customview.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录验证码
 */
public class Fn_LoginCodeFm extends Fork_BaseFm implements LoginContract.LoginPresenter, VerificationCodeView.CodeInputListener {

    /**
     * Must be set through setPhone before initData, which displays it and passes it to the
     * presenter.
     */
    private String phone;

    /**
     * Replaceable through setType before initData; it goes along with the phone on each
     * presenter.showError call.
     */
    private String type = "login";//获取验证码的type

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.icv)
    VerificationCodeView icv;

    @BindView(R.id.tv_code)
    TextView tv_code;

    /**
     * Holds the data of the last non-null verify-code response; a null response keeps the previous
     * value.
     */
    private VerifyCodeBean verifyCode;


    /**
     * Assigned only in setPresenter; each presenter call in this class relies on that having
     * happened.
     */
    private LoginContract.LoginView presenter;

    @Override
    public void initData() {
        super.initData();
        ButterKnife.bind(this, rootView);
        // The presenter must have been handed over through setPresenter by the time the TIME check
        // below runs, because that branch calls it.
        new LoginPresenter(this, new LoginModel(getHostActivity()), mContext);
        tv_phone.setText("+86 " + PhoneNumberUtils.formatPhone(phone));
        icv.setInputCompleteListener(this);

        // TIME 0 means no countdown is running, so the presenter is called for a new code. Any
        // other value means a countdown is still going, so it resumes from that value without
        // calling the presenter.
        if (MyApplication.TIME == 0) {
            presenter.showError(phone, type);
        } else {
            // The listener is removed so tv_code cannot be tapped until CountdownTask brings TIME
            // to 0 and restores it. The first tick comes 1000 ms later, so the current value is
            // written at once.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    tv_code.setOnClickListener(null);
                    timer.schedule(new CountdownTask(), 1000, 1000);
                    tv_code.setText(MyApplication.TIME + "秒后重试");
                }
            });
        }
        icv.showKeyboard(getHostActivity());
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_fm_login_code;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Start of the paused stretch. The background branch of CountdownTask measures from here
        // and moves it forward as it counts.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    @OnClick({R.id.bt_back, R.id.tv_code})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_back:
                back();
                break;
            case R.id.tv_code://重新发送验证码
                // Reachable only while a click listener is set, which each countdown removes until
                // TIME reaches 0.
                presenter.showError(phone, type);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext, rl_title, rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
    }

    @Override
    public void setPresenter(LoginContract.LoginView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestVerifyCode(String phone) {
        showLoading();
    }

    @Override
    public void onQqClick() {
        hideLoading();
    }

    /**
     * Hands the host activity result code 500 with RESULT true, which Fn_LoginFm.onActivityResult
     * takes as a cue to close. It then resets two SpUtils keys to "0" and three AppSettings
     * counters to 0, and posts EVENT_CLEARDYNAMIC before finishing.
     */
    @Override
    public void onWxClick() {
        ToastUtils.showToast("登录成功", false);
        Intent data = new Intent();
        data.putExtra("RESULT", true);
        getHostActivity().setResult(500, data);

        SpUtils.getInstance().putString(SpUtils.getInstance().dynamicUnreadKey, "0");
        SpUtils.getInstance().putString(SpUtils.getInstance().messageUnreadKey, "0");
        AppSettings.getInstance().putInt(AppSettings.systemNumKey, 0);
        AppSettings.getInstance().putInt(AppSettings.noticeNoKey, 0);
        AppSettings.getInstance().putInt(AppSettings.custemNoKey, 0);
        EventBus.getDefault().post(new EventMessage("EVENT_CLEARDYNAMIC"));
        getHostActivity().finish();
    }

    @Override
    public void onSinaClick() {
        ToastUtils.showToast("绑定成功", false);
        getHostActivity().finish();
        IntentUtils.slideInFromLeft(getHostActivity());
    }

    /**
     * Resets the same stored values as onWxClick and finishes the host. Then, if the LoginBean's
     * mobile is null or empty, it opens Fn_NomalActivity with subtype 14. response.getData() must
     * be a LoginBean or the cast throws.
     */
    @Override
    public void handleLoginResult(ApiResponse response) {
        SpUtils.getInstance().putString(SpUtils.getInstance().dynamicUnreadKey, "0");
        SpUtils.getInstance().putString(SpUtils.getInstance().messageUnreadKey, "0");
        AppSettings.getInstance().putInt(AppSettings.systemNumKey, 0);
        AppSettings.getInstance().putInt(AppSettings.noticeNoKey, 0);
        AppSettings.getInstance().putInt(AppSettings.custemNoKey, 0);
        EventBus.getDefault().post(new EventMessage("EVENT_CLEARDYNAMIC"));
        getHostActivity().finish();
        IntentUtils.slideInFromLeft(getHostActivity());
        LoginBean codeBean = ((LoginBean) response.getData());
        if (TextUtils.isEmpty(codeBean.getMobile())) {
            Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
            IntentUtils.putSubType(intent, 14);
            startActivity(intent);
            IntentUtils.slideInFromRight(getHostActivity());
        }
    }

    /**
     * Disables tv_code; onLoginClick and handleVerifyCodeResult enable it again.
     */
    @Override
    public void onAgreementClick() {
        tv_code.setClickable(false);
    }

    /**
     * The countdown restarts at 59 even when response is null, and each call schedules one more
     * CountdownTask on the same timer. Example: the label shows 59 at once. The first tick a
     * second later shows 59 again and sets 58, and the tick after the one that sets 0 shows the
     * resend text.
     */
    @Override
    public void handleVerifyCodeResult(ApiResponse response) {
        tv_code.setClickable(true);
        if (response != null) {
            verifyCode = ((VerifyCodeBean) response.getData());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.TIME = 59;
                tv_code.setOnClickListener(null);
                timer.schedule(new CountdownTask(), 1000, 1000);
                tv_code.setText(MyApplication.TIME + "秒后重试");
            }
        });
    }

    @Override
    public void onLoginClick() {
        tv_code.setClickable(true);
    }

    @Override
    public void back() {
        getHostActivity().finish();
        IntentUtils.slideInFromLeft(getHostActivity());
    }

    /**
     * Runs on each digit typed; only a content length of exactly 4 calls the presenter, so three
     * digits send nothing.
     */
    @Override
    public void onCodeEntered() {
        if (icv.getInputContent().length() == 4) {
            presenter.setLoginInfo(phone, icv.getInputContent());
        }
    }

    @Override
    public void onCodeRemoved() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops every CountdownTask scheduled on it; the null check covers a
        // second onDestroy call.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Its background thread runs CountdownTask.run, which is why every label change is posted to
     * the host activity's UI thread.
     */
    Timer timer = new Timer();

    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // While resumed, each tick counts down one second. Otherwise the time since pauseTime
            // is applied, so a countdown left in the background catches up when a tick lands.
            if (isResumed()) {
                // With no host activity the tick is skipped, but the task stays scheduled and
                // tries again a second later.
                if (getHostActivity() == null) return;
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MyApplication.TIME == 0) {
                            // This is CountdownTask's own TimerTask.cancel, which stops only this
                            // task; the Timer can still take the next countdown.
                            cancel();
                            tv_code.setText("重新发送");
                            tv_code.setOnClickListener(Fn_LoginCodeFm.this);
                        } else {
                            tv_code.setText(MyApplication.TIME + "秒后重试");
                            // The value is shown before it is decremented, so 1 is displayed and
                            // sets 0, and the next tick shows the resend text.
                            MyApplication.TIME--;
                        }
                    }
                });

            } else {
                if (getHostActivity() == null) return;
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getHostActivity() == null) {
                            CountdownTask.this.cancel();
                            return;
                        }
                        //计算出后台、锁屏状态花费的时间差
                        long afterTime = System.currentTimeMillis();
                        // Example: TIME 40, paused 15 500 ms ago, gives 40 - 15 = 25. pauseTime is
                        // then moved forward by the seconds counted, so each tick subtracts only
                        // the time since the previous one.
                        long elapsedSeconds = (afterTime - pauseTime) / 1000;
                        MyApplication.TIME = (int) (MyApplication.TIME - elapsedSeconds);
                        pauseTime += elapsedSeconds * 1000;

                        // Clamped to 0 so the next initData sees no running countdown and calls
                        // the presenter for a new code. Example: TIME 3 with 5 seconds elapsed
                        // gives -2, stored as 0.
                        if (MyApplication.TIME <= 0) {
                            MyApplication.TIME = 0;
                            cancel();
                            tv_code.setText("重新发送");
                            // Only this branch sets the label colour; the resumed branch keeps
                            // whatever colour was set last.
                            tv_code.setTextColor(mContext.getResources().getColor(R.color.login_text_info));
                            tv_code.setOnClickListener(Fn_LoginCodeFm.this);
                        } else {
                            getHostActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_code.setText(MyApplication.TIME + "秒后重试");
                                    tv_code.setTextColor(mContext.getResources().getColor(R.color.text_color_24_4));
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Stays 0 until the first onPause. A tick that takes the background branch before then
     * measures from the epoch, which drives TIME to 0.
     */
    long pauseTime = 0;

    /**
     * Only affects calls made after it, so it must run before initData to change the first call.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
