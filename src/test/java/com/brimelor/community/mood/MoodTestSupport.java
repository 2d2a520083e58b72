package com.brimelor.community.mood;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.MyApplication;
import com.brimelor.community.bean.mood.MoodDynamicBean;

import java.util.List;

/** What the mood tests share: the mood list, the last saved post. */
public final class MoodTestSupport {

    private MoodTestSupport() {
    }

    /** The mood list as the splash leaves it in MyApplication.data; returns the mood named {@code name}. */
    static MoodDynamicBean moods(ServerRule server, String name) {
        // Replaces the shared MyApplication.data with the stub's current mood list on every call.
        // The JSON round trip turns the stored objects into typed beans. Returns null when no mood
        // has this name.
        MyApplication.data = JSON.parseArray(server.stub.list("moods").toJSONString(), MoodDynamicBean.class);
        for (MoodDynamicBean m : MyApplication.data) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** The stored mood post the signed-in user saved last. */
    static JSONObject lastPost(ServerRule server) {
        // Takes the last entry of the stored list as the newest save. An empty list throws.
        List<Object> posts = server.stub.list("moodDynamics");
        return (JSONObject) posts.get(posts.size() - 1);
    }
}
