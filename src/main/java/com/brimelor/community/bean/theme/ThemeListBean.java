package com.brimelor.community.bean.theme;

import com.brimelor.community.bean.PageBean;

/**
 * 主题列表
 */
public class ThemeListBean extends PageBean<ThemeBean> {
}
