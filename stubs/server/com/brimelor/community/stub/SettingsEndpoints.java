package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Settings, reading history, collection and share count: sys/app/version, download/app.apk (the update file),
 * img/settings/photo.png (a picture for the image preview),
 * browse/list/v2, browse/del, favor/list/v2, favor/del, dt/shareCount.
 * Store: "appVersion" {buildNo, describe, downloadUrl (a path on this server, a full URL, or ""), forceUpdate};
 * "browses" {userId, dynamicId, time} (reading history; written by {@link #browse}); the favour rows are the home
 * area's "dynamicFavors" {userId, dynamicId, time}; the posts are "dynamics".
 */
final class SettingsEndpoints {

    /** Size of the served update file. */
    static final int APK_SIZE = 64 * 1024;

    private SettingsEndpoints() {
    }

    static void register(StubServer s) {
        s.route("sys/app/version", r -> {
            JSONObject v = s.store.getJSONObject("appVersion");
            if (v == null) {
                throw new StubServer.Fail(1, "没有版本信息");
            }
            JSONObject out = (JSONObject) v.clone();
            String url = v.getString("downloadUrl");
            if (url != null && !url.isEmpty() && !url.startsWith("http")) {
                out.put("downloadUrl", s.baseUrl() + url);
            }
            return out;
        });
        s.route("download/app.apk", r -> {
            byte[] apk = new byte[APK_SIZE];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            return apk;
        });
        s.route("img/settings/photo.png", r -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, y < 24 ? 0xFF8C00 : 0x1E88E5);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
        s.route("browse/list/v2", r -> page(s, r, s.list("browses")));
        s.route("browse/del", r -> remove(s, r, s.list("browses")));
        s.route("favor/list/v2", r -> page(s, r, s.list("dynamicFavors")));
        s.route("favor/del", r -> remove(s, r, s.list("dynamicFavors")));
        s.route("dt/shareCount", r -> {
            JSONObject post = HomeEndpoints.post(s, r.body().getString("id"));
            post.put("shareCount", post.getIntValue("shareCount") + 1);
            return "";
        });
    }

    /**
     * Records that the signed-in user read a post (one row per user and post, the latest time kept). For the
     * routes that serve a post view (dt/detail, dt/detailLog) to call; a guest records nothing.
     */
    static void browse(StubServer s, StubServer.Request r, String dynamicId) {
        JSONObject me = UserEndpoints.me(s, r, false);
        if (me == null || dynamicId == null) {
            return;
        }
        JSONArray rows = s.list("browses");
        for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
            JSONObject row = (JSONObject) it.next();
            if (me.getString("userId").equals(row.getString("userId")) && dynamicId.equals(row.getString("dynamicId"))) {
                it.remove();
            }
        }
        rows.add(new JSONObject().fluentPut("userId", me.getString("userId")).fluentPut("dynamicId", dynamicId)
                .fluentPut("time", System.currentTimeMillis()));
    }

    /** The user's rows, newest first, as posts; pageNo from 1, nextCursor = the next page or 0 at the end. */
    private static JSONObject page(StubServer s, StubServer.Request r, JSONArray rows) {
        JSONObject me = UserEndpoints.me(s, r, true);
        String userId = me.getString("userId");
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (userId.equals(row.getString("userId"))
                    && UserEndpoints.find(s.list("dynamics"), "id", row.getString("dynamicId")) != null) {
                mine.add(row);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        int pageNo = (int) Math.max(1, r.qLong("pageNo", 1));
        int pageSize = (int) Math.max(1, r.qLong("pageSize", 20));
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
            data.add(HomeEndpoints.dynamic(s, userId, HomeEndpoints.post(s, mine.get(i).getString("dynamicId"))));
        }
        return new JSONObject().fluentPut("data", data).fluentPut("pageNo", pageNo)
                .fluentPut("nextCursor", pageNo * pageSize < mine.size() ? pageNo + 1 : 0);
    }

    /** Removes the user's rows for the posts in body "ids" (comma separated); Fail when none was there. */
    private static String remove(StubServer s, StubServer.Request r, JSONArray rows) {
        JSONObject me = UserEndpoints.me(s, r, true);
        String ids = r.body().getString("ids");
        if (ids == null || ids.isEmpty()) {
            throw new StubServer.Fail(1, "参数错误");
        }
        int removed = 0;
        for (String id : ids.split(",")) {
            for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
                JSONObject row = (JSONObject) it.next();
                if (me.getString("userId").equals(row.getString("userId")) && id.trim().equals(row.getString("dynamicId"))) {
                    it.remove();
                    removed++;
                }
            }
        }
        if (removed == 0) {
            throw new StubServer.Fail(1, "记录不存在");
        }
        return "1";
    }
}
