/*
 * Holds one theme category as getters and setters: colour, icon, id, name and a status flag.
 * ThemeSquareActivity reads status 1 as the selected tab and rewrites the flag on every selection,
 * so it carries screen state as well as server data.
 */
package com.brimelor.community.bean.theme;

import com.brimelor.community.bean.Base_Bean;

/**
 * 主题分类
 */
public class ThemeTypeBean extends Base_Bean {

    /*颜色*/
    private String color;
    /*图标*/
    private String icon;
    /*状态 1 已关注*/
    private int status;
    /*分类 id*/
    private String id;
    /*名称*/
    private String name;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    /**
     * selectCategory overwrites this locally, with 1 for the chosen tab and 0 for all others.
     */
    public void setStatus(int status) {
        this.status = status;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
