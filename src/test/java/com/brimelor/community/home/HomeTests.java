package com.brimelor.community.home;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.activity.ForkActivity;
import com.brimelor.community.utils.AccountManager;

import org.robolectric.Robolectric;

/** What the home tests share: auto-play off, the main screen, an added post. */
final class HomeTests {

    private HomeTests() {
    }

    /** Auto-play off (its default is on). */
    static void reset() {
        // Every test starts with auto-play off. A test that wants it on sets it itself after this.
        AccountManager.getInstance().setAutoPlayMode("0");
    }

    /** The main screen as the launcher leaves it, on its first tab (home). */
    static ForkActivity openHome() {
        return Robolectric.buildActivity(ForkActivity.class).setup().get();
    }

    /** Adds a post to the server, publishTime ms after the newest seeded one (negative: older). */
    static JSONObject addPost(ServerRule server, String id, String content, String themeId, long offset) {
        // Every added post is type 3 by author 10001 with zero counts.
        JSONObject post = new JSONObject().fluentPut("id", id).fluentPut("type", "3").fluentPut("content", content)
                .fluentPut("themeId", themeId).fluentPut("authorId", "10001")
                .fluentPut("publishTime", 1797100000000L + offset).fluentPut("thumbCount", 0)
                .fluentPut("commentCount", 0).fluentPut("shareCount", 0);
        server.stub.list("dynamics").add(post);
        // The post is returned so a caller can change it after adding it, as the video row test
        // does.
        return post;
    }
}
