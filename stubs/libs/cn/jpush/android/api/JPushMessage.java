// Stand-in for JPush's cn.jpush.android.api.JPushMessage, which no registry serves: the result of a tag,
// alias or mobile-number operation as the push service reports it. Called members only.
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {
    private final int sequence;
    private final int errorCode;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    /** The sequence number the app passed with the operation. */
    public int getSequence() {
        return sequence;
    }

    /** 0 for success, else the push service's error code. */
    public int getErrorCode() {
        return errorCode;
    }
}
