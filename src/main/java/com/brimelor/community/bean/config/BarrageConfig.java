/*
 * Holds the barrage (scrolling comment) settings: how many items one fetch requests, and the lower
 * and upper bounds of a random interval. These are plain getters and setters with no checks, so
 * nothing here keeps randomMin at or below randomMax.
 */
package com.brimelor.community.bean.config;

import com.brimelor.community.bean.Base_Bean;

/**
 * 弹幕配置
 */
public class BarrageConfig extends Base_Bean {

    /*每次拉取条数*/
    private int fetchSize;
    /*随机间隔下限*/
    private int randomMin;
    /*随机间隔上限*/
    private int randomMax;

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public int getRandomMin() {
        return randomMin;
    }

    public void setRandomMin(int randomMin) {
        this.randomMin = randomMin;
    }

    public int getRandomMax() {
        return randomMax;
    }

    public void setRandomMax(int randomMax) {
        this.randomMax = randomMax;
    }
}
