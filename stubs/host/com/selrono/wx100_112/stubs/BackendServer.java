// Stand-in for the app's backend API server (not to be had): a small HTTP server on loopback.
// Every call is a POST of form field "req" (Base64 of UTF-8 JSON) to /v1/svc/v1/<name>; the answer is
// Base64 of the JSON {code, msg, data}. It keeps a small table of users and of posts (every tenth
// one text only), pages them for real, and records every call. Any GET answers, so that the app's
// address probe finds it.
package com.selrono.wx100_112.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class BackendServer {
    /** One call the app made: its name and its decoded parameters. */
    public static final class Call {
        public final String name;
        public final JsonObject params;

        Call(String name, JsonObject params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final String[] CONSTELLATIONS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final List<String> RECORDING_ONLY = Arrays.asList("register", "publish", "upload", "homeData", "editInfo");

    public final String url;
    private final HttpServer server;
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private long nextUniqueId = 1;

    /** Port 0 takes any free port. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://localhost:" + server.getAddress().getPort();
        for (int i = 1; i <= 45; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", 100 + i);
            user.addProperty("nick", "用户" + i);
            user.addProperty("sex", i % 2 == 1 ? 1 : 2);
            user.addProperty("age", 18 + i % 12);
            user.addProperty("constellation", CONSTELLATIONS[i % 12]);
            user.addProperty("face", url + "/face/" + i + ".png");
            user.addProperty("sign", "你好,我是用户" + i);
            users.add(user);
        }
        for (int i = 1; i <= 30; i++) {
            JsonObject author = users.get(i * 7 % users.size());
            JsonObject post = new JsonObject();
            JsonObject userVo = new JsonObject();
            userVo.add("userId", author.get("userId"));
            userVo.add("face", author.get("face"));
            userVo.add("nick", author.get("nick"));
            post.add("userVo", userVo);
            JsonObject circleVo = new JsonObject();
            circleVo.addProperty("id", i);
            circleVo.addProperty("content", "第" + i + "条动态");
            circleVo.addProperty("likes", i * 2);
            post.add("circleVo", circleVo);
            JsonObject picture = new JsonObject();
            picture.addProperty("url", url + "/img/" + i + ".png");
            JsonArray pictures = new JsonArray();
            if (i % 10 != 0) {
                pictures.add(picture);
            }
            post.add("circleResourceVos", pictures);
            posts.add(post);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Call> calls(String name) {
        return calls.stream().filter(c -> c.name.equals(name)).collect(Collectors.toList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out = "ok".getBytes(StandardCharsets.UTF_8);
        if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/v1/svc/v1/")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String req = "";
            for (String field : form.split("&")) {
                if (field.startsWith("req=")) {
                    req = URLDecoder.decode(field.substring(4), "UTF-8");
                }
            }
            JsonObject params = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(req), StandardCharsets.UTF_8)).getAsJsonObject();
            Call call = new Call(path.substring("/v1/svc/v1/".length()), params);
            calls.add(call);
            out = Base64.getEncoder().encode(answer(call).toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private synchronized JsonObject answer(Call call) {
        JsonElement data = JsonNull.INSTANCE;
        if (call.name.equals("loadData")) {
            JsonObject config = new JsonObject();
            config.addProperty("uniqueId", call.params.has("uniqueId") ? call.params.get("uniqueId").getAsLong() : nextUniqueId++);
            data = config;
        } else if (call.name.equals("getUserList")) {
            int sex = call.params.get("sex").getAsInt();
            data = page(users.stream().filter(u -> sex == 0 || u.get("sex").getAsInt() == sex).collect(Collectors.toList()), call.params);
        } else if (call.name.equals("getCircleList")) {
            data = page(posts, call.params);
        } else if (!RECORDING_ONLY.contains(call.name)) {
            return result(404, "no such call: " + call.name, data);
        }
        return result(200, "success", data);
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject params) {
        int size = params.get("pageSize").getAsInt();
        int from = (params.get("page").getAsInt() - 1) * size;
        JsonArray page = new JsonArray();
        rows.stream().skip(Math.max(from, 0)).limit(size).forEach(page::add);
        return page;
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        return result;
    }
}
