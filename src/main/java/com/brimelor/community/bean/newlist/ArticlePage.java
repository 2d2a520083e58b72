package com.brimelor.community.bean.newlist;

import com.brimelor.community.bean.Base_Bean;

/**
 * 文章分页
 */
public class ArticlePage extends Base_Bean {
}
