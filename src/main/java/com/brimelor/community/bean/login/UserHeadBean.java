/*
 * One default avatar choice with its gender and a local select flag, all read and written directly
 * through getters and setters.
 */
package com.brimelor.community.bean.login;

import com.brimelor.community.bean.Base_Bean;

/**
 * 默认头像
 */
public class UserHeadBean extends Base_Bean {

    /*头像*/
    private String avatar;
    /*性别*/
    private String gender;
    /*是否选中(本地)*/
    private boolean select;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * select defaults to false, so no avatar is selected until setSelect(true) is called.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
