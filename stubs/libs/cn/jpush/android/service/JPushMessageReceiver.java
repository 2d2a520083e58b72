// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver, which no registry serves. It is a
// plain BroadcastReceiver: the push service's result broadcast (ACTION_RECEIVE_MESSAGE, extras
// EXTRA_OPERATOR = one of the OPERATOR_* names, EXTRA_SEQUENCE, EXTRA_ERROR_CODE) is handed to the
// matching on*OperatorResult hook. Called members only.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATOR = "operator";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String OPERATOR_TAG = "tag";
    public static final String OPERATOR_CHECK_TAG = "check_tag";
    public static final String OPERATOR_ALIAS = "alias";
    public static final String OPERATOR_MOBILE_NUMBER = "mobile_number";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0), intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        String operator = intent.getStringExtra(EXTRA_OPERATOR);
        if (OPERATOR_TAG.equals(operator)) {
            onTagOperatorResult(context, message);
        } else if (OPERATOR_CHECK_TAG.equals(operator)) {
            onCheckTagOperatorResult(context, message);
        } else if (OPERATOR_ALIAS.equals(operator)) {
            onAliasOperatorResult(context, message);
        } else if (OPERATOR_MOBILE_NUMBER.equals(operator)) {
            onMobileNumberOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
