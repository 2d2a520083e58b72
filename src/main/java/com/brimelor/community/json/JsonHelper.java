/*
 * Wraps fastjson to turn objects into text and text into objects. getObject returns null for null
 * or empty text instead of calling the parser.
 */
package com.brimelor.community.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON 与对象互转（fastjson）
 */
public class JsonHelper {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Null for null or empty text.
     */
    public static <T> T getObject(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JSON.parseObject(json, type);
    }
}
