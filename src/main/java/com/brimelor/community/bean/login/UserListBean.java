package com.brimelor.community.bean.login;

import com.brimelor.community.bean.PageBean;

/**
 * 用户列表
 */
public class UserListBean extends PageBean<UserInfoBean> {
}
