/*
 * Root of the app's beans: Serializable, with a local code and a list layout type.
 */
package com.brimelor.community.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
public class Base_Bean implements Serializable {

    /*返回码(本地, 如 4020 动态已删除)*/
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 列表布局类型, 多布局列表按它选模板
     */
    public int getItemViewType() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }
}
