/*
 * Shows a non-cancelable notice with scrolling content, confirm and cancel buttons and a toggled
 * check image, and reports the outcome to a WelcomeDialogListener. All setters are private, so
 * WelcomeDialogBuilder is the way to fill in the texts and the listener. build runs the
 * constructor, which inflates the layout and wires the views, then applies them. Confirm passes
 * the checkbox state, cancel reports a cancel, and the back key counts as an unchecked confirm.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimelor.community.R;

public class WelcomeDialog extends Dialog implements
        View.OnClickListener {
    private Button confirmButton;
    private TextView contentView;
    private TextView titleView;
    private WelcomeDialogListener listener;
    private Button cancelButton;
    private ImageView checkBox;
    /**
     * Toggled by taps on the check image and passed to onConfirm; starts as false.
     */
    private boolean checked = false;

    private void initViews() {
        this.setContentView(R.layout.remind_dialog);
        contentView = (TextView) findViewById(R.id.contentView);
        // ScrollingMovementMethod lets long content scroll inside the text view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        titleView = (TextView) findViewById(R.id.titleView);
        checkBox = (ImageView) findViewById(R.id.checkBox);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        this.setOnKeyListener(keyListener);
        // Back presses do not cancel the dialog; keyListener handles them instead, and build also
        // disables outside touches.
        this.setCancelable(false);
    }

    public WelcomeDialog(Context context) {
        super(context, R.style.myDialogTheme);
        initViews();
    }

    public void onClick(View v) {
        // Every click on the three wired views needs a listener, so a dialog built without
        // withListener throws NullPointerException on the first click, even on the checkbox.
        if (listener == null) {
            throw new NullPointerException("not found onDialogClickListener");
        }
        if (v.getId() == R.id.btn_cancel) {
            listener.cancel();
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            listener.onConfirm(checked);
            dismiss();
        } else if (v.getId() == R.id.checkBox) {
            // Each tap flips checked and swaps the image: kuang when cleared, duihao when set.
            if (checked) {
                checked = false;
                checkBox.setImageResource(R.mipmap.kuang);
            } else {
                checked = true;
                checkBox.setImageResource(R.mipmap.duihao);
            }
        }

    }


    private void setListener(WelcomeDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a String, so setTitle(title) in build resolves to this overload and fills titleView
     * rather than the window title.
     */
    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void setContent(String content) {
        contentView.setText(content);
    }

    private void setCancelText(String text) {
        cancelButton.setText(text);
    }

    private void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public interface WelcomeDialogListener {
        void onConfirm(boolean checked);

        void cancel();
    }

    public static class WelcomeDialogBuilder {
        private String confirmText;
        private String cancelText;
        private String content;
        private String title;
        private Context mContext;
        private WelcomeDialogListener listener;

        public WelcomeDialogBuilder(Context mContext) {
            this.mContext = mContext;
        }

        public WelcomeDialogBuilder withConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public WelcomeDialogBuilder withCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public WelcomeDialogBuilder withContent(String content) {
            this.content = content;
            return this;
        }

        public WelcomeDialogBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public WelcomeDialogBuilder withListener(WelcomeDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public WelcomeDialog build() {
            WelcomeDialog dialog = new WelcomeDialog(mContext);
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.setCancelText(cancelText);
            dialog.setConfirmText(confirmText);
            dialog.setListener(listener);
            // Outside touches never close the dialog, matching the setCancelable(false) in
            // initViews.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    /**
     * Acts on the back key only when the repeat count is 0, which skips auto-repeats from a held
     * key. It confirms with false, dismisses and returns true to consume the event. It needs a
     * listener set through the builder.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                listener.onConfirm(false);
                dismiss();
                return true;
            }
            return false;
        }
    };
}
