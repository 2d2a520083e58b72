/*
 * Checks RetrofitClient's account service end to end against the stub server. The app config call
 * is subscribed on the io scheduler and observed on the Android main thread, and a Recorder
 * captures which callback hooks fire, with what, and on which looper. getAppConfig idles the
 * server until the recorder has a success or a failure. The tests then cover a typed success, the
 * token header, a stopped server, a failed call code, and a refusal that still arrives through
 * onResponse.
 */
package com.brimelor.community.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brimelor.community.ServerRule;
import com.brimelor.community.bean.config.AppConfig;
import com.brimelor.community.config.Constants;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** What reached the callback, and on which thread. */
    private static class Recorder extends ResponseCallback<AppConfig> {
        ApiResponse<AppConfig> success;
        int successCalls;
        NetException error;
        NetException failure;
        /**
         * Set by onResponse and onError, so it records the thread of whichever of the two ran
         * last; onFailure leaves it alone.
         */
        Looper looper;

        @Override
        public void onResponse(ApiResponse<AppConfig> response) {
            success = response;
            successCalls++;
            looper = Looper.myLooper();
        }

        @Override
        public void onError(NetException exception) {
            error = exception;
            looper = Looper.myLooper();
        }

        @Override
        public void onFailure(NetException exception) {
            failure = exception;
        }

        /**
         * done waits on success or failure only; the failing tests still find error set, and it is
         * the same object as failure.
         */
        boolean done() {
            return success != null || failure != null;
        }
    }

    private Recorder getAppConfig() {
        Recorder cb = new Recorder();
        // subscribeOn io sends the request off the main thread, and observeOn mainThread posts the
        // callbacks back to the main looper, which the looper checks confirm.
        RetrofitClient.getAccountService().getAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb);
        assertTrue("no answer within 10 s", server.idleUntil(cb::done));
        return cb;
    }

    @Test
    public void appConfigArrivesTypedOnTheMainThread() {
        // Changing the stored config before the call shows that the value comes from the server
        // and not from a default.
        server.stub.store.getJSONObject("config").getJSONObject("barrage").put("fetchSize", 55);

        Recorder cb = getAppConfig();

        assertSame(Looper.getMainLooper(), cb.looper);
        assertNull(cb.failure);
        assertTrue(cb.success.isSucess());
        AppConfig config = cb.success.getData();
        assertEquals(55, config.getBarrage().getFetchSize());
        // The other barrage values are the stub's own, and qiniuDomain must equal the stored
        // string.
        assertEquals(2, config.getBarrage().getRandomMin());
        assertEquals(8, config.getBarrage().getRandomMax());
        assertEquals(server.stub.store.getJSONObject("config").getString("qiniuDomain"), config.getQiniuDomain());
    }

    @Test
    public void theStoredTokenGoesWithEachCall() {
        // A one-element array lets the lambda write back what it saw, since a captured local must
        // be effectively final.
        String[] seen = new String[1];
        server.stub.route("sys/app/config", r -> {
            seen[0] = r.header(RetrofitClient.TOKEN_HEADER);
            return server.stub.store.getJSONObject("config");
        });
        // TOKEN is a static, so it is reset in finally to keep it out of later tests even when the
        // call fails.
        Constants.TOKEN = "tok-1";
        try {
            assertTrue(getAppConfig().success.isSucess());
        } finally {
            Constants.TOKEN = "";
        }
        assertEquals("tok-1", seen[0]);
    }

    @Test
    public void serverDownReachesTheErrorHooks() {
        // With the stub stopped the connection fails: the network code and message must reach both
        // error hooks on the main thread, with no success.
        server.stub.stop();

        Recorder cb = getAppConfig();

        assertSame(Looper.getMainLooper(), cb.looper);
        assertEquals(0, cb.successCalls);
        assertSame(cb.error, cb.failure);
        assertEquals(ResponseCallback.CODE_NETWORK, cb.error.code);
        assertEquals("网络连接失败，请检查网络", cb.error.toastMsg);
    }

    @Test
    public void aFailedCallCodeReachesTheErrorHooksWithTheServerMessage() {
        server.stub.route("sys/app/config", r -> {
            // This failure must surface as a NetException carrying code 5001 and the server's own
            // message in both error hooks.
            throw new StubServer.Fail(5001, "服务器繁忙", true);
        });

        Recorder cb = getAppConfig();

        assertEquals(0, cb.successCalls);
        assertSame(cb.error, cb.failure);
        assertEquals(5001, cb.error.code);
        assertEquals("服务器繁忙", cb.error.toastMsg);
    }

    @Test
    public void aRefusalReachesTheSuccessHookUnsuccessful() {
        // Without a stored config the stub still answers; the answer reaches onResponse once, with
        // status 1, a message and no data, and onFailure is not called.
        server.stub.store.remove("config");

        Recorder cb = getAppConfig();

        assertNull(cb.failure);
        assertEquals(1, cb.successCalls);
        assertFalse(cb.success.isSucess());
        assertEquals(1, cb.success.getStatus());
        assertEquals("没有配置", cb.success.getMessage());
        assertNull(cb.success.getData());
    }
}
