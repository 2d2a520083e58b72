/*
 * Holds four message counters as ints. Each reads 0 when never set, so a missing value shows as
 * zero rather than null.
 */
package com.brimelor.community.bean.message;

import com.brimelor.community.bean.Base_Bean;

/**
 * des        消息统计情况
 */
public class MessageStatistics extends Base_Bean {
    /**
     * 通知消息数量
     */
    private int noticeNo;
    /**
     * 系统消息数量
     */
    private int systemNum;
    /**
     * 客服消息数量
     */
    private int cutomerServiceNum;
    /**
     * 笔记消息数量
     */
    private int buildNo;

    public int getNoticeNo() {
        return noticeNo;
    }

    /**
     * No range check is done: any int, including a negative one, is stored as given.
     */
    public void setNoticeNo(int noticeNo) {
        this.noticeNo = noticeNo;
    }

    public int getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(int systemNum) {
        this.systemNum = systemNum;
    }

    public int getCutomerServiceNum() {
        return cutomerServiceNum;
    }

    public void setCutomerServiceNum(int cutomerServiceNum) {
        this.cutomerServiceNum = cutomerServiceNum;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }
}
