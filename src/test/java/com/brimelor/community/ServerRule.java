package com.brimelor.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimelor.community.bean.login.UserInfoBean;
import com.brimelor.community.config.Constants;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.stub.StubServer;
import com.brimelor.community.utils.AccountManager;
import com.brimelor.community.utils.UserManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;

import retrofit2.Retrofit;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Starts a StubServer for each test, points the app at it (system property community.server) and stops it after;
 * signs the app in and out of it and reads what it stores.
 * {@code @Rule public ServerRule server = new ServerRule();}
 */
public class ServerRule extends ExternalResource {

    /**
     * Null until before() runs.
     */
    public StubServer stub;

    /**
     * A cached pool starts a thread when none is idle, so no io task waits behind another. It is
     * shared by every test of the run.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** The io tasks handed over and not yet ended, counted from execute() on (a pool's own counts miss a task not yet begun). */
    private static final AtomicInteger IO_TASKS = new AtomicInteger();

    /** The app's io work (Schedulers.io(): its calls and the posting of their replies) runs here, so a test's end can wait for it. */
    private static final Executor IO = task -> {
        IO_TASKS.incrementAndGet();
        POOL.execute(() -> {
            try {
                task.run();
            } finally {
                // In finally so a task that throws still counts down. Otherwise busy() would hold
                // every after() for the full 5 s.
                IO_TASKS.decrementAndGet();
            }
        });
    };

    static {
        // Set once, when this class loads, and kept for the whole run: every Schedulers.io() after
        // that runs on IO.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(IO));
    }

    @Override
    protected void before() throws Throwable {
        stub = StubServer.start();
        // Set before the test body builds any screen, so the app's first call goes to this stub.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, stub.baseUrl());
    }

    @Override
    protected void after() {
        // Order matters. Calls end first, then their replies run, then the server stops. Stopping
        // first would turn calls still running into failures.
        awaitRunningCalls();
        runLateReplies();
        if (stub != null) {
            stub.stop();
        }
        // Cleared so an address a test set, such as a dead port, does not reach the next test.
        System.clearProperty(RetrofitClient.SERVER_PROPERTY);
    }

    /**
     * A reply posted to the main looper after the test ended would outlive the looper's reset and run in the next
     * test's set-up, on this test's screens, with no application: wait (up to 5 s) until the app's HTTP calls and its
     * io work, which posts their replies, have ended.
     */
    private static void awaitRunningCalls() {
        // The 5 s cap keeps an unending call from hanging the test's end. Past it, after() goes on
        // anyway.
        long end = System.currentTimeMillis() + 5_000;
        try {
            while (busy() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether an HTTP call of the app or its io work is running or waiting. */
    private static boolean busy() {
        try {
            // Reads RetrofitClient's private static "retrofit" field. Renaming that field makes
            // every wait fail with AssertionError.
            Field field = RetrofitClient.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            Retrofit retrofit = (Retrofit) field.get(null);
            // The field is null until the app has built its client. Only io tasks count then.
            Dispatcher calls = retrofit == null ? null : ((OkHttpClient) retrofit.callFactory()).dispatcher();
            return (calls != null && calls.runningCallsCount() > 0) || IO_TASKS.get() > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's calls, and those their replies start, have all been answered. */
    public void settle() {
        // Running a reply can start a new call, so idling repeats until no call is left after an
        // idle.
        do {
            awaitRunningCalls();
            shadowOf(Looper.getMainLooper()).idle();
        } while (busy());
    }

    /**
     * Replies that other threads (images, callbacks) post a little later would outlive the looper's reset as well:
     * run what reaches the main looper until nothing more has come for 100 ms (at most 2 s).
     */
    private static void runLateReplies() {
        long end = System.currentTimeMillis() + 2_000;
        int quiet = 0;
        // quiet counts idle checks in a row, 20 ms apart: 5 of them make 100 ms with nothing
        // posted. Any posted task resets it.
        while (quiet < 5 && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
            }
        }
    }

    /** Signs in as a seeded user (10001 小明, 10002 小红, 10003) the way a login leaves the app. */
    public void login(String userId) {
        // For user 10001 the token is "tk-10001". The sessions row is what ties the token to the
        // user on the stub.
        String token = "tk-" + userId;
        stub.list("sessions").add(new JSONObject().fluentPut("token", token).fluentPut("userId", userId));
        Constants.TOKEN = token;
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().setLoggedIn(true);
        // The id must have a row in users. Otherwise stored() returns null and this line throws.
        UserManager.getInstance().setUserInfo(JSON.parseObject(stored("users", "userId", userId).toJSONString(), UserInfoBean.class));
    }

    /** Signs out the way a logout leaves the app. */
    public void logout() {
        // An empty token, not null, the same value freshProcess sets.
        Constants.TOKEN = "";
        AccountManager.getInstance().setToken("");
        AccountManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().clearAll();
    }

    /** The stored row of a list whose key holds value, or null. */
    public JSONObject stored(String list, String key, String value) {
        // Compared as strings, and a row without the key never matches. value must not be null.
        return stored(list, row -> value.equals(row.getString(key)));
    }

    /** The first stored row of a list that matches, or null. */
    public JSONObject stored(String list, Predicate<JSONObject> match) {
        List<JSONObject> rows = storedAll(list, match);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The stored rows of a list that match, read under the server's lock (its handlers write from their own threads). */
    public List<JSONObject> storedAll(String list, Predicate<JSONObject> match) {
        // The list is a copy, so it can be walked outside the lock. Its rows are the server's own
        // objects, so changing one changes the stored data.
        List<JSONObject> rows = new ArrayList<>();
        synchronized (stub) {
            for (Object o : stub.list(list)) {
                // Every element of the list must be a JSONObject.
                if (match.test((JSONObject) o)) {
                    rows.add((JSONObject) o);
                }
            }
        }
        return rows;
    }

    /** Runs the main looper until {@code cond} holds or 10 s pass; returns whether it holds. */
    public boolean idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before the first check, so a condition met by pending replies returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            // Returns false rather than throwing; callers wrap it in assertTrue.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt the interrupt flag is kept, and the result rests on one last check.
                return cond.getAsBoolean();
            }
        }
    }
}
