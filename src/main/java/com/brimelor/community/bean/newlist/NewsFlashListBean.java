package com.brimelor.community.bean.newlist;

import com.brimelor.community.bean.Base_Bean;

/**
 * 快讯列表
 */
public class NewsFlashListBean extends Base_Bean {
}
