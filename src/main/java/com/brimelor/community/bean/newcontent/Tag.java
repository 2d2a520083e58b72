package com.brimelor.community.bean.newcontent;

import com.brimelor.community.bean.Base_Bean;

/**
 * 标签
 */
public class Tag extends Base_Bean {
}
