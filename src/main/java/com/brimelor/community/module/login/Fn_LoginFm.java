/*
 * Phone-number screen of the login flow. Each edit of the UserPhoneEditText reaches
 * onPhoneChanged, which enables the next button only at 11 characters. Tapping that button checks
 * the number with AppUtils.isMobileNumber and starts Fn_NomalActivity for a result, carrying the
 * phone. The weixin, qq and xl buttons call the presenter, which is assigned only through
 * setPresenter. A result code 500 with RESULT true closes this screen as well.
 */
package com.brimelor.community.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.login.LoginBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.AppUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.SpUtils;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.view.UserPhoneEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class Fn_LoginFm extends Fork_BaseFm implements LoginContract.LoginPresenter, UserPhoneEditText.PhoneInputListener {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.fn_login_name)
    UserPhoneEditText fn_login_name;

    /**
     * Enabled and given the next image only at exactly 11 characters, both in initData and in
     * onPhoneChanged.
     */
    @BindView(R.id.bt_login)
    ImageView mLoginButton;

    @BindView(R.id.fn_login_weixin)
    Button wxLogin;//微信登录

    @BindView(R.id.fn_login_qq)
    Button qqLogin;//qq

    @BindView(R.id.fn_login_xl)
    Button sinaLogin;//新浪


    @BindView(R.id.bt_back)
    ImageView btback;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.ll_agreement)
    LinearLayout ll_agreement;


    /**
     * Assigned only in setPresenter; onClick and onActivityResult call it without a null check.
     */
    private LoginContract.LoginView presenter;

    @Override
    public void initData() {
        super.initData();
        ButterKnife.bind(this, rootView);
        new LoginPresenter(this, new LoginModel(getHostActivity()), mContext);
        // The stored phone fills the field. The button is enabled only if that phone is exactly 11
        // characters; otherwise it is left as it is.
        fn_login_name.setText(AccountManager.getInstance().getPhone());
        if (AccountManager.getInstance().getPhone().length() != 0 && AccountManager.getInstance().getPhone().length() == 11) {
            mLoginButton.setEnabled(true);
            mLoginButton.setBackgroundResource(R.mipmap.fk_login_btn_next);
        }

        // Registered after the field is filled, which is why the check above repeats
        // onPhoneChanged's rule for the stored phone.
        fn_login_name.setOnSuccessListener(this);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_fm_login;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @OnClick({R.id.bt_back, R.id.bt_login, R.id.fn_login_weixin, R.id.fn_login_qq, R.id.fn_login_xl, R.id.ll_agreement})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // These three buttons only call the presenter's onLoginSuccess, showProgress and
            // hideProgress; what follows is up to the presenter.
            case R.id.fn_login_weixin://微信登录
                presenter.onLoginSuccess();
                break;
            case R.id.fn_login_qq:
                presenter.showProgress();
                break;
            case R.id.fn_login_xl:
                presenter.hideProgress();
                break;
            case R.id.bt_back:
                back();
                break;
            case R.id.bt_login:
                // Any length other than 11 does nothing, and an 11-character value that
                // isMobileNumber rejects only shows a toast. A valid number travels as the PHONE
                // extra under request code 500, and onActivityResult does not check the request
                // code.
                if (fn_login_name.getPhone().length() == 11) {
                    if (!AppUtils.isMobileNumber(fn_login_name.getPhone())){
                        ToastUtils.showToast("手机号格式不正确哦!", false);
                        return;
                    }
                    Intent data = new Intent(getHostActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(data, 27);
                    IntentUtils.putUrl(data, "http://cs.community.example/app/user_agreement.html");
                    data.putExtra("PHONE", fn_login_name.getPhone());
                    startActivityForResult(data, 500);
                    IntentUtils.slideInFromRight(getHostActivity());
                }
                break;
            case R.id.ll_agreement:
                // Opens the agreement page without waiting for a result, unlike the login button
                // above.
                Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                IntentUtils.putSubType(intent, 12);
                IntentUtils.putUrl(intent, "http://cs.community.example/app/user_agreement.html");
                IntentUtils.putTitle(intent, getString(R.string.setting_agreement));
                IntentUtils.putShowTitle(intent, true);
                startActivity(intent);
                IntentUtils.slideInFromRight(getHostActivity());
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
     * Same stored-value reset and EVENT_CLEARDYNAMIC post as Fn_LoginCodeFm.onWxClick, but with no
     * toast and no result for a caller.
     */
    @Override
    public void onWxClick() {
        SpUtils.getInstance().putString(SpUtils.getInstance().dynamicUnreadKey, "0");
        SpUtils.getInstance().putString(SpUtils.getInstance().messageUnreadKey, "0");
        AppSettings.getInstance().putInt(AppSettings.systemNumKey, 0);
        AppSettings.getInstance().putInt(AppSettings.noticeNoKey, 0);
        AppSettings.getInstance().putInt(AppSettings.custemNoKey, 0);
        EventBus.getDefault().post(new EventMessage("EVENT_CLEARDYNAMIC"));
        getHostActivity().finish();
        IntentUtils.slideInFromLeft(getHostActivity());
    }

    @Override
    public void onSinaClick() {
        ToastUtils.showToast("绑定成功", false);
        getHostActivity().finish();
        IntentUtils.slideInFromLeft(getHostActivity());
    }

    /**
     * Same as Fn_LoginCodeFm.handleLoginResult: values are reset and the host finishes. A null or
     * empty mobile in the LoginBean then opens Fn_NomalActivity with subtype 14.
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
     * Left empty here; in Fn_LoginCodeFm this callback and the two below drive the resend label.
     */
    @Override
    public void onAgreementClick() {

    }

    @Override
    public void handleVerifyCodeResult(ApiResponse response) {

    }

    @Override
    public void onLoginClick() {

    }

    @Override
    public void back() {
        // Used both by the back button and by a result that asks this screen to close.
        getHostActivity().finish();
        IntentUtils.slideInFromLeft(getHostActivity());
    }

    @Override
    public void onPhoneChanged(String s) {
        // Mirrors the initData rule so the button tracks each edit: enabled only at exactly 11
        // trimmed characters.
        if (s.trim().length() != 0 && s.trim().length() == 11) {
            mLoginButton.setEnabled(true);
            mLoginButton.setBackgroundResource(R.mipmap.fk_login_btn_next);
        } else {
            mLoginButton.setEnabled(false);
            mLoginButton.setBackgroundResource(R.mipmap.fk_login_btn_unnext);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first. Only result code 500 with RESULT true, as
        // Fn_LoginCodeFm.onWxClick sets on its host, then closes this screen; data is read only
        // for code 500.
        presenter.onActivityResult2(requestCode, resultCode, data);
        if (resultCode == 500 && data.getBooleanExtra("RESULT", false)) {
            back();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
