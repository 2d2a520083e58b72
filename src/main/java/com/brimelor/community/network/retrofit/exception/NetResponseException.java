/*
 * Checked exception that stores just the message passed in.
 */
package com.brimelor.community.network.retrofit.exception;

/**
 * 请求网络错误
 */

public class NetResponseException extends Exception {

    public NetResponseException(String error) {
        super(error);
    }
}
