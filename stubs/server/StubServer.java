/*
 * Every request goes to one HttpServer context. dispatch builds a Req, matches its path against
 * the registered patterns in registration order, runs the handler while holding the store's lock,
 * and wraps the result in the envelope unless the result is a Raw. The public helpers call the
 * same Store methods directly for tests, also under that lock.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's JSON HTTP server, which cannot be had. It is a small working replacement
 * that does the real work from its input, in memory: users kept by mobile, SMS codes issued (written
 * to this server's log, as a gateway would send them) and checked, password hashes, tokens,
 * certification steps, bank cards, loan orders with amounts and repayment plans computed from the
 * product's terms, coupons, repayments and withdrawals made on its own web pages. Reference lists
 * (products, banks, ID types, regions, ...) come from data.json beside it.
 * Every answer is HTTP 200 with the envelope {code, msg, data}: code 200 ok, 401 when a required
 * token (the Authorization header) is missing, ended or unknown, other codes with a message.
 * Handlers are split by area (AuthApi, MineApi, HomeApi, LoanApi, BillApi, H5Pages); state is in Store.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Thrown by a handler to answer with another code than 200. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer (web page, image). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store(loadData());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        AuthApi.register(this);
        MineApi.register(this);
        HomeApi.register(this);
        LoanApi.register(this);
        BillApi.register(this);
        H5Pages.register(this);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Stub server cannot listen on port " + port, e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler; a "*" segment matches any one segment, available as r.arg(i). */
    void on(String path, Route route) {
        routes.put(path, route);
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server/data.json");
        byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/data.json"));
        if (in != null) in.close();
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private Route find(Req r) {
        String[] parts = r.path.split("/", -1);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] pat = e.getKey().split("/", -1);
            if (pat.length != parts.length) continue;
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < pat.length && match; i++) {
                if (pat[i].equals("*")) args.add(parts[i]);
                else match = pat[i].equals(parts[i]);
            }
            if (match) {
                r.args = args;
                return e.getValue();
            }
        }
        return null;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        Object result;
        int code = 200;
        String msg = "success";
        try {
            Route route = find(r);
            if (route == null) throw new Fail(404, "No such path: " + r.path);
            synchronized (store) {
                result = route.handle(r);
            }
        } catch (Fail f) {
            result = null;
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
            code = 500;
            msg = "Server error: " + e;
        }
        byte[] body;
        String type;
        if (result instanceof Raw) {
            body = ((Raw) result).body;
            type = ((Raw) result).type;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("msg", msg);
            JsonElement data = GSON.toJsonTree(result);
            if (!data.isJsonNull()) env.add("data", data);
            body = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (result instanceof Map && ((Map<?, ?>) result).get("token") != null) {
            // a login answer: its token is also the session cookie the app hands on to its web pages
            ex.getResponseHeaders().add("Set-Cookie", "token=" + ((Map<?, ?>) result).get("token") + "; Path=/; Max-Age=2592000");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One request: path, path args, query, JSON or form body, headers, and the caller's token. */
    final class Req {
        final String method, path, base;
        final Map<String, String> params = new HashMap<>();
        final HttpExchange ex;
        JsonObject body = new JsonObject();
        List<String> args = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host != null ? "http://" + host : baseUrl();
            parseForm(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            String raw = buf.toString(StandardCharsets.UTF_8).trim();
            if (raw.startsWith("{")) body = JsonParser.parseString(raw).getAsJsonObject();
            else if (raw.contains("=")) parseForm(raw);
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String arg(int i) {
            return args.get(i);
        }

        /** A body field (JSON or form) or query parameter, "" when absent. */
        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
            String p = params.get(key);
            return p == null ? "" : p.trim();
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        /** The Authorization header; pages also take it from a token parameter or cookie. */
        String token() {
            String t = header("Authorization");
            if (t.isEmpty() || t.equals("null")) t = str("token");
            if (t.isEmpty()) {
                for (String c : header("Cookie").split(";")) {
                    if (c.trim().startsWith("token=")) t = c.trim().substring(6);
                }
            }
            return t;
        }

        Store.User userOrNull() {
            return store.tokens.get(token());
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new Fail(401, "Your session has expired, please log in again");
            return u;
        }

        String url(String path) {
            return path == null || !path.startsWith("/") ? path : base + path;
        }
    }

    // ---- in-process helpers for tests: they go through the server's own logic ----

    /** The last code sent to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Registers the mobile (or logs it in) with an SMS code, as the app does; returns the token. */
    public String login(String mobile) {
        synchronized (store) {
            store.sendCode(mobile);
            Store.User u = store.codeLogin(mobile, store.smsCodes.get(mobile));
            u.fresh = false;
            return u.token;
        }
    }

    /** Ends the session of this token, as if it had expired. */
    public void endSession(String token) {
        synchronized (store) {
            store.tokens.remove(token);
        }
    }

    /** Completes every certification step of the token's user with sample data. */
    public void certify(String token) {
        synchronized (store) {
            store.certifyAll(store.tokens.get(token));
        }
    }

    /**
     * Applies for a loan as the app does (certifying the user and adding a payout card first when
     * needed), then moves the order to the given status (1-7); returns the order id.
     */
    public int createOrder(String token, String productId, int amount, int status) {
        synchronized (store) {
            Store.User u = store.tokens.get(token);
            Store.Order o = store.quickApply(u, productId, amount, baseUrl());
            store.moveOrder(o, status);
            return o.id;
        }
    }

    /** The push token and the blackbox the server holds for this mobile's user. */
    public String pushToken(String mobile) {
        synchronized (store) {
            return store.users.get(mobile).pushToken;
        }
    }

    public String blackbox(String mobile) {
        synchronized (store) {
            return store.users.get(mobile).blackbox;
        }
    }

    /** Grants the user n more of the coupons given at registration, the first `expired` of them already past their end. */
    public void grantCoupons(String token, int n, int expired) {
        synchronized (store) {
            Store.User u = store.tokens.get(token);
            for (int i = 0; i < n; i++) {
                store.grant(u, "register");
                Store.Coupon c = u.coupons.get(u.coupons.size() - 1);
                c.start -= i < expired ? 60 * Store.DAY : 0;
                c.end -= i < expired ? 60 * Store.DAY : 0;
            }
        }
    }

    /** Moves an order to a status (1 review, 2 rejected, 3 repaying, 4 overdue, 5 repaid, 6 cancelled, 7 awaiting withdrawal). */
    public void setOrderStatus(int orderId, int status) {
        synchronized (store) {
            store.moveOrder(store.orders.get(orderId), status);
        }
    }
}
