package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * theme/save (ContentService.saveTheme): the first-launch theme picker's choice. The body's "ids"
 * ("201,203", may be empty) become the viewer's followed themes, which theme/recommends then reports
 * as checked. The other start calls (sys/app/config, mood/list/v2, user/detail, theme/recommends)
 * are answered by ConfigEndpoints, MoodEndpoints, UserEndpoints and HomeEndpoints.
 */
final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(StubServer s) {
        s.route("theme/save", r -> {
            String viewer = HomeEndpoints.viewerId(s, r);
            String ids = r.body().getString("ids");
            JSONArray follows = s.list("themeFollows");
            int added = 0;
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                id = id.trim();
                if (id.isEmpty()) {
                    continue;
                }
                if (UserEndpoints.find(s.list("themes"), "id", id) == null) {
                    throw new StubServer.Fail(1, "主题不存在");
                }
                boolean followed = false;
                for (Object o : follows) {
                    JSONObject f = (JSONObject) o;
                    followed |= viewer.equals(f.getString("userId")) && id.equals(f.getString("themeId"));
                }
                if (!followed) {
                    follows.add(new JSONObject().fluentPut("userId", viewer).fluentPut("themeId", id));
                    added++;
                }
            }
            return String.valueOf(added);
        });
    }
}
