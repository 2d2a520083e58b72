/*
 * Checked exception that only carries the message it is given.
 */
package com.brimelor.community.network.retrofit.exception;

/**
 * 请求没有 code 节点
 */

public class NetNoDataCodeException extends Exception {
    public NetNoDataCodeException(String error) {
        super(error);
    }
}
