/*
 * General-purpose event whose msg key comes with one payload, chosen by the constructor:
 * statistics, a position with a DynamicBean, a ThemeBean, a background string, a theme id and
 * title, a boolean flag or a MoodDynamicBean. Fields that a constructor does not set keep null, 0
 * or false.
 */
package com.brimelor.community.event;

import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.message.MessageStatistics;
import com.brimelor.community.bean.mood.MoodDynamicBean;
import com.brimelor.community.bean.theme.ThemeBean;

public class EventMessage {
    public String msg;

    public MessageStatistics statistics;

    public DynamicBean dynamicBean;

    public ThemeBean themeBean;

    public int position;

    public MoodDynamicBean moodDynamicBean;

    public String background;
    public String themeId;
    public String themeTitle;

    public boolean flag;

    public EventMessage(String msg) {
        this.msg = msg;
    }

    public EventMessage(String msg, MessageStatistics statistics) {
        this.msg = msg;
        this.statistics = statistics;
    }

    public EventMessage(String msg, int position,DynamicBean dynamicBean) {
        this.msg = msg;
        this.position = position;
        this.dynamicBean = dynamicBean;
    }

    public EventMessage(String msg, ThemeBean themeBean) {
        this.msg = msg;
        this.themeBean = themeBean;
    }

    /**
     * The two-string constructor stores the second string as background, while the three-string
     * form below stores theme id and title, so the number of arguments decides which fields are
     * set.
     */
    public EventMessage(String msg, String background) {
        this.msg = msg;
        this.background = background;
    }

    public EventMessage(String msg, String themeId, String themeTitle) {
        this.msg = msg;
        this.themeId = themeId;
        this.themeTitle = themeTitle;
    }

    public EventMessage(String msg, boolean flag) {
        this.msg = msg;
        this.flag = flag;
    }

    public EventMessage(String msg, MoodDynamicBean moodDynamicBean) {
        this.msg = msg;
        this.moodDynamicBean = moodDynamicBean;
    }
}
