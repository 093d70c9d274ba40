// Stand-in for the account sign-in server: a local HTTP server (this machine only) answering token refresh and the verify upgrade check from local state.
package com.platform.usercenter.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServerStandIn {
    private final Gson gson = new Gson();
    /** refresh token -> account id of the session it belongs to. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer server;
    private int issued;

    /** Starts listening on the loopback interface, on a free port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/token/refresh", this::refresh);
        server.createContext("/uc/v1/verification/check-upgrade", this::checkUpgrade);
        server.createContext("/", exchange -> reply(exchange, 200, "{\"success\":true,\"code\":200,\"data\":{}}"));
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Base URL, for the "aimemory.account.server" setting or a token's host. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** A signed-in session: its refresh token is accepted until the session is refreshed. */
    public void addSession(String accountId, String refreshToken) {
        sessions.put(refreshToken, accountId);
    }

    private void refresh(HttpExchange exchange) throws IOException {
        JsonObject body = gson.fromJson(read(exchange.getRequestBody()), JsonObject.class);
        String refreshToken = body != null && body.has("refreshToken") ? body.get("refreshToken").getAsString() : null;
        String accountId = refreshToken == null ? null : sessions.remove(refreshToken);
        if (accountId == null) {
            reply(exchange, 200, "{\"success\":false,\"code\":4010,\"message\":\"invalid refresh token\","
                    + "\"error\":{\"code\":4010,\"message\":\"invalid refresh token\"}}");
            return;
        }
        int n;
        synchronized (this) {
            n = ++issued;
        }
        String newRefresh = "refresh-" + accountId + "-" + n;
        sessions.put(newRefresh, accountId);
        long now = System.currentTimeMillis();
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", "access-" + accountId + "-" + n);
        token.addProperty("refreshToken", newRefresh);
        token.addProperty("accessTokenExp", now + 3_600_000L);
        token.addProperty("refreshTokenExp", now + 30L * 24 * 3_600_000L);
        token.addProperty("accessTokenRfAdv", 300L);
        token.addProperty("refreshTokenRfAdv", 3_600L);
        JsonObject data = new JsonObject();
        data.add("v3TokenResp", token);
        JsonObject resp = new JsonObject();
        resp.addProperty("success", true);
        resp.addProperty("code", 200);
        resp.addProperty("message", "ok");
        resp.add("data", data);
        reply(exchange, 200, resp.toString());
    }

    private void checkUpgrade(HttpExchange exchange) throws IOException {
        read(exchange.getRequestBody());
        reply(exchange, 200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"needUpgrade\":false}}");
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
