/*
 * Registers the home routes on StubServer. Handlers read and change the shared JSON lists in place
 * and turn stored posts into app views through dynamic. It clones the post, drops the publishTime,
 * themeId and authorId fields, adds the viewer's thumb, favour and theme-follow state, and
 * rewrites media paths as full URLs. The viewer is the signed-in user or GUEST, so thumbs, theme
 * follows and pushes also work when logged out, while favours need a signed-in user. The recommend
 * and following feeds page by publishTime cursors through cursorPage, while theme posts, search
 * and theme lists page by page number. Thumb, favour and push rows go through markRow, which adds
 * a row only when none matches the user and id.
 */
package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home tab's endpoints: the recommend feed (dt/list/v2, latest/oldest cursors), the following feed
 * (dt/concern/list/v3), a theme's posts (dt/theme/list/v2, pageNo), thumbs and favours, post detail, video urls,
 * themes (detail, follow, push, hots, recommends, the theme square), search words and search.
 * Store keys: "dynamics", "dynamicThumbs", "dynamicFavors", the shared "themes"/"themeFollows", "themeCategories",
 * "themePushes", "searchHots", "searchHistory" (see /work/tools/notes/home.md).
 */
final class HomeEndpoints {

    /** A logged-out viewer thumbs and follows as this user. */
    static final String GUEST = "guest";

    private HomeEndpoints() {
    }

