/*
 * Builds a two-button dialog from the utils_common_dialog layout and style. The fluent setters
 * fill the title, content and button labels, and each returns the same dialog so calls can chain.
 * A click on either button calls the listener's confirm or cancel and then dismisses the dialog. A
 * cancel by back key or outside touch reaches cancel through the listener set in the constructor.
 * The listener may be null or set after construction, because every path checks it at the moment
 * of the event.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brimelor.community.R;

/**
 * 通用对话框：标题、内容、确定和取消两个按钮。空标题时不显示标题。
 * 点任一按钮先回调监听，再关闭对话框；按返回键或点外面关闭时回调 cancel。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickListener {
        void confirm();

        void cancel();
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmView;
    private final TextView cancelView;
    private OnDialogClickListener listener;

    public CommonDialog(Context context) {
        super(context, R.style.utils_common_dialog);
        setContentView(R.layout.utils_common_dialog);
        titleView = (TextView) findViewById(R.id.utils_dialog_title);
        contentView = (TextView) findViewById(R.id.utils_dialog_content);
        confirmView = (TextView) findViewById(R.id.utils_dialog_confirm);
        cancelView = (TextView) findViewById(R.id.utils_dialog_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // This covers the back key and outside touches. dismiss() after a button click does not
        // fire it, so cancel is not reported twice.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    public CommonDialog setTitleText(String title) {
        titleView.setText(title);
        // A null or "" title is set to GONE rather than INVISIBLE, so it also gives up its space
        // in the layout.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public CommonDialog setButtons(String confirmText, String cancelText) {
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        return this;
    }

    public CommonDialog setListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == confirmView) {
                listener.confirm();
            } else {
                listener.cancel();
            }
        }
        dismiss();
    }
}
