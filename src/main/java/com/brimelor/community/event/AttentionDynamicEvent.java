/*
 * Event holding a message key with optional statistics, position, bean, background and theme data;
 * the constructors set only msg, or msg with a theme id and title, and any other field must be
 * assigned directly.
 */
package com.brimelor.community.event;

import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.message.MessageStatistics;

public class AttentionDynamicEvent {
    public String msg;

    public MessageStatistics statistics;

    public int position;

    public DynamicBean dynamicBean;

    public String background;
    public String themeId;
    public String themeTitle;

    public AttentionDynamicEvent(String msg) {
        this.msg = msg;
    }
    public AttentionDynamicEvent(String msg, String themeId,String themeTitle) {
        this.msg = msg;
        this.themeId = themeId;
        this.themeTitle = themeTitle;
    }
}
