package com.brimelor.community.bean.login;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 用户列表
 */
public class UserListBean extends Base_Bean {

    /*用户*/
    private List<UserInfoBean> data;
    /*下一页, 0 为没有更多*/
    private int nextCursor;
    /*当前页*/
    private int pageNo;

    public List<UserInfoBean> getData() {
        return data;
    }

    public void setData(List<UserInfoBean> data) {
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
