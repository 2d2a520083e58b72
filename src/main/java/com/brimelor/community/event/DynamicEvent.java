/*
 * Event holding a message key and, depending on the constructor used, either a DynamicBean or a
 * theme id and title; fields that are not passed stay null.
 */
package com.brimelor.community.event;

import com.brimelor.community.bean.dynamic.DynamicBean;

public class DynamicEvent {

    public String msg;
    public DynamicBean dynamicBean;
    public String themeId;
    public String themeTitle;

    public DynamicEvent(String msg) {
        this.msg = msg;
    }
    public DynamicEvent(String msg, DynamicBean dynamicBean) {
        this.msg = msg;
        this.dynamicBean = dynamicBean;
    }

    public DynamicEvent(String msg, String themeId,String themeTitle) {
        this.msg = msg;
        this.themeId = themeId;
        this.themeTitle = themeTitle;
    }

}
