/*
 * Event with a message key; its constructor sets only msg, leaving the bean and theme fields null.
 */
package com.brimelor.community.event;

import com.brimelor.community.bean.dynamic.DynamicBean;

public class ThemeEvent {

    public String msg;

    public DynamicBean dynamicBean;

    public String themeId;
    public String themeTitle;

    public ThemeEvent(String msg) {
        this.msg = msg;
    }

}
