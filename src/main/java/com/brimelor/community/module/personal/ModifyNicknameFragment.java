/*
 * Edits the user's nickname and saves it with the account service. The field is prefilled from
 * UserManager and capped at a weighted length of 30, where each character accepted by isCjkChar
 * weighs 2 and any other character weighs 1. Saving sends the trimmed nickname with the avatar and
 * gender taken from the host activity's intent, plus an empty signature. On success the returned
 * user info is stored, result code 11 is set and the host finishes. onResume applies the day or
 * night colours according to AccountManager.
 */
package com.brimelor.community.module.personal;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.view.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyNicknameFragment extends Fork_BaseFm {
    @BindView(R.id.nikename)
    EditText nickname;
    @BindView(R.id.tv_top_right)
    TextView save;
    /**
     * Intent extra keys read from the host activity. A missing extra leaves the matching field
     * null in the save request.
     */
    public static final String GENDER = "gender";
    public static final String AVATAR = "avatar";
    private String avatar;
    private String gender;
    /**
     * Used here only to apply theme colours to the nickname field; it is created in initData.
     */
    private LoadingDialog themeHelper;

    @Override
    public String getTitle() {
        return getString(R.string.modify_nikename_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_nickname;
    }

    @Override
    public void initData() {
        super.initData();
        themeHelper = LoadingDialog.create(mContext);
        Intent intent = getHostActivity().getIntent();
        avatar = intent.getStringExtra(AVATAR);
        gender = intent.getStringExtra(GENDER);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isNightMode())
            applyNightTheme();
        else applyDayTheme();
    }

    private void init() {
        // The length filter caps raw characters at 30, and the watcher below also caps the
        // weighted length.
        nickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        save.setVisibility(View.VISIBLE);
        save.setText(getString(R.string.modify_nikename_save));
        rightText.setTextColor(Color.parseColor("#25DED4"));
        // The listener is set by hand because this class has no OnClick binding.
        save.setOnClickListener(this);
        // The field is prefilled before the watcher is added, so a stored nickname is not trimmed
        // by it.
        nickname.setText(UserManager.getInstance().getUserNickName());
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The weighted length is countCjkChars plus length, so each CJK character counts
                // twice. Example: 15 Chinese characters give 15 + 15 = 30 and stay, but a 16th
                // gives 32 and is dropped. Because setText runs this watcher again, a longer paste
                // is cut by one trailing character per pass until it fits.
                if (countCjkChars(s) + s.length() > 30) {
                    nickname.setText(s.subSequence(0, s.length() - 1));
                    // setText moves the cursor, so it is put back at the end.
                    nickname.setSelection(nickname.getText().length());
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_top_right:
                // Sends the trimmed nickname with an empty signature.
                submitProfile(avatar, nickname.getText().toString().trim(), gender, "");
                break;
        }
    }


    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        themeHelper.applyDayColor(rootView, R.id.nikename, R
                .color.layout_item_nomal_day);
    }

    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        // Sets the nikename view's colours from the night colour resources.
        themeHelper.applyNightColor(rootView, R.id.nikename, R
                .color.setting_item_text_night);
        themeHelper.applyDayColor(rootView, R.id.nikename, R
                .color.layout_item_nomal_night);
    }

    private void submitProfile(String avatar, String nickName, String gender, String signature) {
        // Rejects an empty name, or one shorter than 2 characters, with a toast and sends no
        // request.
        if (TextUtils.isEmpty(nickName) || nickName.length() < 2) {
            ToastUtils.showToast(getString(R.string.modify_nikename_tips));
            hideProgress();
            return;
        }
        showProgress();
        // The four keys are paired in order with avatar, nickName, gender and signature to build
        // the JSON body. The request runs on the io scheduler and the callbacks run on the main
        // thread.
        RetrofitClient.getAccountService().saveUser(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("avatar", "userNickName",
                        "gender", "userSignature"), avatar, nickName, gender, signature)).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onResponse(ApiResponse<UserInfoBean> response) {
                hideProgress();
                // Success needs status 0 and non-null data. The host receives result code 11
                // before it finishes.
                if (response.getStatus() == 0 && response.getData() != null) {
                    UserInfoBean data = response.getData();
                    UserManager.getInstance().setUserInfo(data);
                    getHostActivity().setResult(11);
                    getHostActivity().finish();
                } else {
                    // Any other status shows the server's message.
                    ToastUtils.showToast(response.getMessage());
                }

            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showResToast(R.string.prompt_net_exception, true);
                hideProgress();
            }
        });

    }

    /**
     * Returns 0 for null or empty input; otherwise it counts, one char at a time, the chars that
     * isCjkChar accepts.
     */
    private int countCjkChars(CharSequence chars) {
        int count = 0;
        if (!TextUtils.isEmpty(chars)) {
            for (int i = 0; i < chars.length(); i++) {
                if (isCjkChar(chars.charAt(i))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Besides ideographs, it also accepts full-width forms, CJK punctuation and general
     * punctuation, so a full-width comma weighs 2 toward the limit.
     */
    private boolean isCjkChar(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }
}
