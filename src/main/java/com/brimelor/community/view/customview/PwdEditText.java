/*
 * An edit text whose input connection is one long-lived backspace-intercepting wrapper. The
 * wrapper is built once with no target, and each time the framework asks for a connection the
 * newly created one is plugged into it, so a listener set earlier keeps working when the keyboard
 * reconnects.
 */
package com.brimelor.community.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class PwdEditText extends AppCompatEditText {

    private   BackSpaceInputConnection inputConnection;


    public PwdEditText(Context context) {
        super(context);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inputConnection = new BackSpaceInputConnection(null, true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        inputConnection.setTarget(super.onCreateInputConnection(outAttrs));
        return inputConnection;
    }

    public void setBackSpaceListener(BackSpaceInputConnection.BackSpaceListener listener) {
        // The listener is stored on the wrapper, so it can be set before any input connection
        // exists.
        inputConnection.setBackSpaceListener(listener);
    }
}
