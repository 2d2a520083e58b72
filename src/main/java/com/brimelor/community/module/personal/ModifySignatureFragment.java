/*
 * Edits the user's signature, shows how many double-weight characters are still allowed, and saves
 * it with the account service. The fragment is its own TextWatcher: each edit recomputes the
 * weighted length, where each character accepted by isCjkChar weighs 2, and trims the text once it
 * goes above 30. Saving sends only the signature, with avatar, nickname and gender empty; an empty
 * signature is replaced by a fixed default sentence. On success the user info is stored, result 11
 * is set and the host finishes.
 */
package com.brimelor.community.module.personal;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.utils.LoadDataPostJsonObject;
import com.brimelor.community.utils.StatusBarUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifySignatureFragment extends Fork_BaseFm implements TextWatcher {
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_size)
    TextView tv_size;
    public int maxLength = 30;

    @Override
    public int getLayoutId() {
        return R.layout.signature_fragment_layout;
    }

    @Override
    public String getTitle() {
        return "编辑个性签名";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustTitleBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen
                .home_title_height), true);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = getHostActivity();
        init();

    }

    private void init() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setTextColor(Color.parseColor("#25DED4"));
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // The watcher is added before the prefill, so the stored signature is counted, trimmed if
        // needed, and tv_size is set at once.
        et.addTextChangedListener(this);
        et.setText(UserManager.getInstance().getUserSignature());
    }

    @OnClick({R.id.tv_top_right})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_top_right:
                // The signature is sent untrimmed, so text made only of spaces is saved as it is
                // rather than replaced by the default.
                submitSignature("", "", "", et.getText().toString());
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Remaining weighted room, halved for display. Example: "ab" gives 30 - 2 = 28, shown as
        // 14; "abc" gives 27, shown as 13 by integer division.
        int l = 30 - (countCjkChars(s) + s.length());
        tv_size.setText((l / 2) + "");
        // Over the limit, one trailing character is dropped. setText reruns this method, so the
        // "0" in tv_size is overwritten with the value for the shorter text, and a longer paste is
        // cut by one character per pass.
        if (countCjkChars(s) + s.length() > 30) {
            tv_size.setText("0");
            et.setText(s.subSequence(0, s.length() - 1));
            et.setSelection(et.getText().length());
        }
    }

    private void submitSignature(String avatar, String nickName, String gender, String signature) {
        // Unlike the nickname screen, there is no minimum-length check before the request.
        showProgress();
        RetrofitClient.getAccountService().saveUser(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("avatar", "userNickName",
                        "gender", "userSignature"), avatar, nickName, gender, TextUtils.isEmpty(signature) ? "这家伙很懒，什么也没留下！" : signature)).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onResponse(ApiResponse<UserInfoBean> response) {
                hideProgress();
                // Success needs status 0 and non-null data. Result code 11 goes to the host before
                // it finishes.
                if (response.getStatus() == 0 && response.getData() != null) {
                    UserInfoBean data = response.getData();
                    UserManager.getInstance().setUserInfo(data);
                    getHostActivity().setResult(11);
                    getHostActivity().finish();
                } else {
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
     * Returns 0 for null or empty input.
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
     * Also accepts full-width forms, CJK punctuation and general punctuation, so such marks weigh
     * 2 as well.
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
