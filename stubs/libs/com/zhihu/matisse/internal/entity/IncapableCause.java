// Stand-in for Zhihu Matisse's com.zhihu.matisse.internal.entity.IncapableCause (library not served): why an
// item can't be chosen; the picker screen shows the message.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {

    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
