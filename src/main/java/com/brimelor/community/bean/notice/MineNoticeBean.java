/*
 * A per-type unread counter for the user's notices: a type string and an int count that defaults
 * to 0.
 */
package com.brimelor.community.bean.notice;

import com.brimelor.community.bean.Base_Bean;

/**
 * 我的通知统计
 */
public class MineNoticeBean extends Base_Bean {

    /*通知类型*/
    private String type;
    /*未读数*/
    private int num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
