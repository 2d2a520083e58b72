/*
 * One selectable mood with an id, name, background, description, and a back flag that the field
 * comment marks as the local selection state.
 */
package com.brimelor.community.bean.mood;

import com.brimelor.community.bean.Base_Bean;

/**
 * 心情
 */
public class MoodBean extends Base_Bean {

    /*心情 id*/
    private String id;
    /*名称*/
    private String name;
    /*背景*/
    private String backgroud;
    /*是否选中(本地)*/
    private boolean back;
    /*描述*/
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    /**
     * back defaults to false, so no mood is selected until setBack(true) is called.
     */
    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
