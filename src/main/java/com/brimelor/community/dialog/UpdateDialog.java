/*
 * Shows a title, a body and a confirm button, with an optional cancel image button, and reports
 * the choice to an UpdateDialogListener. The constructor is private, so instances come only from
 * UpdateDialogBuilder, which stores the texts and listener and hands them to the dialog in build.
 * A click on confirm or cancel calls the listener first and then dismisses.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brimelor.community.R;

public class UpdateDialog extends Dialog implements
        View.OnClickListener {

    private Button confirmButton;
    private TextView contentView;
    private TextView titleView;
    private UpdateDialogListener listener;
    private ImageButton cancelButton;

    /// 根据这个属性判断是否可以取消
    public static boolean touchOutsideCancelable = true;

    private UpdateDialog(Context context) {
        super(context, R.style.myDialogTheme);
        init();
    }

    /**
     * init runs from the constructor, so the buttons and text views exist before the builder calls
     * the setters.
     */
    private void init() {
        this.setContentView(R.layout.systemdialog);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
    }

    private void setContent(CharSequence content) {
        contentView.setText(content);
    }

    private void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    private void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }

    private void setCancelText(CharSequence text) {
    }

    public void onClick(View v) {
        // A listener is required: a click on either button throws NullPointerException if the
        // builder was given none.
        if (listener == null) {
            throw new NullPointerException("not found onDialogClickListener");
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                listener.confirm();
                dismiss();
                break;

            case R.id.btn_cancel:
                listener.cancel();
                dismiss();
                break;
        }
    }

    public interface UpdateDialogListener {
        public void confirm();

        public void cancel();
    }

    //builder
    public static class UpdateDialogBuilder {
        private Context context;
        private UpdateDialogListener listener;
        /**
         * This is a CharSequence, unlike title, so styled text can reach the content view.
         */
        private CharSequence content;
        private String title;
        private String confirmText;
        private String cancelText;

        public UpdateDialogBuilder(Context context) {
            super();
            this.context = context;
        }

        public UpdateDialogBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public UpdateDialogBuilder withContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public UpdateDialogBuilder withListener(UpdateDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateDialogBuilder withConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public UpdateDialogBuilder withCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Same as build(true), so the dialog closes on an outside touch.
         */
        public UpdateDialog create() {
            return build(true);
        }

        public UpdateDialog createCancelable(boolean cancelable) {
            return build(cancelable);
        }

        /**
         * The parameter controls only outside-touch cancellation; back-key cancellation stays at
         * the Dialog default.
         */
        public UpdateDialog build(boolean touchOutsideCancelable) {
            UpdateDialog dialog = new UpdateDialog(context);
            dialog.setTitleText(title);
            dialog.setContent(content);
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            // TextUtils.isEmpty treats null and "" alike, so omitting withCancelText hides the
            // cancel button, and any other text shows it.
            if (TextUtils.isEmpty(cancelText)) {
                dialog.cancelButton.setVisibility(View.GONE);
            } else {
                dialog.cancelButton.setVisibility(View.VISIBLE);
            }
            // Because this writes the static, building a second dialog overwrites the value the
            // first one exposes.
            UpdateDialog.touchOutsideCancelable = touchOutsideCancelable;
            dialog.setCanceledOnTouchOutside(touchOutsideCancelable);
            dialog.listener = listener;
            return dialog;
        }
    }
}
