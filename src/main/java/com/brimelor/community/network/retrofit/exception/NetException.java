/*
 * Carries a numeric error code, a message and a separate toast text for a failed network request,
 * optionally wrapping its cause.
 */
package com.brimelor.community.network.retrofit.exception;

/**
 * 网络请求异常
 */

public class NetException extends Exception {

    /*错误码*/
    public int code;
    /*错误消息*/
    public String msg;

    public String toastMsg;

    public NetException(Throwable throwable, int code, String msg, String toastMsg) {
        super(throwable);
        this.code = code;
        this.msg = msg;
        this.toastMsg = toastMsg;
    }

    /**
     * Sets no cause and no toast text, and passes nothing to the superclass.
     */
    public NetException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
