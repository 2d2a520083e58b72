/*
 * Checked exception holding nothing beyond the supplied message text.
 */
package com.brimelor.community.network.retrofit.exception;

/**
 * 请求不允许的数据
 */

public class NetNoDataTypeException extends Exception {
    public NetNoDataTypeException(String error) {
        super(error);
    }
}
