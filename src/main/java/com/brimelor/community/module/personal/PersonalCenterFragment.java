/*
 * Shows the signed-in user's avatar, nickname, gender and signature and lets the user change them.
 * Clicks on the rows start Fn_NomalActivity with a subtype, or open a gender dialog whose choice
 * goes through ProfilePresenter to the server. The presenter calls back into this fragment to show
 * and hide the saving dialog and to redraw from UserManager after a save. Results with request
 * code 20001 trigger a redraw, and all other request codes go to the Permissions helper.
 */
package com.brimelor.community.module.personal;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.common.Permissions;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.dialog.FullScreenDialog;
import com.brimelor.community.dialog.LoadingDialog;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;

/**
 * 个人资料
 *
 */

public class PersonalCenterFragment extends Fork_BaseFm implements View.OnClickListener, ProfileContract.View2 {

    /**
     * Built again by showGenderDialog on every click of the gender row, so it is null until that
     * row has been clicked once.
     */
    private FullScreenDialog genderDialog;
    @BindView(R.id.left_back)
    ImageView leftBack;
    @BindView(R.id.left_back_layout)
    LinearLayout left_back_layout;
    @BindView(R.id.text_nikename)
    TextView nickname;
    @BindView(R.id.text_gener)
    TextView gener;
    @BindView(R.id.user_head)
    SimpleDraweeView userHead;
    @BindView(R.id.nikename_layout)
    LinearLayout nicknameLayout;
    @BindView(R.id.sex_layout)
    LinearLayout sexLayout;
    @BindView(R.id.signature_layout)
    RelativeLayout signature_layout;

    @BindView(R.id.text_signature)
    TextView tv_signature;
    @BindView(R.id.ll_top)
    RelativeLayout ll_top;


    /**
     * Holds the gender code that submitProfile sends, either "1" or "0" after a choice, or the
     * value read from UserManager by refreshUserInfo.
     */
    private String gender;
    private ProfileContract.Presenter presenter;
    /**
     * Reused by the nickname and signature rows, so each of them sets its own subtype before
     * starting the activity.
     */
    private Intent intent;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {

        return R.layout.personal_center_fragment;
    }

    @Override
    public void initData() {

        super.initData();
        // The presenter's constructor calls setPresenter on this fragment, so presenter is set
        // before any click can reach submitProfile.
        new ProfilePresenter(this);
        initListeners();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initListeners() {

        intent = new Intent(getActivity(), Fn_NomalActivity.class);
        userHead.setOnClickListener(this);
        left_back_layout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        signature_layout.setOnClickListener(this);
        // Called after the listeners are set so the bound views show the stored user data as soon
        // as the screen opens.
        refreshUserInfo();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.nikename_layout:
                // Request code 20001 is the one onActivityResult checks, so a matching result code
                // from the nickname screen redraws this page.
                IntentUtils.putSubType(intent, 10);
                intent.putExtra("avatar", UserManager.getInstance().getAvatar());
                intent.putExtra("gender", UserManager.getInstance().getGender());
                startActivityForResult(intent, 20001);
                IntentUtils.slideInFromRight(getActivity());
                break;

            case R.id.signature_layout:
                IntentUtils.putSubType(intent, 19);
                startActivityForResult(intent, 20001);
                IntentUtils.slideInFromRight(getActivity());
                break;

            case R.id.sex_layout:
                // showGenderDialog must run first because it creates genderDialog and wires its
                // three buttons to this fragment's onClick.
                showGenderDialog();
                genderDialog.show();
                break;

            case R.id.user_head:
                if (AccountManager.getInstance().isLoggedIn()) {
                    intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 24);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                } else {
                    // This local intent shadows the field.
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putSubType(intent, 0);
                    startActivity(intent);
                    IntentUtils.slideInFromRight(getActivity());
                }
                break;

            case R.id.left_back_layout:
                getActivity().finish();
                break;

            case R.id.man:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                // Example: the stored gender is "0" and the user taps the male button, so gender
                // becomes "1", the label shows 男, and isProfileChanged lets submitProfile send the
                // change.
                gender = "1";
                gener.setText("男");
                submitProfile();
                break;

            case R.id.women:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                gender = "0";
                gener.setText("女");
                submitProfile();
                break;

            // Cancel only closes the dialog; gender and the label keep their earlier values.
            case R.id.cancel:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                break;
            default:

                break;
        }
    }

    private void showGenderDialog() {

        genderDialog = new FullScreenDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        genderDialog.setContentView(R.layout.gener_choice_dialog);
        // setViews needs the host window and its WindowManager, so the fragment must be attached
        // to an activity here.
        genderDialog.setViews(getActivity().getWindowManager(), getActivity().getWindow(), null, null);

        genderDialog.setCancelable(true);
        genderDialog.setCanceledOnTouchOutside(true);

        genderDialog.findViewById(R.id.man).setOnClickListener(this);
        genderDialog.findViewById(R.id.women).setOnClickListener(this);
        genderDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * True when the UserManager avatar differs from the avatar AccountManager saved, or when the
     * chosen gender differs from the stored one; TextUtils.equals counts two nulls as equal.
     */
    private boolean isProfileChanged() {
        return !TextUtils.equals(UserManager.getInstance().getAvatar(), AccountManager.getInstance().getSavedAvatar())
                || !TextUtils.equals(UserManager.getInstance().getGender(), gender);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 redraws for request 20001; any other request code is passed to the
        // settings-result handler in Permissions.
        if (requestCode == 20001) {
            if (resultCode == 11)
                refreshUserInfo();
        } else {
            Permissions.onSettingsResult(requestCode, getActivity());
        }
    }

    @Override
    public void refreshUserInfo() {
        // The null checks let the presenter's asynchronous callback call this when the views are
        // not bound.
        if (userHead != null)
            FrescoLoader.getInstance().loadImage(userHead, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
        if (nickname != null)
            nickname.setText(UserManager.getInstance().getUserNickName());
        if (gener != null) {
            // Any stored value other than "0", null included, is shown as 男.
            gener.setText(TextUtils.equals(UserManager.getInstance().getGender(), "0") ? "女" : "男");
            // Copies the stored gender into the field so the next isProfileChanged compares
            // against the newest saved value.
            gender = UserManager.getInstance().getGender();
        }
        if (gener != null) {
            tv_signature.setText(UserManager.getInstance().getUserSignature());
        }
    }

    public void submitProfile() {
        if (AccountManager.getInstance().isLoggedIn() && isProfileChanged())
            presenter.submitProfile("", nickname.getText().toString(), gender, "");
    }

    @Override
    public void showSavingDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Created lazily and reused on later saves; it is skipped when the activity is gone or
            // finishing, so no dialog is attached to a dead window.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setTitle("正在保存用户信息");
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void finish() {
        // Waits 2000 ms on a Handler bound to the calling thread's looper, then checks again that
        // the activity is still there, because the fragment may detach during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideLoading();
                    getActivity().finish();
                }
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the title bar on every resume, using the home title height as the base
        // height.
        StatusBarUtils.adjustTitleBar(getContext(), ll_top, ll_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);

        // Reloads the avatar on each resume so a change made in a started activity shows when the
        // user comes back.
        if (userHead != null)
            FrescoLoader.getInstance().loadImage(userHead, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
    }
}
