/*
 * Receives the results of JPush tag, tag-check, alias and mobile-number operations and writes one
 * log line for each under the tag "JPushTagAlias". Each callback only picks an action label and
 * passes the message to log.
 */
package com.brimelor.community.utils;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.brimelor.community.utils.log.Logger;

/**
 * JPush 标签、别名、手机号设置结果的处理：记录成功或失败（错误码）
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "JPushTagAlias";

    private static TagAliasOperatorHelper sInstance;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TagAliasOperatorHelper();
        }
        return sInstance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    /**
     * Error code 0 means success.
     */
    private void log(String action, JPushMessage message) {
        // Success goes to the info log and any non-zero code goes to the error log together with
        // that code; both lines carry the operation's sequence number.
        if (message.getErrorCode() == 0) {
            Logger.i(TAG, action + " operation succeeded, sequence " + message.getSequence());
        } else {
            Logger.e(TAG, action + " operation failed, sequence " + message.getSequence() + ", error code " + message.getErrorCode());
        }
    }
}
