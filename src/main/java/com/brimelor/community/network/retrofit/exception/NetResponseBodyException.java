/*
 * Checked exception whose only state is the given message.
 */
package com.brimelor.community.network.retrofit.exception;

/**
 * 返回数据体为空
 */

public class NetResponseBodyException extends Exception {

    public NetResponseBodyException(String error) {
        super(error);
    }
}
