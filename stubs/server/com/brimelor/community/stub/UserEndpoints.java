package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Users, sessions, verify codes, follows: user/verifyCode, user/login, user/thdLogin, user/bind, user/detail,
 * user/index, user/save, user/dftAvatarList, concern/execute, concern/me/list, concern/other/list, theme/mine/list,
 * mood/dynamic/mineList, mood/dynamic/del.
 * Store keys: "users" (userId, userNickName, avatar, gender, userSignature, mobile, thirdAccounts [{type, openId}]),
 * "sessions" ({token, userId}; the app sends the token in header "token"), "verifyCodes" ({mobile, type, code} as
 * issued, removed when used), "follows" ({userId, targetUserId}), "themes" ({id, name, spec, headImg}),
 * "themeFollows" ({userId, themeId}), "avatars" ({gender, avatar}), "moodDynamics" ({id, userId, content, ...}; served
 * through MoodEndpoints.dynamic).
 * Image fields hold a path on this server ("img/..."), sent back as a full URL.
 */
final class UserEndpoints {

    private static final Random RANDOM = new Random();

    private UserEndpoints() {
    }

    static void register(StubServer s) {
        s.route("user/verifyCode", r -> {
            String mobile = r.body().getString("mobile");
            String type = r.body().getString("type");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new StubServer.Fail(1, "手机号格式不正确");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            JSONArray codes = s.list("verifyCodes");
            codes.removeIf(c -> mobile.equals(((JSONObject) c).getString("mobile")) && eq(type, ((JSONObject) c).getString("type")));
            codes.add(new JSONObject().fluentPut("mobile", mobile).fluentPut("type", type).fluentPut("code", code));
            return new JSONObject().fluentPut("mobile", mobile).fluentPut("type", type);
        });
        s.route("user/login", r -> {
            String mobile = r.body().getString("mobile");
            useCode(s, mobile, "login", r.body().getString("verifyCode"));
            JSONObject user = find(s.list("users"), "mobile", mobile);
            if (user == null) {
                user = newUser(s, "用户" + mobile.substring(7));
                user.put("mobile", mobile);
            }
            return loginReply(s, user);
        });
        s.route("user/thdLogin", r -> {
            String type = r.body().getString("type");
            String openId = r.body().getString("openId");
            if (isEmpty(type) || isEmpty(openId)) {
                throw new StubServer.Fail(1, "授权信息不完整");
            }
            JSONObject user = null;
            for (Object o : s.list("users")) {
                for (Object a : accounts((JSONObject) o)) {
                    if (type.equals(((JSONObject) a).getString("type")) && openId.equals(((JSONObject) a).getString("openId"))) {
                        user = (JSONObject) o;
                    }
                }
            }
            if (user == null) {
                String name = r.body().getString("nickName");
                user = newUser(s, isEmpty(name) ? type + "用户" : name);
                String avatar = r.body().getString("avatar");
                if (!isEmpty(avatar)) {
                    user.put("avatar", avatar);
                }
                accounts(user).add(new JSONObject().fluentPut("type", type).fluentPut("openId", openId));
            }
            return loginReply(s, user);
        });
        s.route("user/bind", r -> {
            JSONObject me = me(s, r, true);
            String mobile = r.body().getString("mobile");
            useCode(s, mobile, "bind", r.body().getString("verifyCode"));
            JSONObject other = find(s.list("users"), "mobile", mobile);
            if (other != null && other != me) {
                throw new StubServer.Fail(1, "该手机号已绑定其他账号");
            }
            me.put("mobile", mobile);
            return mobile;
        });
        s.route("user/detail", r -> view(s, me(s, r, true), null));
        s.route("user/index", r -> {
            JSONObject viewer = me(s, r, false);
            String id = r.q("otherUserId");
            if (isEmpty(id)) {
                if (viewer == null) {
                    // signed out: an empty profile with zero counts
                    return new JSONObject().fluentPut("userId", "").fluentPut("userNickName", "")
                            .fluentPut("concernOtherTotal", "0").fluentPut("fansTotal", "0").fluentPut("concernThemeTotal", "0");
                }
                return view(s, viewer, viewer);
            }
            return view(s, user(s, id), viewer);
        });
        s.route("user/save", r -> {
            JSONObject me = me(s, r, true);
            JSONObject b = r.body();
            String name = b.getString("userNickName");
            if (!isEmpty(name)) {
                if (name.trim().length() < 2) {
                    throw new StubServer.Fail(1, "昵称至少2个字");
                }
                me.put("userNickName", name.trim());
            }
            for (String key : new String[]{"avatar", "gender", "userSignature"}) {
                if (!isEmpty(b.getString(key))) {
                    me.put(key, unUrl(s, b.getString(key)));
                }
            }
            return view(s, me, null);
        });
        s.route("user/dftAvatarList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("avatars")) {
                JSONObject a = (JSONObject) ((JSONObject) o).clone();
                a.put("avatar", url(s, a.getString("avatar")));
                out.add(a);
            }
            return out;
        });
        s.route("concern/execute", r -> {
            JSONObject me = me(s, r, true);
            String target = r.body().getString("targetUserId");
            String status = r.body().getString("status");
            user(s, target);
            if (target.equals(me.getString("userId"))) {
                throw new StubServer.Fail(1, "不能关注自己");
            }
            JSONArray follows = s.list("follows");
            follows.removeIf(f -> me.getString("userId").equals(((JSONObject) f).getString("userId"))
                    && target.equals(((JSONObject) f).getString("targetUserId")));
            if ("1".equals(status)) {
                follows.add(new JSONObject().fluentPut("userId", me.getString("userId")).fluentPut("targetUserId", target));
            }
            return status;
        });
        s.route("concern/me/list", r -> userPage(s, r, "userId", "targetUserId"));
        s.route("concern/other/list", r -> userPage(s, r, "targetUserId", "userId"));
        s.route("theme/mine/list", r -> {
            // Signed out, "my themes" are the ones the guest follows, as in the feeds.
            String viewer = HomeEndpoints.viewerId(s, r);
            String owner = isEmpty(r.q("otherUserId")) ? viewer : ownerId(s, r, me(s, r, false));
            List<Object> themes = new ArrayList<>();
            for (Object f : s.list("themeFollows")) {
                if (owner.equals(((JSONObject) f).getString("userId"))) {
                    JSONObject t = (JSONObject) find(s.list("themes"), "id", ((JSONObject) f).getString("themeId")).clone();
                    t.put("headImg", url(s, t.getString("headImg")));
                    t.put("checkStatus", followsTheme(s, viewer, t.getString("id")) ? "1" : "0");
                    themes.add(t);
                }
            }
            return page(r, themes);
        });
        s.route("mood/dynamic/mineList", r -> {
            JSONObject viewer = me(s, r, false);
            String owner = ownerId(s, r, viewer);
            int size = (int) r.qLong("pageSize", 20);
            long oldest = r.qLong("oldest", 0);
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : s.list("moodDynamics")) {
                JSONObject d = (JSONObject) o;
                if (owner.equals(d.getString("userId")) && (oldest <= 0 || d.getLongValue("id") < oldest)) {
                    mine.add(d);
                }
            }
            mine.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            JSONArray data = new JSONArray();
            for (JSONObject d : mine.subList(0, Math.min(size, mine.size()))) {
                data.add(MoodEndpoints.dynamic(s, d, viewer));
            }
            long last = data.isEmpty() ? 0 : ((JSONObject) data.get(data.size() - 1)).getLongValue("id");
            return new JSONObject().fluentPut("data", data).fluentPut("oldest", last)
                    .fluentPut("nextCursor", mine.size() > size ? last : 0);
        });
        s.route("mood/dynamic/del", r -> {
            JSONObject me = me(s, r, true);
            JSONObject d = find(s.list("moodDynamics"), "id", r.body().getString("moodDynamicId"));
            if (d == null || !me.getString("userId").equals(d.getString("userId"))) {
                throw new StubServer.Fail(1, "心情不存在");
            }
            s.list("moodDynamics").remove(d);
            return new JSONObject().fluentPut("data", new JSONArray().fluentAdd(d)).fluentPut("oldest", 0).fluentPut("nextCursor", 0);
        });
    }

    /** The signed-in user from header "token"; with required, a Fail when there is none. */
    static JSONObject me(StubServer s, StubServer.Request r, boolean required) {
        JSONObject session = find(s.list("sessions"), "token", r.header("token"));
        JSONObject user = session == null ? null : find(s.list("users"), "userId", session.getString("userId"));
        if (user == null && required) {
            throw new StubServer.Fail(401, "请先登录");
        }
        return user;
    }

    private static JSONObject user(StubServer s, String id) {
        JSONObject u = find(s.list("users"), "userId", id);
        if (u == null) {
            throw new StubServer.Fail(1, "用户不存在");
        }
        return u;
    }

    /** A user as the app reads it: profile, counts, and whether the viewer follows them. */
    private static JSONObject view(StubServer s, JSONObject user, JSONObject viewer) {
        JSONObject v = (JSONObject) user.clone();
        v.remove("thirdAccounts");
        String id = user.getString("userId");
        int following = 0;
        int fans = 0;
        boolean followed = false;
        for (Object o : s.list("follows")) {
            JSONObject f = (JSONObject) o;
            following += id.equals(f.getString("userId")) ? 1 : 0;
            fans += id.equals(f.getString("targetUserId")) ? 1 : 0;
            followed |= viewer != null && id.equals(f.getString("targetUserId")) && viewer.getString("userId").equals(f.getString("userId"));
        }
        int themes = 0;
        for (Object o : s.list("themeFollows")) {
            themes += id.equals(((JSONObject) o).getString("userId")) ? 1 : 0;
        }
        v.put("avatar", url(s, user.getString("avatar")));
        v.put("concernOtherTotal", String.valueOf(following));
        v.put("fansTotal", String.valueOf(fans));
        v.put("concernThemeTotal", String.valueOf(themes));
        v.put("concernHimStatus", followed ? "1" : "0");
        return v;
    }

    /** Users linked to the page owner: those whose {@code match} is the owner, listed by {@code other}. */
    private static JSONObject userPage(StubServer s, StubServer.Request r, String match, String other) {
        JSONObject viewer = me(s, r, false);
        String owner = ownerId(s, r, viewer);
        List<Object> users = new ArrayList<>();
        for (Object o : s.list("follows")) {
            JSONObject f = (JSONObject) o;
            if (owner.equals(f.getString(match))) {
                users.add(view(s, user(s, f.getString(other)), viewer));
            }
        }
        return page(r, users);
    }

    /** Paging by pageNo/pageSize; nextCursor is the next page number, 0 on the last page. */
    private static JSONObject page(StubServer.Request r, List<Object> all) {
        int no = (int) Math.max(1, r.qLong("pageNo", 1));
        int size = (int) r.qLong("pageSize", 20);
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new JSONObject().fluentPut("pageNo", no).fluentPut("data", new JSONArray(all.subList(from, to)))
                .fluentPut("nextCursor", to < all.size() ? no + 1 : 0);
    }

    private static String ownerId(StubServer s, StubServer.Request r, JSONObject viewer) {
        String id = r.q("otherUserId");
        if (isEmpty(id)) {
            if (viewer == null) {
                throw new StubServer.Fail(401, "请先登录");
            }
            return viewer.getString("userId");
        }
        return user(s, id).getString("userId");
    }

    private static boolean followsTheme(StubServer s, String userId, String themeId) {
        for (Object o : s.list("themeFollows")) {
            if (userId.equals(((JSONObject) o).getString("userId")) && themeId.equals(((JSONObject) o).getString("themeId"))) {
                return true;
            }
        }
        return false;
    }

    /** Checks and uses up the code issued to this mobile for this type. */
    private static void useCode(StubServer s, String mobile, String type, String code) {
        JSONArray codes = s.list("verifyCodes");
        for (Object o : codes) {
            JSONObject c = (JSONObject) o;
            if (eq(mobile, c.getString("mobile")) && eq(type, c.getString("type"))) {
                if (!c.getString("code").equals(code)) {
                    throw new StubServer.Fail(1, "验证码错误");
                }
                codes.remove(c);
                return;
            }
        }
        throw new StubServer.Fail(1, "请先获取验证码");
    }

    private static JSONObject newUser(StubServer s, String name) {
        JSONObject user = new JSONObject().fluentPut("userId", String.valueOf(s.nextId())).fluentPut("userNickName", name)
                .fluentPut("avatar", "").fluentPut("gender", "1").fluentPut("userSignature", "").fluentPut("mobile", "");
        s.list("users").add(user);
        return user;
    }

    private static JSONObject loginReply(StubServer s, JSONObject user) {
        String token = "tk" + s.nextId();
        s.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", user.getString("userId")));
        JSONObject reply = view(s, user, null);
        reply.put("accessToken", token);
        return reply;
    }

    private static JSONArray accounts(JSONObject user) {
        JSONArray a = user.getJSONArray("thirdAccounts");
        if (a == null) {
            a = new JSONArray();
            user.put("thirdAccounts", a);
        }
        return a;
    }

    static JSONObject find(JSONArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A stored image path as the full URL on this server (full URLs stay as they are). */
    static String url(StubServer s, String path) {
        return isEmpty(path) || path.startsWith("http") ? path : s.baseUrl() + path;
    }

    private static String unUrl(StubServer s, String value) {
        return value.startsWith(s.baseUrl()) ? value.substring(s.baseUrl().length()) : value;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
