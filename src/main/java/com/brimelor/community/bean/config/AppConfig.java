/*
 * Carries the app's dynamic configuration: a qiniuDomain string and a BarrageConfig. Both stay
 * null until their setters run, and the accessors perform no checks.
 */
package com.brimelor.community.bean.config;

import com.brimelor.community.bean.Base_Bean;

/**
 * Description: app动态配置
 */
public class AppConfig extends Base_Bean {

    private String qiniuDomain;
    /**
     * 弹幕内容
     */
    private BarrageConfig barrage;

    public String getQiniuDomain() {
        return qiniuDomain;
    }

    public void setQiniuDomain(String qiniuDomain) {
        this.qiniuDomain = qiniuDomain;
    }

    public BarrageConfig getBarrage() {
        return barrage;
    }

    public void setBarrage(BarrageConfig barrage) {
        this.barrage = barrage;
    }
}
