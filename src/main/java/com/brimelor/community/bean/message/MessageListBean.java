package com.brimelor.community.bean.message;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 系统消息列表
 */
public class MessageListBean extends Base_Bean {

    /*消息*/
    private List<MessageBean> data;
    /*最新时间*/
    private long latest;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }

    public long getLatest() {
        return latest;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
