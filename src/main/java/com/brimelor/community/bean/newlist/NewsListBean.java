package com.brimelor.community.bean.newlist;

import com.brimelor.community.bean.Base_Bean;

/**
 * 资讯列表
 */
public class NewsListBean extends Base_Bean {
}
