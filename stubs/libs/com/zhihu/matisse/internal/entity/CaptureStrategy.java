// Stand-in for Zhihu Matisse's com.zhihu.matisse.internal.entity.CaptureStrategy (library not served).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
