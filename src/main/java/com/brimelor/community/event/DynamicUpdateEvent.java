/*
 * Event holding a message key and optionally a DynamicBean; background has no constructor
 * parameter and stays null unless assigned directly.
 */
package com.brimelor.community.event;

import com.brimelor.community.bean.dynamic.DynamicBean;

public class DynamicUpdateEvent {

    public String msg;

    public DynamicBean dynamicBean;

    public String background;

    public DynamicUpdateEvent(String msg) {
        this.msg = msg;
    }

    public DynamicUpdateEvent(String msg, DynamicBean dynamicBean) {
        this.msg = msg;
        this.dynamicBean = dynamicBean;
    }

}
