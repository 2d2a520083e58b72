/*
 * Supplies random values: an interval of one, two or three whole minutes in milliseconds, and an
 * integer inside AccountManager's configured range, with both ends inclusive.
 */
package com.brimelor.community.module.danmaku;

import com.brimelor.community.utils.AccountManager;

import java.util.Random;

public class DanmakuRandom
{
    public static int randomIntervalMillis()
    {
        return (new Random().nextInt(3) + 1) * 1000 * 60; // 1-3分钟间隔
    }

    public static int randomInConfigRange()
    {
        return new Random().nextInt(AccountManager.getInstance().getRangeMax() - AccountManager.getInstance().getRangeMin() + 1) + AccountManager.getInstance().getRangeMin();
    }
}
