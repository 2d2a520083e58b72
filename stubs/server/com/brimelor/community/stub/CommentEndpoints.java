/*
 * Registers the comment routes on StubServer. Each handler looks up the post through
 * HomeEndpoints.post and the user through UserEndpoints.me, then edits the shared lists in place.
 * Comments and replies are stored apart and linked by commentId. One thumb list covers both, keyed
 * by id, and new ids come from s.nextId(). Reads go through page, comment, reply and item: a
 * comment view embeds its two oldest replies, and top comments are added to the first page only.
 * Deleting a comment also drops its replies and lowers commentCount by the number removed, never
 * below zero.
 */
package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comments and replies on posts: comment/list/v2, comment/dt/save, comment/reply, comment/del, comment/thumb,
 * comment/replyList, comment/findById.
 * Store keys: "comments" ({id, dynamicId, userId, content, images [url], createTime, top}), "replies" ({id, commentId,
 * userId, replyUserId (set when replying to a reply), content, images, createTime}), "commentThumbs" ({userId,
 * commentId, time}, for comments and replies). Posting or deleting changes the post's commentCount in "dynamics"
 * (HomeEndpoints' posts; a missing post is Fail 4020). A missing comment is Fail 4021.
 */
final class CommentEndpoints {

    static final int PAGE_SIZE = 10;

    private CommentEndpoints() {
    }

    static void register(StubServer s) {
        s.route("comment/list/v2", r -> {
            JSONObject post = HomeEndpoints.post(s, r.q("dynamicId"));
            String viewer = HomeEndpoints.viewerId(s, r);
            List<JSONObject> tops = new ArrayList<>();
            List<JSONObject> rest = new ArrayList<>();
            for (JSONObject c : newestFirst(s.list("comments"), "dynamicId", post.getString("id"))) {
                (c.getBooleanValue("top") ? tops : rest).add(c);
            }
            JSONObject page = page(s, viewer, r, rest, true);
            JSONArray topViews = new JSONArray();
            if (page.getIntValue("pageNo") == 1) {
                for (JSONObject c : tops) {
                    topViews.add(comment(s, viewer, c));
                }
            }
            return page.fluentPut("tops", topViews);
        });
        s.route("comment/dt/save", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            JSONObject post = HomeEndpoints.post(s, r.body().getString("dynamicId"));
            JSONObject c = written(s, me, r.body());
            s.list("comments").add(c.fluentPut("dynamicId", post.getString("id")).fluentPut("top", false));
            post.put("commentCount", post.getIntValue("commentCount") + 1);
            return c.getString("id");
        });
        s.route("comment/reply", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            JSONObject b = r.body();
            JSONObject comment = stored(s, "comments", b.getString("replyCommentId"));
            JSONObject post = HomeEndpoints.post(s, comment.getString("dynamicId"));
            JSONObject reply = written(s, me, b).fluentPut("commentId", comment.getString("id"));
            if ("3".equals(b.getString("type"))) {
                stored(s, "replies", b.getString("parentCommentId"));
                reply.put("replyUserId", b.getString("replyUserId"));
            }
            s.list("replies").add(reply);
            post.put("commentCount", post.getIntValue("commentCount") + 1);
            return reply(s, me.getString("userId"), reply);
        });
        s.route("comment/del", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            String ids = r.body().getString("ids");
            for (String id : (ids == null ? "" : ids).split(",")) {
                JSONObject c = UserEndpoints.find(s.list("comments"), "id", id.trim());
                JSONObject item = c != null ? c : stored(s, "replies", id.trim());
                if (!me.getString("userId").equals(item.getString("userId"))) {
                    throw new StubServer.Fail(1, "只能删除自己的评论");
                }
                String dynamicId = c != null ? c.getString("dynamicId")
                        : stored(s, "comments", item.getString("commentId")).getString("dynamicId");
                int removed = 1;
                if (c != null) {
                    s.list("comments").remove(c);
                    int before = s.list("replies").size();
                    s.list("replies").removeIf(o -> c.getString("id").equals(((JSONObject) o).getString("commentId")));
                    removed += before - s.list("replies").size();
                } else {
                    s.list("replies").remove(item);
                }
                JSONObject post = UserEndpoints.find(s.list("dynamics"), "id", dynamicId);
                if (post != null) {
                    post.put("commentCount", Math.max(0, post.getIntValue("commentCount") - removed));
                }
            }
            return "";
        });
        s.route("comment/thumb", r -> {
            JSONObject me = UserEndpoints.me(s, r, true);
            String id = r.body().getString("commentId");
            if (UserEndpoints.find(s.list("comments"), "id", id) == null) {
                stored(s, "replies", id);
            }
            JSONArray thumbs = s.list("commentThumbs");
            thumbs.removeIf(o -> id.equals(((JSONObject) o).getString("commentId"))
                    && me.getString("userId").equals(((JSONObject) o).getString("userId")));
            if ("1".equals(r.body().getString("thumbStatus"))) {
                thumbs.add(new JSONObject().fluentPut("userId", me.getString("userId")).fluentPut("commentId", id).fluentPut("time", System.currentTimeMillis()));
            }
            return String.valueOf(thumbCount(s, id));
        });
        s.route("comment/replyList", r -> {
            JSONObject comment = stored(s, "comments", r.q("commentId"));
            List<JSONObject> replies = newestFirst(s.list("replies"), "commentId", comment.getString("id"));
            replies.sort(Comparator.comparingLong(c -> c.getLongValue("createTime")));
            return page(s, HomeEndpoints.viewerId(s, r), r, replies, false);
        });
        s.route("comment/findById", r ->
                comment(s, HomeEndpoints.viewerId(s, r), stored(s, "comments", r.q("commentId"))));
    }

    /** A new comment or reply by me from the request body: its text and the uploaded image URLs. */
    private static JSONObject written(StubServer s, JSONObject me, JSONObject body) {
        String content = body.getString("content") == null ? "" : body.getString("content").trim();
        JSONArray images = new JSONArray();
        for (String url : (body.getString("images") == null ? "" : body.getString("images")).split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        if (content.isEmpty() && images.isEmpty()) {
            throw new StubServer.Fail(1, "评论内容不能为空");
        }
        return new JSONObject().fluentPut("id", String.valueOf(s.nextId())).fluentPut("userId", me.getString("userId"))
                .fluentPut("content", content).fluentPut("images", images).fluentPut("createTime", System.currentTimeMillis());
    }

    private static JSONObject stored(StubServer s, String list, String id) {
        JSONObject o = UserEndpoints.find(s.list(list), "id", id);
        if (o == null) {
            throw new StubServer.Fail(4021, "评论不存在或已删除");
        }
        return o;
    }

    private static List<JSONObject> newestFirst(JSONArray all, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : all) {
            if (value.equals(((JSONObject) o).getString(key))) {
                out.add((JSONObject) o);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
        return out;
    }

    /** Paging by pageNo (PAGE_SIZE a page); nextCursor is the next page number, 0 on the last page. */
    private static JSONObject page(StubServer s, String viewer, StubServer.Request r, List<JSONObject> all, boolean comments) {
        int no = (int) Math.max(1, r.qLong("pageNo", 1));
        int from = Math.min(all.size(), (no - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JSONArray data = new JSONArray();
        for (JSONObject o : all.subList(from, to)) {
            data.add(comments ? comment(s, viewer, o) : reply(s, viewer, o));
        }
        return new JSONObject().fluentPut("pageNo", no).fluentPut("data", data).fluentPut("nextCursor", to < all.size() ? no + 1 : 0);
    }

    /** A comment as the app reads it (CommentBean), with its first two replies and the "all replies" text. */
    private static JSONObject comment(StubServer s, String viewer, JSONObject c) {
        JSONObject v = item(s, viewer, c);
        List<JSONObject> replies = newestFirst(s.list("replies"), "commentId", c.getString("id"));
        replies.sort(Comparator.comparingLong(o -> o.getLongValue("createTime")));
        JSONArray shown = new JSONArray();
        for (JSONObject o : replies.subList(0, Math.min(2, replies.size()))) {
            shown.add(reply(s, viewer, o));
        }
        return v.fluentPut("replys", new JSONObject().fluentPut("data", shown)
                .fluentPut("descripMsg", replies.size() > 2 ? "查看全部" + replies.size() + "条回复" : ""));
    }

    private static JSONObject reply(StubServer s, String viewer, JSONObject o) {
        JSONObject v = item(s, viewer, o);
        JSONObject to = UserEndpoints.find(s.list("users"), "userId", o.getString("replyUserId"));
        return to == null ? v : v.fluentPut("replyUser", user(s, to));
    }

    /**
     * Fields shared by comments and replies. thumbStatus is only sent ("1") when the viewer thumbed it: the server
     * leaves it out otherwise, which the app reads as not thumbed.
     */
    private static JSONObject item(StubServer s, String viewer, JSONObject o) {
        JSONObject author = UserEndpoints.find(s.list("users"), "userId", o.getString("userId"));
        JSONObject v = new JSONObject().fluentPut("id", o.getString("id")).fluentPut("content", o.getString("content"))
                .fluentPut("author", author == null ? new JSONObject().fluentPut("userId", o.getString("userId")) : user(s, author))
                .fluentPut("thumbCount", String.valueOf(thumbCount(s, o.getString("id"))))
                .fluentPut("publishTimeDura", StubServer.ago(o.getLongValue("createTime")));
        for (Object t : s.list("commentThumbs")) {
            if (o.getString("id").equals(((JSONObject) t).getString("commentId")) && viewer.equals(((JSONObject) t).getString("userId"))) {
                v.put("thumbStatus", "1");
            }
        }
        JSONArray images = o.getJSONArray("images");
        if (images != null && !images.isEmpty()) {
            JSONArray out = new JSONArray();
            for (Object url : images) {
                String full = UserEndpoints.url(s, (String) url);
                JSONObject geo = UploadEndpoints.geo(s, full);
                out.add(new JSONObject().fluentPut("url", full).fluentPut("geo", geo)
                        .fluentPut("large", new JSONObject().fluentPut("url", full).fluentPut("geo", geo)));
            }
            v.put("commentInfo", new JSONObject().fluentPut("image", out));
        }
        return v;
    }

    private static JSONObject user(StubServer s, JSONObject u) {
        return new JSONObject().fluentPut("userId", u.getString("userId")).fluentPut("userNickName", u.getString("userNickName"))
                .fluentPut("avatar", UserEndpoints.url(s, u.getString("avatar")));
    }

    private static int thumbCount(StubServer s, String id) {
        int n = 0;
        for (Object t : s.list("commentThumbs")) {
            n += id.equals(((JSONObject) t).getString("commentId")) ? 1 : 0;
        }
        return n;
    }
}
