package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Mood tab: mood/list, mood/list/v2, mood/dynamic/list, mood/dynamic/action, mood/dynamic/save, mood/dynamic/detail,
 * mood/comment/list, mood/comment/save, mood/comment/thumb, mood/comment/del, mood/comment/reply,
 * mood/comment/replyList, mood/comment/findById.
 * Store keys: "moods" (the mood list; the first, id "1", means all moods), "moodDynamics" (shared with
 * UserEndpoints: {id, userId, content, moodId, mood, images [paths], publishTime, thumbCount, commentCount, ...}),
 * "moodThumbs" ({userId, moodDynamicId, time}), "moodComments" ({id, moodDynamicId, userId, content, images,
 * createTime, thumbCount, top}), "moodReplies" ({id, commentId, userId, replyUserId, type, content, images,
 * createTime, thumbCount}), "moodCommentThumbs" ({userId, commentId, time}: thumbs of comments and replies).
 */
final class MoodEndpoints {

    private static final int COMMENT_PAGE = 20;

    private MoodEndpoints() {
    }

    static void register(StubServer s) {
        s.route("mood/list/v2", r -> new JSONObject().fluentPut("data", moods(s)));
        s.route("mood/list", r -> {
            JSONArray out = new JSONArray();
            for (Object o : moods(s)) {
                JSONObject m = (JSONObject) o;
                out.add(new JSONObject().fluentPut("id", m.getString("id")).fluentPut("name", m.getString("name"))
                        .fluentPut("description", m.getString("description")).fluentPut("backgroud", m.getString("bgColor")));
            }
            return new JSONObject().fluentPut("data", out);
        });
        s.route("mood/dynamic/list", r -> {
            JSONObject viewer = UserEndpoints.me(s, r, false);
            String moodId = r.q("moodId");
            int size = (int) r.qLong("pageSize", 20);
            long oldest = r.qLong("oldest", 0);
            List<JSONObject> all = new ArrayList<>();
            for (Object o : s.list("moodDynamics")) {
                JSONObject d = (JSONObject) o;
                if ((oldest <= 0 || d.getLongValue("id") < oldest) && ofMood(s, d, moodId)) {
                    all.add(d);
                }
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            JSONArray data = new JSONArray();
            for (JSONObject d : all.subList(0, Math.min(size, all.size()))) {
                data.add(dynamic(s, d, viewer));
            }
            long first = data.isEmpty() ? 0 : ((JSONObject) data.get(0)).getLongValue("id");
            long last = data.isEmpty() ? 0 : ((JSONObject) data.get(data.size() - 1)).getLongValue("id");
            return new JSONObject().fluentPut("data", data).fluentPut("latest", first).fluentPut("oldest", last)
                    .fluentPut("nextCursor", all.size() > size ? last : 0);
        });
        s.route("mood/dynamic/detail", r -> dynamic(s, post(s, r.q("id")), UserEndpoints.me(s, r, false)));
        s.route("mood/dynamic/action", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            JSONObject d = post(s, r.body().getString("moodDynamicId"));
            boolean on = "1".equals(r.body().getString("actionStatus"));
            setMark(s.list("moodThumbs"), me, "moodDynamicId", d.getString("id"), on, d);
            return on ? "1" : "0";
        });
        s.route("mood/dynamic/save", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            JSONObject b = r.body();
            JSONObject mood = find(moods(s), "id", b.getString("moodId"));
            if (mood == null || "1".equals(mood.getString("id"))) {
                throw new StubServer.Fail(1, "请选择心情");
            }
            List<String> images = split(b.getString("images"));
            if (isEmpty(b.getString("content")) && images.isEmpty()) {
                throw new StubServer.Fail(1, "心情内容不能为空");
            }
            if (images.size() > 9) {
                throw new StubServer.Fail(1, "最多9张图片");
            }
            JSONObject d = new JSONObject().fluentPut("id", s.nextId()).fluentPut("userId", me.getString("userId"))
                    .fluentPut("content", b.getString("content")).fluentPut("moodId", mood.getString("id"))
                    .fluentPut("mood", mood).fluentPut("images", images).fluentPut("address", b.getString("address"))
                    .fluentPut("publishTime", System.currentTimeMillis()).fluentPut("thumbCount", "0").fluentPut("commentCount", "0")
                    .fluentPut("shareCount", "0").fluentPut("favorStatus", "0")
                    .fluentPut("thumbnail", images.isEmpty() ? "" : images.get(0));
            s.list("moodDynamics").add(d);
            return new JSONObject().fluentPut("id", d.getString("id"));
        });
        s.route("mood/comment/list", r -> {
            JSONObject viewer = UserEndpoints.me(s, r, false);
            String postId = post(s, r.q("moodDynamicId")).getString("id");
            int no = (int) Math.max(1, r.qLong("pageNo", 1));
            List<JSONObject> all = new ArrayList<>();
            JSONArray tops = new JSONArray();
            for (Object o : s.list("moodComments")) {
                JSONObject c = (JSONObject) o;
                if (postId.equals(c.getString("moodDynamicId"))) {
                    if (c.getBooleanValue("top") && no == 1) {
                        tops.add(comment(s, c, viewer));
                    } else if (!c.getBooleanValue("top")) {
                        all.add(c);
                    }
                }
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            int from = Math.min(all.size(), (no - 1) * COMMENT_PAGE);
            int to = Math.min(all.size(), from + COMMENT_PAGE);
            JSONArray data = new JSONArray();
            for (JSONObject c : all.subList(from, to)) {
                data.add(comment(s, c, viewer));
            }
            return new JSONObject().fluentPut("pageNo", no).fluentPut("data", data).fluentPut("tops", tops)
                    .fluentPut("nextCursor", to < all.size() ? no + 1 : 0);
        });
        s.route("mood/comment/save", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            JSONObject d = post(s, r.body().getString("moodDynamicId"));
            List<String> images = split(r.body().getString("images"));
            if (isEmpty(r.body().getString("content")) && images.isEmpty()) {
                throw new StubServer.Fail(1, "评论内容不能为空");
            }
            JSONObject c = new JSONObject().fluentPut("id", String.valueOf(s.nextId())).fluentPut("moodDynamicId", d.getString("id"))
                    .fluentPut("userId", me.getString("userId")).fluentPut("content", r.body().getString("content"))
                    .fluentPut("images", images).fluentPut("createTime", System.currentTimeMillis()).fluentPut("thumbCount", "0");
            s.list("moodComments").add(c);
            count(d, "commentCount", 1);
            return c.getString("id");
        });
        s.route("mood/comment/reply", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            JSONObject b = r.body();
            // replyCommentId is the comment the thread hangs on; parentCommentId what is answered (that comment
            // for type "2", one of its replies for type "3")
            JSONObject c = UserEndpoints.find(s.list("moodComments"), "id", b.getString("replyCommentId"));
            if (c == null) {
                throw new StubServer.Fail(1, "评论已删除");
            }
            List<String> images = split(b.getString("images"));
            if (isEmpty(b.getString("content")) && images.isEmpty()) {
                throw new StubServer.Fail(1, "评论内容不能为空");
            }
            JSONObject reply = new JSONObject().fluentPut("id", String.valueOf(s.nextId())).fluentPut("commentId", c.getString("id"))
                    .fluentPut("userId", me.getString("userId")).fluentPut("replyUserId", b.getString("replyUserId"))
                    .fluentPut("type", b.getString("type")).fluentPut("content", b.getString("content"))
                    .fluentPut("images", images).fluentPut("createTime", System.currentTimeMillis()).fluentPut("thumbCount", "0");
            s.list("moodReplies").add(reply);
            JSONObject d = UserEndpoints.find(s.list("moodDynamics"), "id", c.getString("moodDynamicId"));
            if (d != null) {
                count(d, "commentCount", 1);
            }
            return reply(s, reply, me);
        });
        s.route("mood/comment/replyList", r -> {
            JSONObject viewer = UserEndpoints.me(s, r, false);
            String commentId = comment(s, r.q("commentId")).getString("id");
            int no = (int) Math.max(1, r.qLong("pageNo", 1));
            List<JSONObject> all = replies(s, commentId);
            int from = Math.min(all.size(), (no - 1) * COMMENT_PAGE);
            int to = Math.min(all.size(), from + COMMENT_PAGE);
            JSONArray data = new JSONArray();
            for (JSONObject reply : all.subList(from, to)) {
                data.add(reply(s, reply, viewer));
            }
            return new JSONObject().fluentPut("pageNo", no).fluentPut("data", data)
                    .fluentPut("nextCursor", to < all.size() ? no + 1 : 0);
        });
        s.route("mood/comment/findById", r -> comment(s, comment(s, r.q("commentId")), UserEndpoints.me(s, r, false)));
        s.route("mood/comment/thumb", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            String id = r.body().getString("moodCommentId");
            JSONObject target = UserEndpoints.find(s.list("moodComments"), "id", id);
            if (target == null) {
                target = UserEndpoints.find(s.list("moodReplies"), "id", id);
            }
            if (target == null) {
                throw new StubServer.Fail(1, "评论已删除");
            }
            boolean on = "1".equals(r.body().getString("thumbStatus"));
            setMark(s.list("moodCommentThumbs"), me, "commentId", id, on, target);
            return on ? "1" : "0";
        });
        s.route("mood/comment/del", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            int removed = 0;
            for (String id : split(r.body().getString("ids"))) {
                JSONObject c = UserEndpoints.find(s.list("moodComments"), "id", id);
                JSONObject reply = UserEndpoints.find(s.list("moodReplies"), "id", id);
                JSONObject item = c != null ? c : reply;
                if (item == null || !me.getString("userId").equals(item.getString("userId"))) {
                    throw new StubServer.Fail(1, "只能删除自己的评论");
                }
                String postId = c != null ? c.getString("moodDynamicId")
                        : comment(s, reply.getString("commentId")).getString("moodDynamicId");
                int gone = 1;
                if (c != null) {
                    List<JSONObject> under = replies(s, id);
                    gone += under.size();
                    s.list("moodReplies").removeAll(under);
                    s.list("moodComments").remove(c);
                } else {
                    s.list("moodReplies").remove(reply);
                }
                JSONObject d = UserEndpoints.find(s.list("moodDynamics"), "id", postId);
                if (d != null) {
                    count(d, "commentCount", -gone);
                }
                removed += gone;
            }
            return String.valueOf(removed);
        });
    }

    /** The mood list with its icons as full URLs. */
    private static JSONArray moods(StubServer s) {
        JSONArray out = new JSONArray();
        for (Object o : s.list("moods")) {
            out.add(withUrls(s, (JSONObject) o));
        }
        return out;
    }

    private static JSONObject withUrls(StubServer s, JSONObject mood) {
        JSONObject m = (JSONObject) mood.clone();
        for (String key : m.keySet()) {
            if (key.contains("con")) {
                m.put(key, UserEndpoints.url(s, m.getString(key)));
            }
        }
        return m;
    }

    /** Whether a post has the mood; "0", "1" (all moods) and none match every post. */
    private static boolean ofMood(StubServer s, JSONObject d, String moodId) {
        if (isEmpty(moodId) || "0".equals(moodId) || "1".equals(moodId)) {
            return true;
        }
        JSONObject mood = find(s.list("moods"), "id", moodId);
        return moodId.equals(d.getString("moodId"))
                || (d.getString("moodId") == null && mood != null && d.getJSONObject("mood") != null
                && mood.getString("name").equals(d.getJSONObject("mood").getString("name")));
    }

    private static JSONObject post(StubServer s, String id) {
        JSONObject d = UserEndpoints.find(s.list("moodDynamics"), "id", id);
        if (d == null) {
            throw new StubServer.Fail(4020, "心情已删除");
        }
        return d;
    }

    private static JSONObject comment(StubServer s, String id) {
        JSONObject c = UserEndpoints.find(s.list("moodComments"), "id", id);
        if (c == null) {
            throw new StubServer.Fail(1, "评论已删除");
        }
        return c;
    }

    /** A post as the app reads it (DynamicBean): author, mood, images and the viewer's thumb. */
    static JSONObject dynamic(StubServer s, JSONObject d, JSONObject viewer) {
        JSONObject v = (JSONObject) d.clone();
        v.remove("images");
        v.put("id", d.getString("id"));
        v.put("author", author(s, d.getString("userId")));
        v.put("publishTimeDura", StubServer.ago(d.getLongValue("publishTime")));
        JSONObject mood = d.getString("moodId") == null ? null : find(s.list("moods"), "id", d.getString("moodId"));
        if (mood == null && d.getJSONObject("mood") != null) {
            mood = find(s.list("moods"), "name", d.getJSONObject("mood").getString("name"));
        }
        v.put("mood", mood == null ? d.getJSONObject("mood") : withUrls(s, mood));
        if (d.getJSONArray("images") != null && !d.getJSONArray("images").isEmpty()) {
            // a text-only post has no dynamicInfo (the app reads a present image list as non-empty)
            v.put("dynamicInfo", new JSONObject().fluentPut("image", images(s, d.getJSONArray("images"))));
        }
        v.put("thumbnail", UserEndpoints.url(s, d.getString("thumbnail")));
        v.put("thumbStatus", marked(s.list("moodThumbs"), viewer, "moodDynamicId", d.getString("id")) ? "1" : "0");
        return v;
    }

    /** A comment as the app reads it (CommentBean), with its first two replies. */
    private static JSONObject comment(StubServer s, JSONObject c, JSONObject viewer) {
        JSONObject v = reply(s, c, viewer);
        List<JSONObject> under = replies(s, c.getString("id"));
        JSONArray preview = new JSONArray();
        for (JSONObject reply : under.subList(0, Math.min(2, under.size()))) {
            preview.add(reply(s, reply, viewer));
        }
        v.put("replys", new JSONObject().fluentPut("data", preview)
                .fluentPut("descripMsg", under.size() > 2 ? "查看全部" + under.size() + "条回复" : ""));
        return v;
    }

    /** A reply (or the common part of a comment) as the app reads it. */
    private static JSONObject reply(StubServer s, JSONObject c, JSONObject viewer) {
        JSONObject v = new JSONObject().fluentPut("id", c.getString("id")).fluentPut("content", c.getString("content"))
                .fluentPut("author", author(s, c.getString("userId")))
                .fluentPut("publishTimeDura", StubServer.ago(c.getLongValue("createTime")))
                .fluentPut("thumbCount", c.getString("thumbCount"))
                .fluentPut("thumbStatus", marked(s.list("moodCommentThumbs"), viewer, "commentId", c.getString("id")) ? "1" : "0")
                .fluentPut("commentInfo", new JSONObject().fluentPut("image", images(s, c.getJSONArray("images"))));
        if (c.getString("replyUserId") != null) {
            v.put("replyUser", author(s, c.getString("replyUserId")));
        }
        return v;
    }

    private static List<JSONObject> replies(StubServer s, String commentId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("moodReplies")) {
            if (commentId.equals(((JSONObject) o).getString("commentId"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    private static JSONObject author(StubServer s, String userId) {
        JSONObject u = UserEndpoints.find(s.list("users"), "userId", userId);
        JSONObject a = new JSONObject().fluentPut("userId", userId);
        if (u != null) {
            a.fluentPut("userNickName", u.getString("userNickName")).fluentPut("gender", u.getString("gender"))
                    .fluentPut("avatar", UserEndpoints.url(s, u.getString("avatar")));
        }
        return a;
    }

    /** Stored image paths as the image list the beans read ({url, geo, large}). */
    private static JSONArray images(StubServer s, JSONArray paths) {
        JSONArray out = new JSONArray();
        if (paths != null) {
            for (Object p : paths) {
                String url = UserEndpoints.url(s, String.valueOf(p));
                JSONObject geo = UploadEndpoints.geo(s, url);
                out.add(new JSONObject().fluentPut("url", url).fluentPut("geo", geo)
                        .fluentPut("large", new JSONObject().fluentPut("url", url).fluentPut("geo", geo)));
            }
        }
        return out;
    }

    private static boolean marked(JSONArray marks, JSONObject viewer, String key, String id) {
        if (viewer == null) {
            return false;
        }
        for (Object o : marks) {
            JSONObject m = (JSONObject) o;
            if (viewer.getString("userId").equals(m.getString("userId")) && id.equals(m.getString(key))) {
                return true;
            }
        }
        return false;
    }

    /** Sets or clears the user's thumb and moves the item's thumbCount when it changes. */
    private static void setMark(JSONArray marks, JSONObject me, String key, String id, boolean on, JSONObject item) {
        boolean was = marked(marks, me, key, id);
        if (on && !was) {
            marks.add(new JSONObject().fluentPut("userId", me.getString("userId")).fluentPut(key, id).fluentPut("time", System.currentTimeMillis()));
            count(item, "thumbCount", 1);
        } else if (!on && was) {
            marks.removeIf(m -> me.getString("userId").equals(((JSONObject) m).getString("userId"))
                    && id.equals(((JSONObject) m).getString(key)));
            count(item, "thumbCount", -1);
        }
    }

    private static void count(JSONObject item, String key, int by) {
        item.put(key, String.valueOf(Math.max(0, item.getIntValue(key) + by)));
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        return UserEndpoints.find(list, key, value);
    }

    /** A comma-joined list ("a,b"), or a JSON array's text, as its parts; empty for none. */
    private static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        if (!isEmpty(joined)) {
            String text = joined.trim();
            if (text.startsWith("[")) {
                for (Object o : JSONArray.parseArray(text)) {
                    out.add(String.valueOf(o));
                }
            } else {
                for (String part : text.split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add(part.trim());
                    }
                }
            }
        }
        return out;
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
