/*
 * Wraps an input connection so that a backspace, whether it arrives as a text deletion or as a
 * delete key press, is first offered to an optional listener. When the listener returns true the
 * wrapped connection never sees the backspace; otherwise the call is forwarded unchanged.
 */
package com.brimelor.community.view.customview;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 回退键监听
 */
public class BackSpaceInputConnection extends InputConnectionWrapper {
    private BackSpaceListener backSpaceListener;

    public BackSpaceInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Short-circuit: the wrapped deletion runs only when no listener is set or the
            // listener returns false.
            return (backSpaceListener != null && backSpaceListener.onBackSpace())
                    || super.deleteSurroundingText(beforeLength, afterLength);


    }

    public void setBackSpaceListener(BackSpaceListener backSpaceListener) {
        this.backSpaceListener = backSpaceListener;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only a delete key going down is offered to the listener; key-up events and all other
        // keys always reach the wrapped connection.
        return ((event.getKeyCode() == KeyEvent.KEYCODE_DEL
                && event.getAction() == KeyEvent.ACTION_DOWN) &&
                ((backSpaceListener != null && backSpaceListener.onBackSpace()))
                || super.sendKeyEvent(event));
    }


    public interface BackSpaceListener {
        boolean onBackSpace();
    }
}
