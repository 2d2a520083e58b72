package com.brimelor.community.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼接 POST 请求的 JSON 参数：GetStringToList 给出键名，GetStringJsonObj 按顺序填入值
 */
public class LoadDataPostJsonObject {

    private static LoadDataPostJsonObject sInstance;

    private LoadDataPostJsonObject() {
    }

    /**
     * The class keeps no state, so the lazy creation without locking is harmless.
     */
    public static LoadDataPostJsonObject getInstance() {
        if (sInstance == null) {
            sInstance = new LoadDataPostJsonObject();
        }
        return sInstance;
    }

    /**
     * 键名列表，e.g. GetStringToList("id", "status")
     */
    public List<String> GetStringToList(String... keys) {
        // The copy makes the list resizable. Arrays.asList alone is fixed-size.
        return new ArrayList<>(Arrays.asList(keys));
    }

    /**
     * The i-th value goes under the i-th key, e.g. (["id","status"], "7", "1") gives
     * {"id":"7","status":"1"}. Keys without a value are left out; extra values are ignored.
     */
    public JSONObject GetStringJsonObj(List<String> keys, Object... values) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.size() && i < values.length; i++) {
            // A repeated key keeps the later value, because put replaces the earlier one.
            json.put(keys.get(i), values[i]);
        }
        return json;
    }
}
