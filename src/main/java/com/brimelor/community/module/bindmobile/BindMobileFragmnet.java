/*
 * Lets a user bind a phone number in two steps on one screen. A phone panel's next button checks
 * the number and requests a code, then a code panel sends the bind request once four characters
 * are entered. initData creates BindMobilePresenterImpl, which hands itself back through
 * attachPresenter, so presenter is null before that. A successful send starts a per-second
 * CountdownTask on countdownTimer that counts down the static MyApplication.codeCountdown, with
 * tv_code unclickable as a resend button meanwhile. Because the counter is shared, reopening the
 * code panel mid-countdown resumes it instead of requesting a new code.
 */
package com.brimelor.community.module.bindmobile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.PhoneNumberUtils;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.view.UserPhoneEditText;
import com.brimelor.community.view.customview.VerificationCodeView;

import java.util.Timer;
import java.util.TimerTask;

public class BindMobileFragmnet extends Fork_BaseFm implements BindMobileContract.BindMobileView,UserPhoneEditText.PhoneInputListener, VerificationCodeView.CodeInputListener {
    @BindView(R.id.fn_login_name)
    UserPhoneEditText fn_login_name;
    @BindView(R.id.bt_login)
    ImageView bt_login;
    @BindView(R.id.bt_back)
    ImageView btback;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.ll_agreement)
    LinearLayout ll_agreement;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.icv)
    VerificationCodeView icv;
    @BindView(R.id.tv_code)
    TextView tv_code;

    /**
     * A single background timer runs every countdown tick; onDestroy cancels it and sets the field
     * to null.
     */
    Timer countdownTimer = new Timer();
    /**
     * The CountdownTask currently scheduled on countdownTimer, cancelled before another is scheduled.
     */
    TimerTask countdownTask;
    /**
     * Read by a paused CountdownTask to work out how many whole seconds passed since the pause,
     * and moved forward by the seconds already subtracted.
     */
    long pauseTimeMillis = 0;
    BindMobileContract.BindMobilePresenter presenter;

    /**
     * Called from the BindMobilePresenterImpl constructor; the cast throws ClassCastException for
     * anything that is not a BindMobilePresenter.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((BindMobileContract.BindMobilePresenter)presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_mobile;
    }
    @Override
    public String getTitle() {
        return getString(R.string.account_bingphone);
    }
    @Override
    public void initData() {
        super.initData();
        // Constructing the presenter is enough to wire it, because its constructor calls
        // attachPresenter on this view; the presenter field is the only reference kept.
        new BindMobilePresenterImpl(this);
        // The fragment is the one listener for phone input, code input and all four clickable
        // views, and onClick tells the clicks apart by view id.
        fn_login_name.setOnSuccessListener(this);
        icv.setInputCompleteListener(this);
        btback.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        ll_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // On the phone panel, back leaves the screen. On the code panel it only swaps back to
            // the phone panel, keeping the typed number and any running countdown.
            case R.id.bt_back:
                if (ll_phone.getVisibility()==View.VISIBLE){
                    getHostActivity().finish();
                    IntentUtils.slideInFromLeft(getHostActivity());
                }else {
                    ll_code.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_login:
                // Does nothing unless exactly 11 digits were entered; the button is also disabled
                // otherwise by onPhoneChanged.
                if (fn_login_name.getPhone().length()==11) {
                    // The length check only counts characters; AppUtils.isMobileNumber decides
                    // validity, and a number that fails keeps the user on the phone panel with a
                    // toast.
                    if (AppUtils.isMobileNumber(fn_login_name.getPhone())) {
                        ll_code.setVisibility(View.VISIBLE);
                        ll_phone.setVisibility(View.GONE);
                        // The code panel echoes the number, formatted by PhoneNumberUtils, behind
                        // a fixed prefix.
                        tv_phone.setText("+86 "+ PhoneNumberUtils.formatPhone(fn_login_name.getPhone()));
                        // A zero counter means no countdown is pending, so a new code is
                        // requested; onSendCodeSuccess then starts the countdown.
                        if (MyApplication.codeCountdown==0){
                            presenter.sendCode(fn_login_name.getPhone());
                        }else {
                            // a countdown is still running, resume it instead of requesting a new code
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startCountdown();
                                }
                            });
                        }

                       // Any code typed earlier is cleared each time the code panel opens, so
                       // onCodeEntered only sees fresh input.
                       icv.clearAll();
                    } else {
                        ToastUtils.showToast("手机号格式不正确哦!", false);
                    }
                }
                break;
            case R.id.ll_agreement:
                Intent intent = new Intent(getHostActivity(),Fn_NomalActivity.class);
                IntentUtils.putSubType(intent,12);
                IntentUtils.putUrl(intent,"http://docs.example/community/user_agreement.html");
                IntentUtils.putTitle(intent,getString(R.string.setting_agreement));
                IntentUtils.putShowTitle(intent,true);
                startActivity(intent);
                IntentUtils.slideInFromRight(getHostActivity());
                break;
            // tv_code acts as the resend button only while this fragment is its click listener.
            // startCountdown removes the listener, and the countdown puts it back when it reaches
            // zero.
            case R.id.tv_code:
                presenter.sendCode(fn_login_name.getPhone());
                break;
        }

    }
    public void setPresenter(final BindMobileContract.BindMobilePresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功",false);
        getHostActivity().finish();
    }

    @Override
    public void onSendCodeSuccess(ApiResponse response) {
        tv_code.setClickable(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.codeCountdown = 59;
                startCountdown();
            }
        });
    }

    @Override
    public void enableCodeButton() {
        tv_code.setClickable(true);
    }

    @Override
    public void disableCodeButton() {
        tv_code.setClickable(false);
    }

    @Override
    public void onPhoneChanged(String phoneNum) {
        String phoneNumStr = phoneNum.trim();
        if (phoneNumStr.length() != 0 && phoneNumStr.length()==11) {
            bt_login.setEnabled(true);
            bt_login.setBackgroundResource(R.mipmap.fk_login_btn_next);
        } else {
            bt_login.setEnabled(false);
            bt_login.setBackgroundResource(R.mipmap.fk_login_btn_unnext);
        }
    }

    @Override
    public void onCodeEntered() {
        if (icv.getInputContent().length() == 4) {
            presenter.bindMobile(fn_login_name.getPhone(),icv.getInputContent());
        }
    }

    @Override
    public void onCodeRemoved() {

    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext,rl_title,rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height),true);
        if (AccountManager.getInstance().isNightMode()){
            setDarkStatusBar();
        }else {
            setLightStatusBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer!=null) {
            countdownTimer.cancel();
            countdownTimer=null;
        }
    }

    /**
     * Ticks the resend-code countdown once per second.
     */
    /**
     * Shows the seconds left on tv_code and ticks them down on countdownTimer, in place of any
     * countdown already scheduled.
     */
    private void startCountdown() {
        // Without a listener, tv_code ignores taps until the countdown reaches zero and restores
        // it.
        tv_code.setOnClickListener(null);
        // Cancelling the previous task first keeps one task decrementing the shared counter; two
        // live tasks would subtract two per second.
        if (countdownTask!=null) {
            countdownTask.cancel();
        }
        countdownTask = new CountdownTask();
        // The first tick comes after one second and then every second; the label is set right away
        // so the current value shows before that first tick.
        countdownTimer.schedule(countdownTask,1000,1000);
        tv_code.setText(MyApplication.codeCountdown +"秒后重试");
    }

    /**
     * Runs on the Timer thread and posts each tick to the UI thread. While the fragment is resumed
     * it shows the counter and then decrements it; at zero it cancels itself and turns tv_code
     * back into the resend button. While not resumed it catches up by wall-clock seconds since
     * pauseTimeMillis instead of one per tick.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            if(isResumed()){
                if(getHostActivity()!=null){
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MyApplication.codeCountdown==0){
                                // Inside the anonymous Runnable this resolves to the enclosing
                                // TimerTask's cancel, stopping further ticks.
                                cancel();
                                tv_code.setText("重新发送");
                                tv_code.setOnClickListener(BindMobileFragmnet.this);
                            }else {
                                tv_code.setText(MyApplication.codeCountdown +"秒后重试");
                                MyApplication.codeCountdown--;
                            }
                        }
                    });
                }
            }else{
                if(getHostActivity()!=null){
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The host may have gone between posting and running, so the task
                            // stops itself there.
                            if(getHostActivity()==null){
                                CountdownTask.this.cancel();
                            }else{
                                // subtract the whole seconds since the fragment was paused that
                                // were not yet subtracted
                                long elapsedSeconds = (System.currentTimeMillis()-pauseTimeMillis)/1000;
                                // Only the subtracted whole seconds are added to the stamp, so the
                                // remainder counts next time. For example, 2.7 s since the stamp
                                // subtracts 2 and moves the stamp 2000 ms, leaving 0.7 s pending.
                                pauseTimeMillis += elapsedSeconds*1000;
                                // Clamped at zero so a long absence ends the countdown instead of
                                // going negative; with 10 left after 30 s away, the counter
                                // becomes 0.
                                MyApplication.codeCountdown = (int) Math.max(0, MyApplication.codeCountdown-elapsedSeconds);
                                if(MyApplication.codeCountdown>0){
                                    getHostActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_code.setText(MyApplication.codeCountdown +"秒后重试");
                                            tv_code.setTextColor(mContext.getResources().getColor(R.color.text_color_24_4));
                                        }
                                    });
                                }else{
                                    // Same ending as the resumed branch, and the text colour is
                                    // also reset.
                                    cancel();
                                    tv_code.setText("重新发送");
                                    tv_code.setOnClickListener(BindMobileFragmnet.this);
                                    tv_code.setTextColor(mContext.getResources().getColor(R.color.login_text_info));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

}
