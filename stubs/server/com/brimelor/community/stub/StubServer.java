package com.brimelor.community.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

/**
 * Server replacement (stand-in for the app's server, which can't be had): a JDK HttpServer on 127.0.0.1, port 0,
 * answering the endpoints in api/*.java from an in-memory store seeded from seed.json. Every reply is computed from
 * the request and the store, wrapped the way ApiResponse reads it. The store's own image paths ("img/...") serve
 * plain placeholder pictures, one solid colour each.
 */
public final class StubServer {

    /** One endpoint: returns the reply's data (or throws Fail for an error reply). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /**
     * An error reply. {@code Fail(code, msg)}: the server refuses; the reply has status {@code code} and the
     * message, and the app's success hook sees isSucess() false (the callers' own else-branches). With
     * {@code callFailed} the envelope's code is set too, and the app's error hook runs instead.
     */
    public static final class Fail extends RuntimeException {
        public final int code;
        public final boolean callFailed;

        public Fail(int code, String message) {
            this(code, message, false);
        }

        public Fail(int code, String message, boolean callFailed) {
            super(message);
            this.code = code;
            this.callFailed = callFailed;
        }
    }

    /** The parts of a request the endpoints read. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] raw;
        private JSONObject body;

        Request(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
        }

        /** A query parameter, or null. */
        public String q(String name) {
            return query.get(name);
        }

        public long qLong(String name, long dflt) {
            String v = query.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? dflt : Long.parseLong(v);
        }

        /** The JSON body (empty when there is none or it is not JSON). */
        public JSONObject body() {
            if (body == null) {
                try {
                    body = raw.length == 0 ? new JSONObject() : JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
                } catch (RuntimeException notJson) {
                    body = new JSONObject();
                }
                if (body == null) body = new JSONObject();
            }
            return body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** Each area's endpoints register themselves here. */
    private static final Consumer<StubServer>[] MODULES = modules(
            ConfigEndpoints::register,
            UserEndpoints::register,
            MoodEndpoints::register,
            HomeEndpoints::register,
            CommentEndpoints::register,
            UploadEndpoints::register,
            StartEndpoints::register,
            SettingsEndpoints::register,
            NoticeEndpoints::register,
            CapacityEndpoints::register
    );

    @SafeVarargs
    private static Consumer<StubServer>[] modules(Consumer<StubServer>... m) {
        return m;
    }

    /** Size of the placeholder pictures. */
    static final int PLACEHOLDER_WIDTH = 120;
    static final int PLACEHOLDER_HEIGHT = 90;

    /** The in-memory store: seed.json's collections, changed by each call. */
    public final JSONObject store;
    private final AtomicLong ids = new AtomicLong(100000);
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer() throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            store = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Consumer<StubServer> m : MODULES) {
            m.accept(this);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start() throws Exception {
        return new StubServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A new unique id for a stored item. */
    public long nextId() {
        return ids.incrementAndGet();
    }

    /** A collection of the store, made empty when the seed has none. */
    public synchronized JSONArray list(String name) {
        JSONArray a = store.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            store.put(name, a);
        }
        return a;
    }

    private void serve(HttpExchange ex) {
        try {
            Request r = new Request(ex);
            Handler h = routes.get(r.path);
            if (h == null && r.path.startsWith("img/")) {
                h = StubServer::placeholder;
            }
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + r.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply = new JSONObject();
            try {
                Object data;
                synchronized (this) {
                    data = h.handle(r);
                }
                if (data instanceof byte[]) {
                    send(ex, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                reply.put("status", 0);
                reply.put("code", 0);
                reply.put("message", "ok");
                reply.put("data", data);
            } catch (Fail f) {
                reply.put("status", f.code);
                reply.put("code", f.callFailed ? f.code : 0);
                reply.put("message", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client went away
            }
        }
    }

    /** A PNG of one solid colour, the colour taken from the path, so that each picture shows apart. */
    private static byte[] placeholder(Request r) throws IOException {
        BufferedImage image = new BufferedImage(PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((r.path.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A reply's time as the app shows it: "刚刚", "N分钟前", "N小时前", "N天前". */
    static String ago(long time) {
        long min = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        if (min < 1) {
            return "刚刚";
        } else if (min < 60) {
            return min + "分钟前";
        } else if (min < 60 * 24) {
            return min / 60 + "小时前";
        }
        return min / (60 * 24) + "天前";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws Exception {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
