package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices, system messages and the feedback chat.
 * Routes: notice/center, notice/mineStatistic, notice/mine/list, notice/thumbUsers, notice/sys/list, feedback/list,
 * feedback/save.
 * A user's notices are made from what other users did in the store: comments on the user's posts ("comments", type
 * "3") and replies to the user's comments ("replies", type "7") for "comment"; thumbs of the user's comments
 * ("commentThumbs", type "4", one notice per comment with its likers) and posts ("dynamicThumbs", type "6") for
 * "thumb"; follows of the user ("follows", type "2") for "concern"; thumbs of the user's mood comments
 * ("moodCommentThumbs") and mood posts ("moodThumbs"), type "10", for "moodAction". Newest first.
 * Own keys: "noticeReads" ({userId, key}: a notice the user has listed; loading page 1 of a type reads them all),
 * "sysNotices" ({id, title, image, linkUrl, time}; unread = id above the app's sysNoticeLatest),
 * "feedbacks" ({id, userId, feedbackType "feed"/"response", msgType "text"/"image", content, images, time}; a signed-out
 * user is "guest"; each feed gets an acknowledging response), "feedbackReads" ({userId, time}: last listed).
 */
final class NoticeEndpoints {

    static final String[] MINE_TYPES = {"comment", "thumb", "concern", "moodAction"};

    private NoticeEndpoints() {
    }

    static void register(StubServer s) {
        s.route("notice/center", r -> {
            JSONObject me = UserEndpoints.me(s, r, false);
            JSONArray out = new JSONArray();
            long sysLatest = r.qLong("sysNoticeLatest", 0);
            JSONObject newestSys = null;
            int sysNum = 0;
            for (Object o : s.list("sysNotices")) {
                JSONObject n = (JSONObject) o;
                sysNum += n.getLongValue("id") > sysLatest ? 1 : 0;
                if (newestSys == null || n.getLongValue("id") > newestSys.getLongValue("id")) {
                    newestSys = n;
                }
            }
            out.add(center(1, sysNum, newestSys == null ? "" : newestSys.getString("title"), newestSys == null ? 0 : newestSys.getLongValue("time")));
            if (me != null) {
                int unread = 0;
                JSONObject newest = null;
                for (String type : MINE_TYPES) {
                    for (JSONObject n : notices(s, me.getString("userId"), type)) {
                        unread += isRead(s, me.getString("userId"), n.getString("key")) ? 0 : 1;
                        if (newest == null || n.getLongValue("time") > newest.getLongValue("time")) {
                            newest = n;
                        }
                    }
                }
                out.add(center(2, unread, newest == null ? "" : newest.getString("summary"), newest == null ? 0 : newest.getLongValue("time")));
            }
            String viewer = me == null ? "guest" : me.getString("userId");
            List<JSONObject> chat = feedbacks(s, viewer);
            long lastRead = feedbackRead(s, viewer);
            int answers = 0;
            for (JSONObject f : chat) {
                answers += "response".equals(f.getString("feedbackType")) && f.getLongValue("time") > lastRead ? 1 : 0;
            }
            JSONObject last = chat.isEmpty() ? null : chat.get(chat.size() - 1);
            out.add(center(3, answers, last == null ? "" : ("text".equals(last.getString("msgType")) ? last.getString("content") : "[图片]"),
                    last == null ? 0 : last.getLongValue("time")));
            return out;
        });
        s.route("notice/mineStatistic", r -> {
            String me = UserEndpoints.me(s, r, true).getString("userId");
            JSONArray out = new JSONArray();
            for (String type : MINE_TYPES) {
                int num = 0;
                for (JSONObject n : notices(s, me, type)) {
                    num += isRead(s, me, n.getString("key")) ? 0 : 1;
                }
                out.add(new JSONObject().fluentPut("type", type).fluentPut("num", num));
            }
            return out;
        });
        s.route("notice/mine/list", r -> {
            String me = UserEndpoints.me(s, r, true).getString("userId");
            String type = r.q("mineNoticeType");
            List<JSONObject> all = notices(s, me, type);
            JSONObject page = page(r, all);
            if (page.getIntValue("pageNo") == 1) {
                for (JSONObject n : all) {
                    if (!isRead(s, me, n.getString("key"))) {
                        s.list("noticeReads").add(new JSONObject().fluentPut("userId", me).fluentPut("key", n.getString("key")));
                    }
                }
            }
            for (Object o : page.getJSONArray("data")) {
                JSONObject n = (JSONObject) o;
                n.remove("key");
                n.remove("summary");
                n.put("createTime", n.getLongValue("time") == 0 ? "" : StubServer.ago(n.getLongValue("time")));
                n.remove("time");
            }
            return page;
        });
        s.route("notice/thumbUsers", r -> {
            String commentId = r.q("commentId");
            JSONObject viewer = UserEndpoints.me(s, r, false);
            List<Object> users = new ArrayList<>();
            for (String list : new String[]{"commentThumbs", "moodCommentThumbs"}) {
                JSONArray thumbs = s.list(list);
                for (int i = thumbs.size() - 1; i >= 0; i--) {
                    JSONObject t = thumbs.getJSONObject(i);
                    if (commentId != null && commentId.equals(t.getString("commentId"))) {
                        users.add(user(s, t.getString("userId"), viewer));
                    }
                }
            }
            return page(r, users);
        });
        s.route("notice/sys/list", r -> {
            List<JSONObject> all = new ArrayList<>();
            long latest = 0;
            for (Object o : s.list("sysNotices")) {
                all.add((JSONObject) o);
                latest = Math.max(latest, ((JSONObject) o).getLongValue("id"));
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            List<Object> shown = new ArrayList<>();
            for (JSONObject n : all) {
                shown.add(new JSONObject().fluentPut("title", n.getString("title"))
                        .fluentPut("content", UserEndpoints.url(s, n.getString("image"))).fluentPut("linkUrl", n.getString("linkUrl")));
            }
            return page(r, shown).fluentPut("latest", latest);
        });
        s.route("feedback/list", r -> {
            JSONObject me = UserEndpoints.me(s, r, false);
            String viewer = me == null ? "guest" : me.getString("userId");
            List<JSONObject> chat = feedbacks(s, viewer);
            int no = (int) Math.max(1, r.qLong("pageNo", 1));
            int size = (int) r.qLong("pageSize", 50);
            // Page 1 is the newest entries; each page lists its entries oldest first, as the chat shows them.
            int to = Math.max(0, chat.size() - (no - 1) * size);
            int from = Math.max(0, to - size);
            JSONArray data = new JSONArray();
            for (JSONObject f : chat.subList(from, to)) {
                data.add(new JSONObject().fluentPut("feedbackType", f.getString("feedbackType")).fluentPut("msgType", f.getString("msgType"))
                        .fluentPut("content", f.getString("content")).fluentPut("images", f.getString("images"))
                        .fluentPut("avatar", "feed".equals(f.getString("feedbackType")) && me != null ? UserEndpoints.url(s, me.getString("avatar")) : "")
                        .fluentPut("createTimeMs", f.getLongValue("time")));
            }
            if (no == 1) {
                s.list("feedbackReads").removeIf(o -> viewer.equals(((JSONObject) o).getString("userId")));
                s.list("feedbackReads").add(new JSONObject().fluentPut("userId", viewer).fluentPut("time", System.currentTimeMillis()));
            }
            return new JSONObject().fluentPut("pageNo", no).fluentPut("data", data).fluentPut("nextCursor", from > 0 ? no + 1 : 0);
        });
        s.route("feedback/save", r -> {
            JSONObject me = UserEndpoints.me(s, r, false);
            String viewer = me == null ? "guest" : me.getString("userId");
            String content = r.body().getString("content");
            String images = r.body().getString("images");
            boolean text = content != null && !content.isEmpty();
            if (!text && (images == null || images.isEmpty())) {
                throw new StubServer.Fail(1, "反馈内容不能为空");
            }
            if (text && content.length() > 300) {
                throw new StubServer.Fail(1, "反馈不能多于300字");
            }
            long now = System.currentTimeMillis();
            JSONArray all = s.list("feedbacks");
            all.add(new JSONObject().fluentPut("id", s.nextId()).fluentPut("userId", viewer).fluentPut("feedbackType", "feed")
                    .fluentPut("msgType", text ? "text" : "image").fluentPut("content", text ? content : "")
                    .fluentPut("images", text ? "" : images).fluentPut("time", now));
            String about = text ? "「" + (content.length() > 10 ? content.substring(0, 10) + "…" : content) + "」" : "图片";
            all.add(new JSONObject().fluentPut("id", s.nextId()).fluentPut("userId", viewer).fluentPut("feedbackType", "response")
                    .fluentPut("msgType", "text").fluentPut("content", "收到你的反馈" + about + "，我们会尽快处理。")
                    .fluentPut("images", "").fluentPut("time", now + 1));
            return "反馈成功";
        });
    }

    private static JSONObject center(int type, int num, String content, long time) {
        return new JSONObject().fluentPut("type", type).fluentPut("num", num).fluentPut("content", content)
                .fluentPut("publishTimeDura", time == 0 ? "" : StubServer.ago(time));
    }

    /**
     * The user's notices of one list type, newest first. Each carries "key" (what makes it unread again: a new liker
     * changes a thumb notice's key), "time" and "summary" (the center's one-line text) besides the MineNoticeBean fields.
     */
    static List<JSONObject> notices(StubServer s, String me, String listType) {
        List<JSONObject> out = new ArrayList<>();
        if ("comment".equals(listType)) {
            for (Object o : s.list("comments")) {
                JSONObject c = (JSONObject) o;
                JSONObject post = find(s.list("dynamics"), "id", c.getString("dynamicId"));
                if (post != null && me.equals(post.getString("authorId")) && !me.equals(c.getString("userId"))) {
                    out.add(notice("3", "comment:" + c.getString("id"), c.getLongValue("createTime"))
                            .fluentPut("commentUser", user(s, c.getString("userId"), null)).fluentPut("comment", comment(s, c, c.getString("content")))
                            .fluentPut("dynamic", dynamic(post)).fluentPut("summary", name(s, c.getString("userId")) + "评论了你：" + c.getString("content")));
                }
            }
            for (Object o : s.list("replies")) {
                JSONObject reply = (JSONObject) o;
                JSONObject c = find(s.list("comments"), "id", reply.getString("commentId"));
                boolean toMe = me.equals(reply.getString("replyUserId")) || (c != null && me.equals(c.getString("userId")) && reply.getString("replyUserId") == null);
                if (c != null && toMe && !me.equals(reply.getString("userId"))) {
                    out.add(notice("7", "reply:" + reply.getString("id"), reply.getLongValue("createTime"))
                            .fluentPut("commentUser", user(s, reply.getString("userId"), null)).fluentPut("comment", comment(s, c, reply.getString("content")))
                            .fluentPut("dynamic", dynamic(find(s.list("dynamics"), "id", c.getString("dynamicId"))))
                            .fluentPut("summary", name(s, reply.getString("userId")) + "回复了你：" + reply.getString("content")));
                }
            }
        } else if ("thumb".equals(listType)) {
            for (Object o : s.list("comments")) {
                JSONObject c = (JSONObject) o;
                if (me.equals(c.getString("userId"))) {
                    thumbNotice(s, out, "4", s.list("commentThumbs"), "commentId", c.getString("id"), me,
                            comment(s, c, c.getString("content")), dynamic(find(s.list("dynamics"), "id", c.getString("dynamicId"))), "赞了你的评论");
                }
            }
            for (Object o : s.list("dynamics")) {
                JSONObject d = (JSONObject) o;
                if (me.equals(d.getString("authorId"))) {
                    thumbNotice(s, out, "6", s.list("dynamicThumbs"), "dynamicId", d.getString("id"), me, null, dynamic(d), "赞了你的动态");
                }
            }
        } else if ("concern".equals(listType)) {
            JSONArray follows = s.list("follows");
            for (int i = 0; i < follows.size(); i++) {
                JSONObject f = follows.getJSONObject(i);
                if (me.equals(f.getString("targetUserId"))) {
                    out.add(notice("2", "concern:" + f.getString("userId") + ":" + i, f.getLongValue("time"))
                            .fluentPut("concernUser", user(s, f.getString("userId"), null)).fluentPut("summary", name(s, f.getString("userId")) + "关注了你"));
                }
            }
        } else if ("moodAction".equals(listType)) {
            for (Object o : s.list("moodComments")) {
                JSONObject c = (JSONObject) o;
                if (me.equals(c.getString("userId"))) {
                    thumbNotice(s, out, "10", s.list("moodCommentThumbs"), "commentId", c.getString("id"), me,
                            comment(s, c, c.getString("content")), new JSONObject().fluentPut("id", c.getString("moodDynamicId")), "赞了你的心情评论");
                }
            }
            for (Object o : s.list("moodDynamics")) {
                JSONObject d = (JSONObject) o;
                if (me.equals(d.getString("userId"))) {
                    thumbNotice(s, out, "10", s.list("moodThumbs"), "moodDynamicId", d.getString("id"), me, null,
                            new JSONObject().fluentPut("id", d.getString("id")).fluentPut("title", d.getString("content")), "赞了你的心情");
                }
            }
        }
        // Newest first: by time, then the later stored event first.
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = out.size() - 1; i >= 0; i--) {
            sorted.add(out.get(i));
        }
        sorted.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return sorted;
    }

    /** One notice for all other users' thumbs of an item, at the newest thumb's time: the likers newest first. */
    private static void thumbNotice(StubServer s, List<JSONObject> out, String type, JSONArray thumbs, String key, String id, String me,
                                    JSONObject comment, JSONObject dynamic, String text) {
        JSONArray likers = new JSONArray();
        long newest = 0;
        for (int i = thumbs.size() - 1; i >= 0; i--) {
            JSONObject t = thumbs.getJSONObject(i);
            if (id.equals(t.getString(key)) && !me.equals(t.getString("userId"))) {
                likers.add(user(s, t.getString("userId"), null));
                newest = Math.max(newest, t.getLongValue("time"));
            }
        }
        if (!likers.isEmpty()) {
            out.add(notice(type, "thumb:" + key + ":" + id + ":" + likers.size(), newest).fluentPut("thumbUserList", likers)
                    .fluentPut("comment", comment).fluentPut("dynamic", dynamic).fluentPut("content", text)
                    .fluentPut("summary", likers.getJSONObject(0).getString("userNickName") + text));
        }
    }

    private static JSONObject notice(String type, String key, long time) {
        return new JSONObject().fluentPut("type", type).fluentPut("key", key).fluentPut("time", time);
    }

    private static boolean isRead(StubServer s, String userId, String key) {
        for (Object o : s.list("noticeReads")) {
            if (userId.equals(((JSONObject) o).getString("userId")) && key.equals(((JSONObject) o).getString("key"))) {
                return true;
            }
        }
        return false;
    }

    /** A comment as a notice carries it (CommentBean): its id, the text to show, its images. */
    private static JSONObject comment(StubServer s, JSONObject c, String text) {
        JSONObject v = new JSONObject().fluentPut("id", c.getString("id")).fluentPut("content", text);
        JSONArray images = c.getJSONArray("images");
        if (images != null && !images.isEmpty()) {
            JSONArray out = new JSONArray();
            for (Object path : images) {
                String url = UserEndpoints.url(s, (String) path);
                out.add(new JSONObject().fluentPut("url", url).fluentPut("large", new JSONObject().fluentPut("url", url)));
            }
            v.put("images", UserEndpoints.url(s, (String) images.get(0)));
            v.put("commentInfo", new JSONObject().fluentPut("image", out));
        }
        return v;
    }

    private static JSONObject dynamic(JSONObject post) {
        if (post == null) {
            return null;
        }
        String title = post.getString("title");
        return new JSONObject().fluentPut("id", post.getString("id"))
                .fluentPut("title", title == null || title.isEmpty() ? post.getString("content") : title);
    }

    /** A user as the lists read it (UserInfoBean), with whether the viewer follows them. */
    private static JSONObject user(StubServer s, String userId, JSONObject viewer) {
        JSONObject u = find(s.list("users"), "userId", userId);
        JSONObject v = new JSONObject().fluentPut("userId", userId);
        if (u != null) {
            v.fluentPut("userNickName", u.getString("userNickName")).fluentPut("avatar", UserEndpoints.url(s, u.getString("avatar")))
                    .fluentPut("gender", u.getString("gender"));
        }
        boolean followed = false;
        for (Object o : s.list("follows")) {
            JSONObject f = (JSONObject) o;
            followed |= viewer != null && viewer.getString("userId").equals(f.getString("userId")) && userId.equals(f.getString("targetUserId"));
        }
        return v.fluentPut("concernHimStatus", followed ? "1" : "0");
    }

    private static String name(StubServer s, String userId) {
        JSONObject u = find(s.list("users"), "userId", userId);
        return u == null ? "" : u.getString("userNickName");
    }

    private static List<JSONObject> feedbacks(StubServer s, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("feedbacks")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                out.add((JSONObject) o);
            }
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        return out;
    }

    private static long feedbackRead(StubServer s, String userId) {
        JSONObject read = find(s.list("feedbackReads"), "userId", userId);
        return read == null ? 0 : read.getLongValue("time");
    }

    /** Paging by pageNo/pageSize; nextCursor is the next page number, 0 on the last page. */
    private static JSONObject page(StubServer.Request r, List<?> all) {
        int no = (int) Math.max(1, r.qLong("pageNo", 1));
        int size = (int) r.qLong("pageSize", 20);
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new JSONObject().fluentPut("pageNo", no).fluentPut("data", new JSONArray(new ArrayList<Object>(all.subList(from, to))))
                .fluentPut("nextCursor", to < all.size() ? no + 1 : 0);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
