package com.brimelor.community.mine;

import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;

/** What the mine tests share: the stored users and who follows whom. */
final class MineTests {

    private MineTests() {
    }

    /** The stored user, as the server holds it now. */
    static JSONObject user(ServerRule server, String userId) {
        // Null when the server holds no such user.
        return server.stored("users", "userId", userId);
    }

    /** Whether the server holds "userId follows targetUserId". */
    static boolean follows(ServerRule server, String userId, String target) {
        // The direction matters: userId is the follower and targetUserId is the one followed.
        return server.stored("follows", f -> userId.equals(f.getString("userId")) && target.equals(f.getString("targetUserId"))) != null;
    }

}
