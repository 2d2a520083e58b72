/*
 * Handles JPush broadcasts by their action. Registration, custom-message, notification-received,
 * rich-push and connection events are only logged. A notification tap parses the JSON in the
 * extras and routes on its "type" field. The routing depends on the static
 * MyApplication.mainActivity: when it is null, the splash screen is started in a new task, with
 * extras for the dynamic case; otherwise the running main screen switches tab, shows a dialog, or
 * a detail activity is opened. Any exception thrown while handling is caught and shown as a toast.
 */
package com.brimelor.community.broadcastserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brimelor.community.activity.Fn_NomalActivity;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.activity.SplashActivity;
import com.brimelor.community.dialog.TextDialog;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.log.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-MyReceiver";

    /**
     * Passed as the "from" extra so the opened detail screen can tell that it was started from a
     * push.
     */
    private static final String FROM_JPUSH = "JPUSH";//来源标识：极光推送

    /**
     * Public so the splash screen can read these extras and go on to the dynamic detail page after
     * startup.
     */
    public static final String KEY_IS_TO_DYNAMIC_DETAIL = "is_to_dynamicDetail";//是否跳转到动态详情页的key
    public static final String KEY_DYNAMIC_ID = "key_dynamicId";//动态id的key

    @Override
    public void onReceive(Context context, Intent intent) {
        // The catch covers the whole handler, so a parse error or a missing extra becomes a toast
        // instead of an uncaught exception.
        try {
            Bundle bundle = intent.getExtras();
            // dumpExtras reads the bundle's keys, so a null extras Bundle throws here and goes to
            // the catch block.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
                // The extras JSON becomes a String map. A null result or an empty object ends the
                // handling before any routing.
                Map<String, String> extraMap = JSON.parseObject(extrasStr,Map.class);
                if (extraMap == null || extraMap.size() == 0){
                    return;
                }
                String type = extraMap.get("type");
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // A type that matches none of the three branches falls through and does nothing.
                if ("mineNotice".equals(type)) {//我的（个人通知）
                    if (MyApplication.mainActivity == null) {//APP未启动
                        // The application context is not an Activity, which is why
                        // FLAG_ACTIVITY_NEW_TASK is added before starting the splash screen.
                        Intent intent1 = new Intent(MyApplication.getContext(), SplashActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键
                        MyApplication.getContext().startActivity(intent1);
                    } else {
                        // Tab index 2 is chosen directly on the existing main screen, and no new
                        // activity is started.
                        MyApplication.mainActivity.switchTab(2);
                    }
                }else if ("shortNews".equals(type)) {//快讯推送
                    // mainActivity may be null when the app is not running; then the splash screen
                    // starts the app instead of building the dialog.
                    if (MyApplication.mainActivity == null) {//APP未启动
                        Intent intent1 = new Intent(MyApplication.getContext(), SplashActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键
                        MyApplication.getContext().startActivity(intent1);
                        return;
                    }
                    // The dialog needs a live activity window, so it is only built after the null
                    // check above.
                    TextDialog dialog = new TextDialog(MyApplication.mainActivity);
                    // The content and title values come straight from the map, and a missing key
                    // yields null.
                    dialog.setTexts(extraMap.get("content"), extraMap.get("title"));
                    dialog.show();
                } else if ("dynamic".equals(type)) {//动态推送
                    String dynamicId = extraMap.get("dynamicId");
                    if (MyApplication.mainActivity == null) {//APP未启动
                        Intent intent1 = new Intent(MyApplication.getContext(), SplashActivity.class);
                        // Both extras travel through the splash screen, which uses them to open
                        // the dynamic detail page once the app has started.
                        intent1.putExtra(KEY_IS_TO_DYNAMIC_DETAIL,true);//动态详情页
                        intent1.putExtra(KEY_DYNAMIC_ID,dynamicId);//动态id
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键
                        MyApplication.getContext().startActivity(intent1);
                    } else {
                        // The app is already running, so Fn_NomalActivity opens directly with
                        // sub-type 17, the dynamic id and the JPUSH source tag.
                        Intent intent1 = new Intent(context, Fn_NomalActivity.class);
                        IntentUtils.putSubType(intent1, 17);
                        IntentUtils.putDynamicId(intent1,dynamicId);//动态id
                        intent1.putExtra("from", FROM_JPUSH);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键
                        context.startActivity(intent1);
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    // 打印所有的 intent extra 数据
    private static String dumpExtras(Bundle bundle) {
        // Builds the log text with one line per extra. NOTIFICATION_ID is read as an int and
        // CONNECTION_CHANGE as a boolean, matching how they are stored. EXTRA is expanded into one
        // line per JSON key, and every other key is read as a String.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA adds no line and only logs at info level.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // For extras {"type":"dynamic","dynamicId":"5"} this appends two lines, one
                    // with the value type - dynamic and one with dynamicId - 5.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged, and lines appended earlier stay in the result.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // getString returns null for a value that is not a String, so such keys log
                // "value:null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {

    }
}
