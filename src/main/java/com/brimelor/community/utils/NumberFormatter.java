/*
 * Turns a count into display text: below 10000 the plain number, with negatives shown as "0",
 * otherwise tens of thousands with one decimal, e.g. 12345 → 1.2345 → "1.2W".
 */
package com.brimelor.community.utils;

import java.util.Locale;

/**
 * 点赞数、评论数的显示：一万及以上显示为 "1.2W"
 */
public class NumberFormatter {

    /**
     * 点赞数以字符串给出；空或不是数字时显示 "0"
     */
    public static String formatCount(String count) {
        try {
            // Surrounding spaces are trimmed; null text or non-numeric text raises a runtime
            // exception, which the catch turns into "0".
            return format(Integer.parseInt(count.trim()));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public static String formatCommentCount(int count) {
        return format(count);
    }

    private static String format(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return String.format(Locale.CHINA, "%.1fW", count / 10000f);
    }
}
