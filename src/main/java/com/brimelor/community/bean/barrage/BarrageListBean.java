package com.brimelor.community.bean.barrage;

import com.brimelor.community.bean.Base_Bean;

/**
 * 弹幕列表
 */
public class BarrageListBean extends Base_Bean {
}
