/*
 * Stand-in for the app's backend (Constant.API_BASE_URL), which can't be had here: a small working
 * server on 127.0.0.1, built on the JDK's HTTP server and Gson. Its state is loaded from
 * stubs/data.json and changed by the calls; every answer is computed from the request and that state.
 */
package com.evnorio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class BackendStub {

    /** Rows per page of every list call that takes start_limit. */
    public static final int PAGE_SIZE = 10;

    public final JsonObject state;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private HttpServer server;

    public BackendStub(Path dataFile) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        AuthApi.register(this);
        OrdersApi.register(this);
        ManagerApi.register(this);
        CatalogApi.register(this);
    }

    /** The data file beside this source, found from the working directory (the project's root). */
    public static Path defaultDataFile() {
        return Paths.get("stubs", "data.json");
    }

    public void route(String path, Function<Map<String, String>, JsonObject> handler) {
        routes.put(path, handler);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and gives the base URL the app should use. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Function<Map<String, String>, JsonObject> handler = routes.get(path);
        int code = 200;
        String body;
        if (handler == null) {
            code = 404;
            body = new Gson().toJson(fail("unknown_path"));
        } else {
            JsonObject answer;
            synchronized (this) {
                answer = handler.apply(form);
            }
            body = new Gson().toJson(answer);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---- answers -------------------------------------------------------------------------------

    /** {"RESULT":"YES","message":"success","data":[...]} */
    public static JsonObject ok(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("RESULT", "YES");
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer;
    }

    /** {"RESULT":"YES","message":"success","object":{...}} */
    public static JsonObject okObject(JsonElement object) {
        JsonObject answer = new JsonObject();
        answer.addProperty("RESULT", "YES");
        answer.addProperty("message", "success");
        answer.add("object", object);
        return answer;
    }

    /** {"RESULT":"NO","message":code}: a code that MessageStatusCode turns into a string of res. */
    public static JsonObject fail(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("RESULT", "NO");
        answer.addProperty("message", code);
        return answer;
    }

    public static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** One page of rows from start_limit on, or no_record_found past the end. */
    public static JsonObject page(JsonArray rows, String startLimit) {
        int start = parseInt(startLimit, 0);
        if (start < 0 || start >= rows.size()) {
            return fail("no_record_found");
        }
        JsonArray pageRows = new JsonArray();
        for (int i = start; i < Math.min(rows.size(), start + PAGE_SIZE); i++) {
            pageRows.add(rows.get(i));
        }
        return ok(pageRows);
    }

    public static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The first object of state[listKey] whose field equals value, or null. */
    public JsonObject find(String listKey, String field, String value) {
        for (JsonElement element : state.getAsJsonArray(listKey)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Copies a row, so that what is sent can't change the state. */
    public static JsonObject copy(JsonObject row) {
        return row.deepCopy();
    }

    /** Usage: java com.evnorio.stub.BackendStub [port] — serves until killed. */
    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(defaultDataFile());
        System.out.println("backend stub at " + stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}
