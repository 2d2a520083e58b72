package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONObject;

/**
 * sys/app/config (AccountService.getAppConfig): the app config the store holds under "config"
 * (qiniuDomain and the barrage settings fetchSize / randomMin / randomMax that AppConfig and BarrageConfig read).
 */
final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void register(StubServer s) {
        s.route("sys/app/config", r -> {
            JSONObject config = s.store.getJSONObject("config");
            if (config == null) {
                throw new StubServer.Fail(1, "没有配置");
            }
            return config;
        });
    }
}
