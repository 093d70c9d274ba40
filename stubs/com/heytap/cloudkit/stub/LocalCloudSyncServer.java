// Stand-in for the cloud sync server (CloudKit REST API): a local HTTP server on this machine that stores what the SDK backs up.
package com.heytap.cloudkit.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the sync SDK's metadata API from an in-memory store: records backed up per
 * container/data type/zone get a record id and a rising sysVersion, and recovery pages back every
 * record newer than the version the client holds. Listens on the loopback address only; start()
 * points the SDK at it through the "cloudkit.server.url" setting (set it before the SDK's CloudEnv
 * is first used).
 */
public final class LocalCloudSyncServer {
    public static final String SERVER_URL_PROPERTY = "cloudkit.server.url";
    private static final int PAGE_SIZE = 100;

    private final Gson gson = new Gson();
    /** zone key -> record id -> record */
    private final Map<String, LinkedHashMap<String, JsonObject>> zones = new LinkedHashMap<>();
    private final Map<String, Long> zoneVersions = new LinkedHashMap<>();
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort();
        System.setProperty(SERVER_URL_PROPERTY, url);
        return url;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Records kept for a zone of a container and data type, deleted ones included. */
    public synchronized List<JsonObject> records(String container, String dataType, String zone) {
        LinkedHashMap<String, JsonObject> records = zones.get(key(container, dataType, zone));
        return records == null ? new ArrayList<>() : new ArrayList<>(records.values());
    }

    /** Records kept for a zone in any container and data type, deleted ones included. */
    public synchronized List<JsonObject> recordsOfZone(String zone) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> entry : zones.entrySet()) {
            if (entry.getKey().endsWith("/" + zone)) {
                out.addAll(entry.getValue().values());
            }
        }
        return out;
    }

    private static String key(String container, String dataType, String zone) {
        return container + "/" + dataType + "/" + zone;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readBody(exchange.getRequestBody());
        JsonElement data;
        synchronized (this) {
            data = route(path, body);
        }
        JsonObject response = new JsonObject();
        response.addProperty("code", data == null ? 404 : 200);
        response.addProperty("errmsg", data == null ? "not served by the local sync server: " + path : "");
        if (data != null) {
            response.add("data", data);
        }
        byte[] bytes = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String path, String body) {
        String[] seg = path.split("/");
        // /ods/{container}/v1/{dataType}/records/{op}
        if (seg.length == 7 && "ods".equals(seg[1]) && "records".equals(seg[5])) {
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String zone = request.has("zone") ? request.get("zone").getAsString() : "";
            String zoneKey = key(seg[2], seg[4], zone);
            switch (seg[6]) {
                case "operator":
                    return backup(zoneKey, request);
                case "fetch":
                    return fetch(zoneKey, request);
                case "count":
                    return gson.toJsonTree(liveCount(zoneKey));
                case "reportVersion":
                    return gson.toJsonTree("ok");
                case "reportEnd":
                case "lookup":
                case "query":
                    return new JsonObject();
                default:
                    return null;
            }
        }
        switch (path) {
            case "/basic/unicorn/sdk/v1/config":
            case "/switch/ocloud_switch/v1/private/set":
                return new JsonObject();
            case "/basic/unicorn/sdk/v1/init":
            case "/basic/unicorn/logout/v1/quit":
                return gson.toJsonTree("ok");
            case "/basic/unicorn/global/v1/state": {
                JsonObject state = new JsonObject();
                state.addProperty("globalEnabled", true);
                state.addProperty("ocloudRegionState", "enabled");
                return state;
            }
            case "/quota/space/v1/getSpaceInfo": {
                JsonObject space = new JsonObject();
                space.addProperty("quota", 5L * 1024 * 1024 * 1024);
                space.addProperty("usedAmount", 0L);
                space.addProperty("availableAmount", 5L * 1024 * 1024 * 1024);
                space.addProperty("frozenAmount", 0L);
                return space;
            }
            default:
                return null;
        }
    }

    private JsonObject backup(String zoneKey, JsonObject request) {
        LinkedHashMap<String, JsonObject> records = zones.computeIfAbsent(zoneKey, k -> new LinkedHashMap<>());
        JsonArray success = new JsonArray();
        JsonArray input = request.has("records") ? request.getAsJsonArray("records") : new JsonArray();
        for (JsonElement element : input) {
            JsonObject record = element.getAsJsonObject().deepCopy();
            String id = record.has("sysRecordId") && !record.get("sysRecordId").getAsString().isEmpty()
                    ? record.get("sysRecordId").getAsString() : UUID.randomUUID().toString();
            long version = zoneVersions.merge(zoneKey, 1L, Long::sum);
            record.addProperty("sysRecordId", id);
            record.addProperty("sysVersion", version);
            record.addProperty("sysUpdateTime", System.currentTimeMillis());
            String operator = record.has("operatorType") ? record.get("operatorType").getAsString() : "";
            if ("delete".equalsIgnoreCase(operator) || "deleteAndReplace".equalsIgnoreCase(operator)) {
                record.addProperty("sysStatus", 1);
            }
            records.remove(id);
            records.put(id, record);
            JsonObject accepted = new JsonObject();
            accepted.addProperty("sysRecordId", id);
            accepted.add("sysUniqueId", record.get("sysUniqueId"));
            accepted.addProperty("sysVersion", version);
            accepted.add("sysRecordType", record.get("sysRecordType"));
            accepted.add("operatorType", record.get("operatorType"));
            accepted.addProperty("sysStatus", record.has("sysStatus") ? record.get("sysStatus").getAsInt() : 0);
            success.add(accepted);
        }
        JsonObject data = new JsonObject();
        data.add("successRecords", success);
        data.add("errorRecords", new JsonArray());
        return data;
    }

    private JsonObject fetch(String zoneKey, JsonObject request) {
        long since = request.has("sysVersion") ? request.get("sysVersion").getAsLong() : 0L;
        List<JsonObject> newer = new ArrayList<>();
        LinkedHashMap<String, JsonObject> records = zones.get(zoneKey);
        if (records != null) {
            for (JsonObject record : records.values()) {
                if (record.get("sysVersion").getAsLong() > since) {
                    newer.add(record);
                }
            }
        }
        newer.sort((a, b) -> Long.compare(a.get("sysVersion").getAsLong(), b.get("sysVersion").getAsLong()));
        List<JsonObject> page = newer.subList(0, Math.min(PAGE_SIZE, newer.size()));
        JsonArray out = new JsonArray();
        long version = since;
        for (JsonObject record : page) {
            out.add(record);
            version = record.get("sysVersion").getAsLong();
        }
        if (page.isEmpty()) {
            version = Math.max(since, zoneVersions.getOrDefault(zoneKey, 0L));
        }
        JsonObject data = new JsonObject();
        data.add("records", out);
        data.addProperty("sysVersion", version);
        data.addProperty("totalCount", liveCount(zoneKey));
        data.addProperty("remainderCount", newer.size() - page.size());
        data.addProperty("hasMore", newer.size() > page.size());
        data.addProperty("transparent", "");
        return data;
    }

    private long liveCount(String zoneKey) {
        LinkedHashMap<String, JsonObject> records = zones.get(zoneKey);
        if (records == null) {
            return 0;
        }
        long count = 0;
        for (JsonObject record : records.values()) {
            if (!record.has("sysStatus") || record.get("sysStatus").getAsInt() == 0) {
                count++;
            }
        }
        return count;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }
}
