// Stand-in for the cloud sync server (CloudKit REST API): a local HTTP server on this machine that stores what the SDK backs up.
package com.heytap.cloudkit.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the sync SDK's metadata API from an in-memory store: records backed up per
 * container/data type/zone get a record id and a rising sysVersion, and recovery pages back every
 * record newer than the version the client holds. Its file API keeps the files the SDK uploads
 * under an ocloudId, after checking each body's md5; every file is taken whole (its slice rule
 * puts the small-file threshold at the quota), and serves each back whole: filesMetadata answers a
 * kept ocloudId with a download url, and a GET on that url answers the file's bytes.
 * Listens on the loopback address only; start()
 * points the SDK at it through the "cloudkit.server.url" setting (set it before the SDK's CloudEnv
 * is first used).
 */
public final class LocalCloudSyncServer {
    public static final String SERVER_URL_PROPERTY = "cloudkit.server.url";
    private static final int PAGE_SIZE = 100;
    private static final long QUOTA = 5L * 1024 * 1024 * 1024;
    private static final int SLICE_SIZE = 2 * 1024 * 1024;
    /** The hex md5 the SDK appends to every file body it sends. */
    private static final int MD5_HEX_LENGTH = 32;
    /** Where a kept file is served whole: this path, then its ocloudId. */
    private static final String DOWNLOAD_PATH = "/oos/download/";

