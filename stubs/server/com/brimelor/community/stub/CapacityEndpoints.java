/*
 * Registers three routes on the given StubServer that read and write the JSON lists it keeps,
 * using HomeEndpoints to look up posts and the viewer and UserEndpoints to look up users. The mood
 * list keeps posts whose tag matches and whose publishTime is below the oldest cursor, sorts them
 * newest first and returns at most pageSize of them. Its nextCursor is only a 1/0 flag for more.
 * Barrage paging keeps store order, and a saved barrage takes the list size plus one as its id.
 */
package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The capacity ("find you") list and the barrage: dt/mood/list (the posts of a mood tag, newest first, cursor
 * oldest), barrage/list (a post's barrage, pageNo/pageSize), barrage/save.
 * Store keys: reads the shared "dynamics" (a post's mood tag is its "moodTagId"; tag "1" = 全部 = every tagged
 * post), "users"; own key "barrages" {id, dynamicId, userId, content, color, pupuet, createTime}.
 */
final class CapacityEndpoints {

    private CapacityEndpoints() {
    }

    static void register(StubServer s) {
        s.route("dt/mood/list", r -> {
            String tag = r.q("tagId");
            int size = (int) Math.max(1, r.qLong("pageSize", 20));
            long oldest = r.qLong("oldest", 0);
            List<JSONObject> tagged = new ArrayList<>();
            for (Object o : s.list("dynamics")) {
                JSONObject d = (JSONObject) o;
                String postTag = d.getString("moodTagId");
                if (postTag != null && ("1".equals(tag) || postTag.equals(tag))
                        && (oldest <= 0 || d.getLongValue("publishTime") < oldest)) {
                    tagged.add(d);
                }
            }
            tagged.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("publishTime")).reversed());
            List<JSONObject> page = tagged.subList(0, Math.min(size, tagged.size()));
            String viewer = HomeEndpoints.viewerId(s, r);
            JSONArray data = new JSONArray();
            long latest = 0;
            long last = oldest;
            for (JSONObject d : page) {
                data.add(HomeEndpoints.dynamic(s, viewer, d));
                latest = Math.max(latest, d.getLongValue("publishTime"));
                last = d.getLongValue("publishTime");
            }
            return new JSONObject().fluentPut("data", data).fluentPut("latest", latest).fluentPut("oldest", last)
                    .fluentPut("nextCursor", tagged.size() > page.size() ? 1 : 0);
        });
        s.route("barrage/list", r -> {
            String dynamicId = r.q("dynamicId");
            HomeEndpoints.post(s, dynamicId);
            int pageNo = (int) Math.max(1, r.qLong("pageNo", 1));
            int size = (int) Math.max(1, r.qLong("pageSize", 20));
            List<JSONObject> all = new ArrayList<>();
            for (Object o : s.list("barrages")) {
                if (dynamicId.equals(((JSONObject) o).getString("dynamicId"))) {
                    all.add((JSONObject) o);
                }
            }
            JSONArray data = new JSONArray();
            for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
                JSONObject b = all.get(i);
                JSONObject u = UserEndpoints.find(s.list("users"), "userId", b.getString("userId"));
                data.add(new JSONObject().fluentPut("id", b.getString("id")).fluentPut("content", b.getString("content"))
                        .fluentPut("color", b.getIntValue("color")).fluentPut("pupuet", b.getIntValue("pupuet"))
                        .fluentPut("author", new JSONObject().fluentPut("userId", b.getString("userId"))
                                .fluentPut("userNickName", u == null ? "" : u.getString("userNickName"))
                                .fluentPut("avatar", u == null ? "0" : UserEndpoints.url(s, u.getString("avatar")))));
            }
            return new JSONObject().fluentPut("data", data).fluentPut("pageNo", pageNo)
                    .fluentPut("nextCursor", all.size() > pageNo * size ? pageNo + 1 : 0);
        });
        s.route("barrage/save", r -> {
            JSONObject user = UserEndpoints.me(s, r, true);
            JSONObject body = r.body();
            HomeEndpoints.post(s, body.getString("dynamicId"));
            String content = body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Fail(1, "弹幕内容不能为空");
            }
            JSONArray barrages = s.list("barrages");
            barrages.add(new JSONObject().fluentPut("id", String.valueOf(barrages.size() + 1))
                    .fluentPut("dynamicId", body.getString("dynamicId")).fluentPut("userId", user.getString("userId"))
                    .fluentPut("content", content).fluentPut("color", body.getIntValue("color")).fluentPut("pupuet", 0)
                    .fluentPut("createTime", System.currentTimeMillis()));
            return "";
        });
    }
}
