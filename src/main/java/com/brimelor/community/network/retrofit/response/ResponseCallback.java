package com.brimelor.community.network.retrofit.response;

import com.brimelor.community.network.retrofit.exception.NetException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 网络请求回调. 调用方按需覆盖: 收到返回 onResponse / onSuccess, 请求失败 onError / onFailure.
 * 服务器拒绝(status 不为 0)仍走 onResponse / onSuccess, 由调用方判断 isSucess();
 * 返回的 code 不为 0、HTTP 错误、连不上服务器或解析失败走失败回调. 回调在调用方 observeOn 的线程上执行.
 */
public class ResponseCallback<T> extends Subscriber<ApiResponse<T>> {

    /*连不上服务器*/
    public static final int CODE_NETWORK = -1;
    /*返回的数据解析不了*/
    public static final int CODE_PARSE = -2;

    @Override
    public void onCompleted() {
    }

    /**
     * Final so subclasses cannot skip the null and code checks. They override the four hooks
     * instead.
     */
    @Override
    public final void onNext(ApiResponse<T> response) {
        if (response == null) {
            fail(new NetException(null, CODE_PARSE, "empty response", "数据解析失败"));
            return;
        }
        // A body arrived, but a non-zero code still counts as a failed request. The server message
        // serves as both the log message and the toast.
        if (response.getCode() != 0) {
            fail(new NetException(null, response.getCode(), response.getMessage(), response.getMessage()));
            return;
        }
        // A rejected status still goes here. Both hooks always run, in this order.
        onResponse(response);
        onSuccess(response);
    }

    @Override
    public final void onError(Throwable e) {
        NetException exception;
        // An upstream NetException is passed on as it is, keeping its own code and messages.
        if (e instanceof NetException) {
            exception = (NetException) e;
        } else if (e instanceof HttpException) {
            int httpCode = ((HttpException) e).code();
            exception = new NetException(e, httpCode, "HTTP " + httpCode, "服务器开小差了，请稍后再试");
        } else if (e instanceof IOException) {
            exception = new NetException(e, CODE_NETWORK, String.valueOf(e.getMessage()), "网络连接失败，请检查网络");
        } else {
            // 解析失败, 或成功回调里抛出的异常: 打出来, 免得被吞掉
            e.printStackTrace();
            exception = new NetException(e, CODE_PARSE, String.valueOf(e), "数据解析失败");
        }
        fail(exception);
    }

    private void fail(NetException exception) {
        // This resolves to the NetException overload, not onError(Throwable), so it does not loop
        // back into the mapping above. Both failure hooks always run, onError first.
        onError(exception);
        onFailure(exception);
    }

    /**
     * 收到返回; status 不为 0 时 isSucess() 为 false, getStatus() / getMessage() 是服务器的结果
     */
    public void onResponse(ApiResponse<T> response) {
    }

    /**
     * 收到返回, 紧接 onResponse 回调
     */
    public void onSuccess(ApiResponse<T> response) {
    }

    /**
     * 请求失败: 网络错误(code -1)、HTTP 错误(code 为 HTTP 状态码)、解析失败(code -2)
     * 或返回的 code 不为 0 (msg / toastMsg 为服务器的提示)
     */
    public void onError(NetException exception) {
    }

    /**
     * 请求失败, 与 onError(NetException) 同时回调
     */
    public void onFailure(NetException exception) {
    }
}
