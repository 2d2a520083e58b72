/*
 * Wraps a list of UserHeadBean under a data field. The list is stored and returned by reference
 * and may be null.
 */
package com.brimelor.community.bean.login;

import com.brimelor.community.bean.Base_Bean;

import java.util.List;

/**
 * des        用户头像列表（通用）
 */
public class UserHeadListBean extends Base_Bean {

    private List<UserHeadBean> data;

    public List<UserHeadBean> getData() {
        return data;
    }

    public void setData(List<UserHeadBean> data) {
        this.data = data;
    }
}