    static void register(StubServer s) {
        s.route("dt/list/v2", r -> {
            String viewer = viewerId(s, r);
            List<JSONObject> all = sorted(s.list("dynamics"), null);
            return cursorPage(s, viewer, all, (int) r.qLong("pageSize", 20), r.qLong("latest", 0), r.qLong("oldest", 0));
        });
        s.route("dt/concern/list/v3", r -> {
            String viewer = viewerId(s, r);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject d : sorted(s.list("dynamics"), null)) {
                if (followsTheme(s, viewer, d.getString("themeId")) || followsUser(s, viewer, d.getString("authorId"))) {
                    mine.add(d);
                }
            }
            // A refresh (oldest 0) starts again from the newest post; load more goes on below oldest.
            return cursorPage(s, viewer, mine, (int) r.qLong("pageSize", 20), 0, r.qLong("oldest", 0));
        });
        s.route("dt/theme/list/v2", r -> {
            String themeId = r.q("themeId");
            if (UserEndpoints.find(s.list("themes"), "id", themeId) == null) {
                throw new StubServer.Fail(1, "主题不存在");
            }
            int pageNo = (int) Math.max(1, r.qLong("pageNo", 1));
            int size = 10;
            List<JSONObject> posts = sorted(s.list("dynamics"), themeId);
            int from = Math.min(posts.size(), (pageNo - 1) * size);
            int to = Math.min(posts.size(), from + size);
            JSONObject page = list(s, viewerId(s, r), posts.subList(from, to));
            page.put("pageNo", pageNo);
            page.put("nextCursor", to < posts.size() ? pageNo + 1 : 0);
            return page;
        });
        s.route("dt/thumb", r -> {
            String viewer = viewerId(s, r);
            JSONObject post = post(s, r.body().getString("id"));
            boolean on = "1".equals(r.body().getString("thumbStatus"));
            boolean was = mark(s.list("dynamicThumbs"), viewer, post.getString("id"), on);
            if (was != on) {
                post.put("thumbCount", Math.max(0, post.getIntValue("thumbCount") + (on ? 1 : -1)));
            }
            return "";
        });
        s.route("dt/favor", r -> {
            JSONObject user = UserEndpoints.me(s, r, true);
            JSONObject post = post(s, r.body().getString("id"));
            mark(s.list("dynamicFavors"), user.getString("userId"), post.getString("id"), "1".equals(r.body().getString("favorStatus")));
            return "";
        });
        s.route("dt/detail", r -> {
            JSONObject post = post(s, r.q("id"));
            SettingsEndpoints.browse(s, r, post.getString("id"));
            return new JSONObject().fluentPut("dynamicDetail", dynamic(s, viewerId(s, r), post))
                    .fluentPut("recommendDynamicList", new JSONArray());
        });
        s.route("dt/detailLog", r -> {
            JSONObject post = post(s, r.body().getString("id"));
            post.put("viewCount", post.getIntValue("viewCount") + 1);
            SettingsEndpoints.browse(s, r, post.getString("id"));
            return "";
        });
        s.route("video/findVideoUrl", r -> {
            JSONObject post = post(s, r.body().containsKey("dynamicId") ? r.body().getString("dynamicId") : r.body().getString("id"));
            JSONObject media = post.getJSONObject("dynamicInfo") == null ? null : post.getJSONObject("dynamicInfo").getJSONObject("media");
            if (media == null) {
                throw new StubServer.Fail(1, "没有视频");
            }
            return new JSONObject().fluentPut("url", UserEndpoints.url(s, media.getString("streamUrl")));
        });
        s.route("h5/dynamic", r -> {
            JSONObject post = post(s, r.q("id"));
            return ("<html><body><h1>" + post.getString("title") + "</h1><p>" + post.getString("content") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });

        s.route("theme/hots", r -> themePage(s, r, allThemes(s, null)));
        s.route("theme/recommends", r -> {
            String viewer = viewerId(s, r);
            JSONArray data = new JSONArray();
            for (JSONObject t : allThemes(s, null)) {
                data.add(theme(s, viewer, t));
            }
            return new JSONObject().fluentPut("data", data).fluentPut("pageNo", 1).fluentPut("nextCursor", 0);
        });
        s.route("theme/detail", r -> {
            String viewer = viewerId(s, r);
            JSONObject t = UserEndpoints.find(s.list("themes"), "id", r.q("id"));
            if (t == null) {
                throw new StubServer.Fail(1, "主题不存在");
            }
            JSONObject d = theme(s, viewer, t);
            d.put("pushStatus", marked(s.list("themePushes"), viewer, t.getString("id"), "themeId") ? "1" : "0");
            d.put("fansTotal", fans(s, t));
            d.put("dynamicTotal", sorted(s.list("dynamics"), t.getString("id")).size());
            return d;
        });
        s.route("theme/concern", r -> {
            String viewer = viewerId(s, r);
            String themeId = r.body().getString("id");
            if (UserEndpoints.find(s.list("themes"), "id", themeId) == null) {
                throw new StubServer.Fail(1, "主题不存在");
            }
            boolean on = "1".equals(r.body().getString("status"));
            JSONArray follows = s.list("themeFollows");
            JSONObject row = null;
            for (Object o : follows) {
                JSONObject f = (JSONObject) o;
                if (viewer.equals(f.getString("userId")) && themeId.equals(f.getString("themeId"))) {
                    row = f;
                }
            }
            if (on && row == null) {
                follows.add(new JSONObject().fluentPut("userId", viewer).fluentPut("themeId", themeId));
            } else if (!on && row != null) {
                follows.remove(row);
            }
            // The reply carries themes the viewer may also like (the ones not followed yet).
            JSONArray recommend = new JSONArray();
            for (JSONObject t : allThemes(s, null)) {
                if (!followsTheme(s, viewer, t.getString("id")) && recommend.size() < 6) {
                    recommend.add(theme(s, viewer, t));
                }
            }
            return new JSONObject().fluentPut("recommendThemeList", recommend).fluentPut("result", true);
        });
        s.route("theme/pushStatus", r -> {
            String viewer = viewerId(s, r);
            JSONObject body = r.body();
            String themeId = body.getString("id");
            if (!followsTheme(s, viewer, themeId)) {
                throw new StubServer.Fail(1, "请先关注该主题");
            }
            String status = body.containsKey("pushStatus") ? body.getString("pushStatus") : body.getString("status");
            markRow(s.list("themePushes"), viewer, themeId, "themeId", "1".equals(status));
            return "";
        });
        s.route("theme/square", r -> {
            String viewer = viewerId(s, r);
            JSONObject hots = new JSONObject().fluentPut("data", themes(s, viewer, allThemes(s, null), 6));
            JSONObject list = new JSONObject().fluentPut("data", themes(s, viewer, allThemes(s, null), 100));
            return new JSONObject().fluentPut("bannerUrl", "").fluentPut("hots", hots).fluentPut("themeList", list);
        });
        s.route("themeCategory/list", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("themeCategories")) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                c.put("icon", UserEndpoints.url(s, c.getString("icon")));
                c.put("status", out.isEmpty() ? 1 : 0);
                out.add(c);
            }
            return out;
        });
        s.route("themeCategory/themeList", r -> themePage(s, r, allThemes(s, r.q("categoryId"))));

        s.route("info/keyword/listAll", r -> {
            String viewer = viewerId(s, r);
            int limit = (int) r.qLong("topLimit", 5);
            JSONArray history = new JSONArray();
            JSONArray rows = s.list("searchHistory");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject h = rows.getJSONObject(i);
                if (viewer.equals(h.getString("userId"))) {
                    history.add(word(h));
                }
            }
            JSONArray hots = new JSONArray();
            for (Object o : s.list("searchHots")) {
                if (hots.size() < limit) {
                    hots.add(word((JSONObject) o));
                }
            }
            return new JSONObject().fluentPut("history", history).fluentPut("hots", hots);
        });
        s.route("info/search/v2", r -> {
            String viewer = viewerId(s, r);
            String keyword = r.q("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new StubServer.Fail(1, "搜索内容不能为空");
            }
            int pageNo = (int) Math.max(1, r.qLong("pageNo", 1));
            if (pageNo == 1) {
                remember(s, viewer, keyword, r.q("keywordId"));
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject d : sorted(s.list("dynamics"), null)) {
                if (contains(d.getString("content"), keyword) || contains(d.getString("title"), keyword)) {
                    found.add(d);
                }
            }
            int size = 10;
            int from = Math.min(found.size(), (pageNo - 1) * size);
            int to = Math.min(found.size(), from + size);
            JSONObject page = list(s, viewer, found.subList(from, to));
            page.put("pageTotal", (found.size() + size - 1) / size);
            return page;
        });
        s.route("info/keyword/del", r -> {
            String viewer = viewerId(s, r);
            String ids = r.body().getString("searchIds");
            List<String> wanted = new ArrayList<>();
            for (String id : (ids == null ? "" : ids).split(",")) {
                if (!id.trim().isEmpty()) {
                    wanted.add(id.trim());
                }
            }
            s.list("searchHistory").removeIf(o -> viewer.equals(((JSONObject) o).getString("userId"))
                    && wanted.contains(((JSONObject) o).getString("keywordId")));
            return "";
        });
    }

    /** The signed-in user's id, or GUEST. */
    static String viewerId(StubServer s, StubServer.Request r) {
        JSONObject me = UserEndpoints.me(s, r, false);
        return me == null ? GUEST : me.getString("userId");
    }

    /** A stored post, or a Fail 4020 (the app's "deleted" code) when there is none. */
    static JSONObject post(StubServer s, String id) {
        JSONObject post = UserEndpoints.find(s.list("dynamics"), "id", id);
        if (post == null) {
            throw new StubServer.Fail(4020, "该动态已被删除");
        }
        return post;
    }

    /** A stored post as the app reads it (DynamicBean), with the viewer's thumb/favour state and its theme. */
    static JSONObject dynamic(StubServer s, String viewer, JSONObject post) {
        JSONObject d = (JSONObject) post.clone();
        d.remove("publishTime");
        d.remove("themeId");
        d.remove("authorId");
        d.put("thumbCount", String.valueOf(post.getIntValue("thumbCount")));
        d.put("shareCount", String.valueOf(post.getIntValue("shareCount")));
        d.put("commentCount", post.getIntValue("commentCount"));
        d.put("thumbStatus", marked(s.list("dynamicThumbs"), viewer, post.getString("id"), "dynamicId") ? "1" : "0");
        d.put("favorStatus", marked(s.list("dynamicFavors"), viewer, post.getString("id"), "dynamicId") ? "1" : "0");
        d.put("publishTimeDura", StubServer.ago(post.getLongValue("publishTime")));
        if ("2".equals(post.getString("type")) && post.getString("linkUrl") == null) {
            d.put("linkUrl", s.baseUrl() + "h5/dynamic?id=" + post.getString("id"));
        }
        JSONObject t = UserEndpoints.find(s.list("themes"), "id", post.getString("themeId"));
        if (t != null) {
            d.put("theme", new JSONObject().fluentPut("themeId", t.getString("id")).fluentPut("themeName", t.getString("name"))
                    .fluentPut("headImg", UserEndpoints.url(s, t.getString("headImg")))
                    .fluentPut("themeCheckStatus", followsTheme(s, viewer, t.getString("id")) ? "1" : "0"));
        }
        d.put("shareConfig", new JSONObject().fluentPut("title", post.getString("title") == null ? post.getString("content") : post.getString("title"))
                .fluentPut("summary", post.getString("content")).fluentPut("linkUrl", s.baseUrl() + "h5/dynamic?id=" + post.getString("id")));
        JSONObject info = d.getJSONObject("dynamicInfo");
        if (info != null) {
            info = urls(s, (JSONObject) info.clone());
            d.put("dynamicInfo", info);
        }
        // The rows read the thumbnail (a ".gif" one gets the GIF badge): the first image, the cover or the video's.
        if (d.getString("thumbnail") == null) {
            String thumb = "";
            if (info != null && info.getJSONArray("image") != null && !info.getJSONArray("image").isEmpty()) {
                thumb = info.getJSONArray("image").getJSONObject(0).getString("url");
            } else if (info != null && info.getJSONObject("cover") != null) {
                thumb = info.getJSONObject("cover").getString("url");
            } else if (info != null && info.getJSONObject("media") != null) {
                thumb = info.getJSONObject("media").getString("imageUrl");
            }
            d.put("thumbnail", thumb);
        }
        return d;
    }

    /** Posts newest first; only the theme's when themeId is given. */
    private static List<JSONObject> sorted(JSONArray posts, String themeId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : posts) {
            JSONObject d = (JSONObject) o;
            if (themeId == null || themeId.equals(d.getString("themeId"))) {
                out.add(d);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("publishTime")).reversed());
        return out;
    }

    /**
     * One page by time cursors: the posts newer than latest (when latest > 0 and there are any), else the page
     * older than oldest (when oldest > 0); with both 0 the newest page. latest/oldest of the reply span what it
     * holds (the request's values when it is empty).
     */
    private static JSONObject cursorPage(StubServer s, String viewer, List<JSONObject> all, int size, long latest, long oldest) {
        List<JSONObject> picked = new ArrayList<>();
        if (latest <= 0 && oldest <= 0) {
            picked.addAll(all.subList(0, Math.min(size, all.size())));
        } else {
            for (JSONObject d : all) {
                if (latest > 0 && d.getLongValue("publishTime") > latest && picked.size() < size) {
                    picked.add(d);
                }
            }
            // Fresh posts come alone; without any, the next older page.
            if (picked.isEmpty()) {
                for (JSONObject d : all) {
                    if (oldest > 0 && d.getLongValue("publishTime") < oldest && picked.size() < size) {
                        picked.add(d);
                    }
                }
            }
        }
        long newest = latest;
        long older = oldest;
        for (JSONObject d : picked) {
            long t = d.getLongValue("publishTime");
            newest = Math.max(newest, t);
            older = older <= 0 ? t : Math.min(older, t);
        }
        JSONObject page = list(s, viewer, picked);
        page.put("latest", newest);
        page.put("oldest", older);
        return page;
    }

    private static JSONObject list(StubServer s, String viewer, List<JSONObject> posts) {
        JSONArray data = new JSONArray();
        for (JSONObject d : posts) {
            data.add(dynamic(s, viewer, d));
        }
        return new JSONObject().fluentPut("data", data);
    }

    /** Adds (on) or removes the {userId, dynamicId} row; returns whether it was there before. */
    private static boolean mark(JSONArray rows, String userId, String dynamicId, boolean on) {
        return markRow(rows, userId, dynamicId, "dynamicId", on);
    }

    private static boolean markRow(JSONArray rows, String userId, String id, String key, boolean on) {
        JSONObject row = null;
        for (Object o : rows) {
            JSONObject m = (JSONObject) o;
            if (userId.equals(m.getString("userId")) && id.equals(m.getString(key))) {
                row = m;
            }
        }
        if (on && row == null) {
            rows.add(new JSONObject().fluentPut("userId", userId).fluentPut(key, id).fluentPut("time", System.currentTimeMillis()));
        } else if (!on && row != null) {
            rows.remove(row);
        }
        return row != null;
    }

    private static boolean marked(JSONArray rows, String userId, String id, String key) {
        for (Object o : rows) {
            JSONObject m = (JSONObject) o;
            if (userId.equals(m.getString("userId")) && id.equals(m.getString(key))) {
                return true;
            }
        }
        return false;
    }

    private static boolean followsTheme(StubServer s, String userId, String themeId) {
        return themeId != null && marked(s.list("themeFollows"), userId, themeId, "themeId");
    }

    private static boolean followsUser(StubServer s, String userId, String authorId) {
        return authorId != null && marked(s.list("follows"), userId, authorId, "targetUserId");
    }

    /** The themes, only the category's when categoryId is given. */
    private static List<JSONObject> allThemes(StubServer s, String categoryId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("themes")) {
            JSONObject t = (JSONObject) o;
            if (categoryId == null || categoryId.equals(t.getString("categoryId"))) {
                out.add(t);
            }
        }
        return out;
    }

    private static int fans(StubServer s, JSONObject t) {
        int n = t.getIntValue("fansBase");
        for (Object o : s.list("themeFollows")) {
            n += t.getString("id").equals(((JSONObject) o).getString("themeId")) ? 1 : 0;
        }
        return n;
    }

    /** A theme as the app reads it (ThemeBean / ThemeDetail), with the viewer's follow state. */
    private static JSONObject theme(StubServer s, String viewer, JSONObject t) {
        int fans = fans(s, t);
        return new JSONObject().fluentPut("id", t.getString("id")).fluentPut("name", t.getString("name"))
                .fluentPut("spec", t.getString("spec")).fluentPut("headImg", UserEndpoints.url(s, t.getString("headImg")))
                .fluentPut("bannerImg", UserEndpoints.url(s, t.getString("bannerImg")))
                .fluentPut("checkStatus", followsTheme(s, viewer, t.getString("id")) ? "1" : "0")
                .fluentPut("fansTotalFmt", fans >= 10000 ? (fans / 1000) / 10.0 + "万" : String.valueOf(fans));
    }

    private static JSONArray themes(StubServer s, String viewer, List<JSONObject> all, int max) {
        JSONArray out = new JSONArray();
        for (JSONObject t : all) {
            if (out.size() < max) {
                out.add(theme(s, viewer, t));
            }
        }
        return out;
    }

    /** Paging by pageNo/pageSize (ThemeListBean); nextCursor is the next page number, 0 on the last page. */
    private static JSONObject themePage(StubServer s, StubServer.Request r, List<JSONObject> all) {
        String viewer = viewerId(s, r);
        int no = (int) Math.max(1, r.qLong("pageNo", 1));
        int size = (int) r.qLong("pageSize", 20);
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new JSONObject().fluentPut("pageNo", no).fluentPut("data", themes(s, viewer, all.subList(from, to), size))
                .fluentPut("nextCursor", to < all.size() ? no + 1 : 0);
    }

    private static JSONObject word(JSONObject w) {
        return new JSONObject().fluentPut("keyword", w.getString("keyword")).fluentPut("keywordId", w.getString("keywordId"));
    }

    /** Puts the keyword at the end of the viewer's history (once), with the hot word's id when it is one. */
    private static void remember(StubServer s, String viewer, String keyword, String keywordId) {
        JSONArray history = s.list("searchHistory");
        history.removeIf(o -> viewer.equals(((JSONObject) o).getString("userId")) && keyword.equals(((JSONObject) o).getString("keyword")));
        String id = keywordId == null || "0".equals(keywordId) || keywordId.isEmpty() ? String.valueOf(s.nextId()) : keywordId;
        history.add(new JSONObject().fluentPut("userId", viewer).fluentPut("keywordId", id).fluentPut("keyword", keyword));
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword.trim());
    }

    /** Image and video paths in a post's dynamicInfo as full URLs on this server. */
    private static JSONObject urls(StubServer s, JSONObject info) {
        JSONArray images = info.getJSONArray("image");
        if (images != null) {
            JSONArray out = new JSONArray();
            for (Object o : images) {
                out.add(image(s, (JSONObject) o));
            }
            info.put("image", out);
        }
        if (info.getJSONObject("cover") != null) {
            info.put("cover", image(s, info.getJSONObject("cover")));
        }
        JSONObject media = info.getJSONObject("media");
        if (media != null) {
            media = (JSONObject) media.clone();
            media.put("imageUrl", UserEndpoints.url(s, media.getString("imageUrl")));
            media.put("streamUrl", UserEndpoints.url(s, media.getString("streamUrl")));
            info.put("media", media);
        }
        return info;
    }

    private static JSONObject image(StubServer s, JSONObject img) {
        String url = UserEndpoints.url(s, img.getString("url"));
        return new JSONObject().fluentPut("url", url).fluentPut("geo", geo(img))
                .fluentPut("large", new JSONObject().fluentPut("url", url).fluentPut("geo", geo(img)));
    }

    /** A fresh object each time: fastjson writes a shared one as a "$ref". */
    private static JSONObject geo(JSONObject img) {
        return new JSONObject().fluentPut("width", img.getIntValue("width")).fluentPut("height", img.getIntValue("height"));
    }
}
