package com.brimelor.community.bean.barrage;

import com.brimelor.community.bean.Base_Bean;

/**
 * 弹幕数量
 */
public class BarrageCountBean extends Base_Bean {
}
