/*
 * Shows short or long toasts with the context from NetworkUtils and keeps a reference to the last
 * toast so that a new one cancels it. API status codes map to one of two string resources.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brimelor.community.R;

/**
 * 吐司工具类：同一时间只显示一个吐司，新的替换旧的。isError 为 true 的提示（失败、异常）显示得更久。
 * 须在主线程调用。
 */
public class ToastUtils {

    /** 网络异常时回调里放进 ApiResponse 的状态码 */
    private static final int STATUS_NET_ERROR = 100000;

    private static Toast toast;

    public static void showToast(String msg) {
        showToast(msg, false);
    }

    /**
     * An empty message shows nothing.
     */
    public static void showToast(String msg, boolean isError) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context context = NetworkUtils.getContext();
        // Cancelling the previous toast first keeps only the newest one on screen instead of
        // queueing them.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, isError ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showResToast(int resId, boolean isError) {
        showToast(NetworkUtils.getContext().getString(resId), isError);
    }

    /**
     * 按接口返回的状态码提示：网络异常（100000）提示网络不给力，其他非 0 状态提示操作失败。0 不提示。
     */
    public static void showStatusToast(int status, boolean isError) {
        if (status == 0) {
            return;
        }
        // For example, status 100000 shows the network-error text and status 500 shows the generic
        // failure text.
        showResToast(status == STATUS_NET_ERROR ? R.string.utils_toast_net_error : R.string.utils_toast_failed, isError);
    }
}
