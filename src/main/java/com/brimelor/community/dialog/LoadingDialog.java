/*
 * Shows a fixed message layout in a styled dialog, where setTitle writes the given text into the
 * jm_t text view instead of the window title.
 */
package com.brimelor.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brimelor.community.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.fork_nomal_dialog);
        setContentView(R.layout.fork_info_message);
    }

    public void setTitle(String text) {
        ((TextView) findViewById(R.id.jm_t)).setText(text);
    }
}
