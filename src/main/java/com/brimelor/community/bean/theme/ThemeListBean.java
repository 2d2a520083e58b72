package com.brimelor.community.bean.theme;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 主题列表
 */
public class ThemeListBean extends Base_Bean {

    /*主题*/
    private List<ThemeBean> data;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<ThemeBean> getData() {
        return data;
    }

    public void setData(List<ThemeBean> data) {
        this.data = data;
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
