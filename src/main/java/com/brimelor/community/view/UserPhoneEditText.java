/*
 * Phone field that keeps its text as at most 11 digits grouped 3-4-4 with spaces, and reports the
 * bare digits to the listener after each edit. The watcher strips every non-digit, regroups the
 * rest through format and writes the result back only when it differs from what is shown. The
 * formatting flag keeps that write-back from running the watcher's work a second time. getPhone
 * reads the digits back out of the displayed text.
 */
package com.brimelor.community.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Phone number field that shows the digits grouped as "134 5090 8902" and hands out the bare digits. The
 * listener hears the bare digits after every change.
 */
public class UserPhoneEditText extends AppCompatEditText {

    public interface PhoneInputListener {
        void onPhoneChanged(String phone);
    }

    private PhoneInputListener listener;
    private boolean formatting;

    public UserPhoneEditText(Context context) {
        this(context, null);
    }

    public UserPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 11 digits plus the two spaces
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires this watcher again; the flag makes that nested call return
                // at once, so formatting and the listener run once per edit.
                if (formatting) {
                    return;
                }
                formatting = true;
                String formatted = format(s.toString().replaceAll("\\D", ""));
                // Replacing only on a difference means a text that is already grouped is left
                // untouched.
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
                formatting = false;
                if (listener != null) {
                    listener.onPhoneChanged(getPhone());
                }
            }
        });
    }

    public void setOnSuccessListener(PhoneInputListener listener) {
        this.listener = listener;
    }

    /**
     * The digits typed, without the grouping spaces.
     */
    public String getPhone() {
        return getText() == null ? "" : getText().toString().replaceAll("\\D", "");
    }

    private static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        // Digits past the 11th are dropped and spaces go before the 4th and 8th digit:
        // "13450908902" becomes "134 5090 8902", "1345" becomes "134 5", and no digits give "".
        for (int i = 0; i < digits.length() && i < 11; i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