    private final Gson gson = new Gson();
    /** zone key -> record id -> record */
    private final Map<String, LinkedHashMap<String, JsonObject>> zones = new LinkedHashMap<>();
    private final Map<String, Long> zoneVersions = new LinkedHashMap<>();
    /** ocloudId -> uploaded file */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** applyId -> the prepareUpload request of the space; kept, as the SDK re-uploads a file in its saved space */
    private final Map<String, JsonObject> spaces = new LinkedHashMap<>();
    private HttpServer server;
    private String url;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://localhost:" + server.getAddress().getPort();
        System.setProperty(SERVER_URL_PROPERTY, url);
        return url;
    }

    /** Stops outside the lock: the stop waits for a request in hand, which takes the lock to answer. */
    public void stop() {
        HttpServer stopping;
        synchronized (this) {
            stopping = server;
            server = null;
        }
        if (stopping != null) {
            stopping.stop(0);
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

    /** Bytes of a file the SDK uploaded, by the ocloudId it was answered; null if none. */
    public synchronized byte[] file(String ocloudId) {
        byte[] file = files.get(ocloudId);
        return file == null ? null : file.clone();
    }

    private static String key(String container, String dataType, String zone) {
        return container + "/" + dataType + "/" + zone;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(DOWNLOAD_PATH)) {
            download(exchange, path.substring(DOWNLOAD_PATH.length()));
            return;
        }
        byte[] bytes = readBody(exchange.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        JsonElement data;
        int code = 200;
        String errmsg = "";
        synchronized (this) {
            try {
                data = path.startsWith("/oos/") ? routeFile(path, exchange.getRequestHeaders(), bytes, body)
                        : route(path, body);
            } catch (Refused refused) {
                code = refused.code;
                errmsg = refused.getMessage();
                data = null;
            }
        }
        if (data == null && code == 200) {
            code = 404;
            errmsg = "not served by the local sync server: " + path;
        }
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("errmsg", errmsg);
        if (data != null) {
            response.add("data", data);
        }
        bytes = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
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
                space.addProperty("quota", QUOTA);
                space.addProperty("usedAmount", usedSpace());
                space.addProperty("availableAmount", QUOTA - usedSpace());
                space.addProperty("frozenAmount", 0L);
                return space;
            }
            default:
                return null;
        }
    }

    /** The file API: /oos/{container}/v2/{dataType}/{op}. */
    private JsonElement routeFile(String path, Headers headers, byte[] bytes, String body) {
        String[] seg = path.split("/");
        if (seg.length < 6 || !"v2".equals(seg[3])) {
            return null;
        }
        switch (seg[5]) {
            case "prepareUpload":
                return prepareUpload(JsonParser.parseString(body).getAsJsonObject());
            case "upload": {
                JsonObject space = space(headers.getFirst("CLOUD-KIT-SPACE-APPLYID"));
                byte[] file = checkedChunk(headers, bytes);
                JsonObject result = storeFile(file, space);
                return bizResult(result);
            }
            case "filesMetadata":
                return fileMeta(JsonParser.parseString(body).getAsJsonObject().get("oosId").getAsString());
            default:
                return null;
        }
    }

    /** What the SDK reads before it downloads a kept file: served whole, as one small file. */
    private JsonObject fileMeta(String ocloudId) {
        byte[] file = files.get(ocloudId);
        if (file == null) {
            throw new Refused(404, "no such file: " + ocloudId);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("downloadUrl", url + DOWNLOAD_PATH + ocloudId);
        meta.addProperty("isSmallFile", true);
        meta.addProperty("sliceSize", SLICE_SIZE);
        meta.addProperty("size", file.length);
        meta.addProperty("md5", md5Hex(file));
        meta.addProperty("oosId", ocloudId);
        return meta;
    }

    /**
     * A kept file's bytes; the CLOUD-KIT-OOS-DOWNLOAD header carries, base64, the answer the SDK
     * checks them against (its md5 as bizResult.fileMd5), or the error for an unknown ocloudId.
     */
    private void download(HttpExchange exchange, String ocloudId) throws IOException {
        byte[] file = file(ocloudId);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", file == null ? 404 : 200);
        answer.addProperty("errmsg", file == null ? "no such file: " + ocloudId : "");
        if (file != null) {
            JsonObject result = new JsonObject();
            result.addProperty("fileMd5", md5Hex(file));
            answer.add("data", bizResult(result));
        }
        byte[] bytes = file == null ? new byte[0] : file;
        exchange.getResponseHeaders().add("CLOUD-KIT-OOS-DOWNLOAD",
                Base64.getEncoder().encodeToString(gson.toJson(answer).getBytes(StandardCharsets.UTF_8)));
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject prepareUpload(JsonObject request) {
        String applyId = request.has("applyId") && !request.get("applyId").getAsString().isEmpty()
                ? request.get("applyId").getAsString() : UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        JsonObject space = new JsonObject();
        space.addProperty("applyResult", true);
        space.addProperty("applyId", applyId);
        space.addProperty("freeSpace", QUOTA - usedSpace());
        space.addProperty("alert", false);
        data.add("spaceApply", space);
        spaces.put(applyId, request);
        JsonObject largeFileRule = new JsonObject();
        largeFileRule.addProperty("maxThreshold", Long.MAX_VALUE);
        largeFileRule.addProperty("sliceSize", SLICE_SIZE);
        largeFileRule.addProperty("supportParallel", false);
        JsonArray largeFileRules = new JsonArray();
        largeFileRules.add(largeFileRule);
        JsonObject sliceRule = new JsonObject();
        sliceRule.addProperty("ruleId", "rule-" + QUOTA + "-" + SLICE_SIZE);
        sliceRule.addProperty("smallFileThreshold", QUOTA);
        sliceRule.addProperty("enableEncryption", false);
        sliceRule.add("largeFileRules", largeFileRules);
        data.add("sliceRule", sliceRule);
        data.addProperty("transparent", applyId);
        JsonObject route = new JsonObject();
        JsonArray address = new JsonArray();
        address.add(url);
        route.add("address", address);
        route.addProperty("manufacturer", 0);
        data.add("userRoute", route);
        return data;
    }

    /** Keeps a whole file if it is the one its space was applied for (md5 and size). */
    private JsonObject storeFile(byte[] bytes, JsonObject space) {
        String md5 = md5Hex(bytes);
        if (!md5.equalsIgnoreCase(space.get("fileMd5").getAsString()) || bytes.length != space.get("fileSize").getAsLong()) {
            throw new Refused(400, "file does not match its space: md5 " + md5 + ", size " + bytes.length);
        }
        String ocloudId = UUID.randomUUID().toString();
        files.put(ocloudId, bytes);
        JsonObject result = new JsonObject();
        result.addProperty("ocloudId", ocloudId);
        result.addProperty("hash", md5);
        result.addProperty("fsize", bytes.length);
        result.addProperty("checkPayload", md5);
        return result;
    }

    private JsonObject space(String applyId) {
        JsonObject space = applyId == null ? null : spaces.get(applyId);
        if (space == null) {
            throw new Refused(400, "no such space: " + applyId);
        }
        return space;
    }

    /** A body the SDK sends: CLOUD-KIT-CHUNK-SIZE bytes, then their hex md5. */
    private static byte[] checkedChunk(Headers headers, byte[] body) {
        String size = headers.getFirst("CLOUD-KIT-CHUNK-SIZE");
        int length = size == null ? body.length - MD5_HEX_LENGTH : Integer.parseInt(size);
        if (length < 0 || length + MD5_HEX_LENGTH != body.length) {
            throw new Refused(400, "body is not " + size + " bytes and their md5");
        }
        byte[] chunk = Arrays.copyOf(body, length);
        String md5 = new String(body, length, MD5_HEX_LENGTH, StandardCharsets.US_ASCII);
        if (!md5.equalsIgnoreCase(md5Hex(chunk))) {
            throw new Refused(400, "body md5 " + md5 + " does not match its bytes");
        }
        return chunk;
    }

    private static JsonObject bizResult(JsonObject result) {
        JsonObject data = new JsonObject();
        data.add("bizResult", result);
        return data;
    }

    private long usedSpace() {
        long used = 0;
        for (byte[] file : files.values()) {
            used += file.length;
        }
        return used;
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request the server refuses: answered with its code and message. */
    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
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

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
