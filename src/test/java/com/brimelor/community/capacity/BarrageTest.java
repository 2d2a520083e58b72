/*
 * Checks the barrage path against the stub server. A barrage is saved through
 * ReplyDetailModel.sendBarrage, fetched back with a plain URL request and run through the acfun
 * loader and JsonDanmakuParser. Each parsed item's tag map is then reduced to a "content/color"
 * string for comparison. ServerRule provides the stub, its base URL and the login state that
 * saving needs.
 */
package com.brimelor.community.capacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.ServerRule;
import com.brimelor.community.module.comment.replydetail.ReplyDetailModel;
import com.brimelor.community.module.danmaku.JsonDanmakuParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The barrage: the server's list turned into items by JsonDanmakuParser, as ReplyDetailFragment builds it. */
@RunWith(RobolectricTestRunner.class)
public class BarrageTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads page 1 (up to 20 rows) of barrage/list directly, without the app's Retrofit client,
     * and unwraps the nested data.data array. A reply without that shape ends in a
     * NullPointerException that fails the test.
     */
    private JSONArray served(String dynamicId) throws Exception {
        try (InputStream in = new URL(server.stub.baseUrl() + "barrage/list?pageNo=1&pageSize=20&dynamicId=" + dynamicId).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("data");
        }
    }

    /** The loader and parser steps of ReplyDetailFragment.parseDanmaku. */
    private static List<BaseDanmaku> parse(JSONArray array) throws Exception {
        // The array is serialised back to UTF-8 bytes because the loader reads an InputStream. The
        // parser then reads the loader's data source. The cast expects getDanmakus to return a
        // Danmakus, whose items() gives the parsed list.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
        loader.load(new ByteArrayInputStream(array.toJSONString().getBytes(StandardCharsets.UTF_8)));
        JsonDanmakuParser parser = new JsonDanmakuParser();
        parser.load(loader.getDataSource());
        return ((Danmakus) parser.getDanmakus()).items();
    }

    @Test
    public void savedBarrageIsListedAndParsed() throws Exception {
        // Saving needs a signed-in user. The callback can only write to an effectively final
        // holder, so a one-element array carries the result out, and idleUntil runs the main
        // looper until onSuccess has set it or 10 s pass.
        server.login("10002");
        boolean[] saved = {false};
        new ReplyDetailModel().sendBarrage("504", "看饿了", "2", new ReplyDetailModel.OperationCallback() {
            @Override
            public void onSuccess() {
                saved[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(server.idleUntil(() -> saved[0]));

        // The new item shows the sender's name before the saved text, and its colour is the "2"
        // handed to sendBarrage.
        List<String> shown = shown(parse(served("504")));
        // A "pupuet" entry only takes time and space: no text, colour 0.
        assertEquals(3, shown.size());
        assertTrue(shown.contains("小明：好想去吃/1"));
        assertTrue(shown.contains("/0"));
        assertTrue(shown.contains("小红：看饿了/2"));
    }

    /** Each item's drawn text and colour type, from the map the drawer reads. */
    private static List<String> shown(List<BaseDanmaku> items) {
        // An item whose tag is not a Map throws ClassCastException, and a missing key shows as
        // "null".
        List<String> out = new java.util.ArrayList<>();
        for (BaseDanmaku d : items) {
            out.add(((Map<?, ?>) d.tag).get("content") + "/" + ((Map<?, ?>) d.tag).get("color"));
        }
        return out;
    }

    @Test
    public void malformedItemIsSkipped() throws Exception {
        // No login is needed here because only the list is read. An object without an author goes
        // in at index 1 and a bare string at the end.
        JSONArray array = served("504");
        array.add(1, new JSONObject().fluentPut("content", "没有作者"));
        array.add("不是对象");
        List<String> shown = shown(parse(array));
        // Only the two served items remain, so both added entries were dropped without breaking
        // the parse.
        assertEquals(2, shown.size());
        assertTrue(shown.contains("小明：好想去吃/1"));
    }

    @Test
    public void saveNeedsLoginAndText() {
        // failures counts onFailure calls. Each idleUntil waits for the next count, which tells
        // the two failures apart.
        int[] failures = {0};
        ReplyDetailModel.OperationCallback cb = new ReplyDetailModel.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failures[0]++;
            }
        };
        // Signed out, the save fails.
        new ReplyDetailModel().sendBarrage("504", "匿名", "1", cb);
        assertTrue(server.idleUntil(() -> failures[0] == 1));
        server.login("10001");
        // Signed in, a text of a single space also fails.
        new ReplyDetailModel().sendBarrage("504", " ", "1", cb);
        assertTrue(server.idleUntil(() -> failures[0] == 2));
        // The barrages list still holds two rows, so neither failing call stored anything.
        assertEquals(2, server.stub.list("barrages").size());
    }
}
