/*
 * Stand-in for the app's back-end API server (the host that Constants.JSON_SERVICE_URL / the
 * "serverUrl" setting names): a small HTTP server (JDK com.sun.net.httpserver + Gson) on the
 * loopback address, answering from a ServerState. It reads each call the way DataManager sends it:
 * headers token, timestamp, source, ver and sign = md5(token + timestamp + url + body), where url
 * is the address the app used and body the URL-encoded JSON it posted. A wrong or missing sign
 * answers 400; a token that no log-in issued answers 403 (the fixed pre-login tokens count only on
 * the paths the app calls before log-in); an empty result answers 204. Files under /download/ are
 * plain GETs without those headers, as the app fetches them.
 * Run alone: java com.zaltarex.server.StandInServer [port]  (prints the base URL).
 */
package com.zaltarex.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** The fixed tokens the app sends before log-in. */
    static final List<String> PRE_LOGIN_TOKENS =
            Arrays.asList("qingdaoyezhubao", "YOUR_APP_TOKEN", "YOUR_UPDATE_TOKEN", "YOUR_ACCESS_TOKEN");

    /** One call as received: method, path, path parts, body and the caller. */
    static class Call {
        String method;
        String path;
        Matcher match;
        String body;
        String token;
        /** The user the token was issued to; null on a pre-login call. */
        Integer userId;

        /** The posted JSON (the app sends it URL-encoded). */
        String json() {
            try {
                return URLDecoder.decode(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The posted JSON read into the type given. */
        <T> T json(Class<T> type) {
            return new Gson().fromJson(json(), type);
        }

        /** Path part n of the route's pattern. */
        String part(int n) {
            return match.group(n);
        }
    }

    interface Handler {
        /** The answer to turn into JSON; null answers 204. */
        Object answer(Call call) throws HttpError;
    }

    static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean preLogin;
        final Handler handler;

        Route(String method, String regex, boolean preLogin, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.preLogin = preLogin;
            this.handler = handler;
        }
    }

    private final ServerState state;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    /** The picture store (OSS), started and stopped with this server. */
    private final OssStandIn pictures = new OssStandIn(java.util.Collections.singletonMap("data.sample-app.example", "sample-app-data"));

    /** A server on the loopback address at the port given (0: a free one), not yet started. */
    public StandInServer(int port) throws IOException {
        this(new ServerState(), port);
    }

    public StandInServer(ServerState state, int port) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        addRoutes();
    }

    private void addRoutes() {
        // the version record (Splash, Login and Main ask for it with a pre-login token)
        route("GET", "/update/1", true, call -> state.versionRecord(baseUrl()));
        // the push device token of the logged-in user ("" on log-out)
        route("PUT", "/user/reset/devicetoken/(.*)", false, call -> {
            state.setDeviceToken(call.userId, call.match.group(1));
            return new Result(0, "设备已更新");
        });
        AccountRoutes.add(this, state);
        FeedRoutes.add(this, state); AdvertRoutes.add(this, state); MessageRoutes.add(this, state);
        HouseRoutes.add(this, state);
        MyHouseRoutes.add(this, state);
        LockRoutes.add(this, state); VisitorRoutes.add(this, state); ExpressRoutes.add(this, state);
        PhoneRoutes.add(this, state);
        RepairRoutes.add(this, state);
        AnnounceRoutes.add(this, state);
        ProposalRoutes.add(this, state);
        VoteRoutes.add(this, state);
        FinanceRoutes.add(this, state);
        ZoneRoutes.add(this, state);
        WalletRoutes.add(this, state);
    }

    /**
     * Serves calls of this method whose decoded path matches the pattern. Only a token that
     * log-in issued may call it, or, when preLogin is true, also one of the app's fixed tokens.
     */
    void route(String method, String regex, boolean preLogin, Handler handler) {
        routes.add(new Route(method, regex, preLogin, handler));
    }

    /** The app's bean.ResultEntity: code 0 is success. */
    static class Result {
        int code;
        String message;
        String additional;

        Result(int code, String message) {
            this.code = code;
            this.message = message;
        }

        Result(int code, String message, String additional) {
            this(code, message);
            this.additional = additional;
        }
    }

    /** The app's bean.Model: errCode 0 is success, with the data. */
    static class Model {
        int errCode;
        String errMsg;
        Object data;

        Model(int errCode, String errMsg, Object data) {
            this.errCode = errCode;
            this.errMsg = errMsg;
            this.data = data;
        }
    }

    public void start() {
        http.start();
        pictures.start();
    }

    public void stop() {
        http.stop(0);
        pictures.close();
    }

    /** The picture store stand-in: what the app uploaded, by bucket and key. */
    public OssStandIn pictures() {
        return pictures;
    }

    public ServerState state() {
        return state;
    }

    /** The value for the app's "serverUrl" setting: scheme, host and port, no trailing slash. */
    public String baseUrl() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/download/") && "GET".equals(ex.getRequestMethod())) {
                ServerState.Package p = state.download(path.substring("/download/".length()));
                if (p == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", p.bytes);
                }
                return;
            }
            Object answer = answer(ex);
            if (answer == null) {
                ex.sendResponseHeaders(204, -1);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            send(ex, e.code, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object answer(HttpExchange ex) throws IOException, HttpError {
        Headers h = ex.getRequestHeaders();
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getRawPath();
        call.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        call.token = h.getFirst("token");
        String timestamp = h.getFirst("timestamp");
        String sign = h.getFirst("sign");
        if (isEmpty(call.token) || isEmpty(timestamp) || isEmpty(sign)
                || isEmpty(h.getFirst("source")) || isEmpty(h.getFirst("ver"))) {
            throw new HttpError(400, "missing token, timestamp, source, ver or sign");
        }
        String query = ex.getRequestURI().getRawQuery();
        String url = "http://" + h.getFirst("Host") + call.path + (query != null ? "?" + query : "");
        // the app signs the address as it wrote it; OkHttp may have percent-encoded parts of it
        if (!sign.equalsIgnoreCase(sign(call.token, timestamp, url, call.body))
                && !sign.equalsIgnoreCase(sign(call.token, timestamp, percentDecode(url), call.body))) {
            throw new HttpError(400, "bad sign");
        }
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(percentDecode(call.path));
            if (route.method.equals(call.method) && m.matches()) {
                call.match = m;
                call.userId = state.userOf(call.token);
                if (call.userId == null && !(route.preLogin && PRE_LOGIN_TOKENS.contains(call.token))) {
                    throw new HttpError(403, "unknown token");
                }
                return route.handler.answer(call);
            }
        }
        System.err.println("stand-in: no such path: " + call.method + " " + call.path);
        throw new HttpError(404, "no such path: " + call.method + " " + call.path);
    }

    /** The sign as DataManager makes it: md5 of token + timestamp + url + body, lower-case hex. */
    static String sign(String token, String timestamp, String url, String body) {
        return ServerState.md5((token + timestamp + url + body).getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes %XX sequences (UTF-8) and leaves everything else, "+" included, as it is. */
    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length
                    && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
                out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server alone on the port given (args[0], default a free one) until killed. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println(server.baseUrl());
    }
}
