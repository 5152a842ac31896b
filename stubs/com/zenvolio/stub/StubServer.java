/*
 * STAND-IN: the app's REST server can't be had here, so this is a small working replacement for
 * it, written from the app's own calls: the paths in Url, the params the app puts and the fields
 * its response classes read. Its state lives in memory, loaded at start from stub-data.json beside
 * it; every answer is computed from that state and the request. Answers carry success, ret and msg.
 * It also serves the images its data names (img/..., plain placeholders beside it), and its answers
 * give them as addresses on the host and port the request came to.
 */
package com.zenvolio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvolio.app.config.Url;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /**
     * tokens (token to role id), roles, interests (per interest id: name, flag, operateType,
     * profileConf), follows ("a>b"), friends ("a-b", lower id first), applies, vip (per role id),
     * coupons, claims ("rid/couponId") and sections (per interest id).
     */
    public final JsonObject state;

    private final HttpServer server;

    /** The address the current request came to, as "http://host:port/". */
    private String base;

    public StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StubServer(port);
        System.out.println("Stub server listening on localhost:" + port + " (Ctrl-C stops it)");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes;
        if (path.startsWith("/img/")) {
            try (InputStream image = StubServer.class.getResourceAsStream(path)) {
                bytes = image == null ? null : image.readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JsonObject answer;
            synchronized (this) {
                base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                answer = answer(path.substring(1), params);
                bytes = answer == null ? null : absolute(answer).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private JsonObject answer(String path, Map<String, String> p) {
        if (!Arrays.asList(Url.ROLES_PROFILE, Url.FRIENDSHIPS_CREATE_URL, Url.FRIENDSHIPS_DESTROY_URL, Url.FRIENDS_APPLY,
                Url.VIP_INFO, Url.GET_COUPON_CARD, Url.HOME_SECTIONS).contains(path)) {
            return null;
        }
        JsonElement viewerId = state.getAsJsonObject("tokens").get(String.valueOf(p.get("token")));
        if (viewerId == null) {
            return result(false, -1, "登录已失效，请重新登录");
        }
        long viewer = viewerId.getAsLong();
        switch (path) {
            case Url.ROLES_PROFILE:
                return profile(viewer, p.containsKey("rid") ? role("id", p.get("rid")) : role("nickname", p.get("nickname")));
            case Url.FRIENDSHIPS_CREATE_URL: {
                long rid = Long.parseLong(p.get("rid"));
                if (role("id", p.get("rid")) == null) {
                    return result(false, 1, "该用户不存在");
                }
                put("follows", viewer + ">" + rid);
                boolean friend = has("follows", rid + ">" + viewer);
                if (friend) {
                    put("friends", Math.min(viewer, rid) + "-" + Math.max(viewer, rid));
                }
                JsonObject answer = result(true, 0, "关注成功");
                answer.addProperty("isFriend", friend);
                return answer;
            }
            case Url.FRIENDSHIPS_DESTROY_URL:
                state.getAsJsonArray("follows").remove(new JsonPrimitive(viewer + ">" + p.get("rid")));
                return result(true, 0, "已取消关注");
            case Url.FRIENDS_APPLY: {
                long rid = Long.parseLong(p.get("applyId"));
                boolean friend = has("follows", rid + ">" + viewer);
                if (friend) {
                    put("friends", Math.min(viewer, rid) + "-" + Math.max(viewer, rid));
                    put("follows", viewer + ">" + rid);
                } else {
                    put("applies", viewer + ">" + rid + ":" + p.get("message"));
                }
                JsonObject answer = result(true, 0, friend ? "你们已经是好友了" : "好友申请已发送");
                answer.addProperty("isFriend", friend);
                return answer;
            }
            case Url.VIP_INFO: {
                JsonObject answer = result(true, 0, "ok");
                answer.add("data1", state.getAsJsonObject("vip").get(p.get("rid")));
                return answer;
            }
            case Url.GET_COUPON_CARD: {
                String claim = p.get("rid") + "/" + p.get("couponId");
                if (!has("coupons", p.get("couponId"))) {
                    return result(true, 2, "优惠券不存在");
                }
                if (has("claims", claim)) {
                    return result(true, 1, "您已经领取过该优惠券");
                }
                put("claims", claim);
                return result(true, 0, "领取成功");
            }
            default: {
                JsonObject answer = result(true, 0, "ok");
                JsonElement sections = state.getAsJsonObject("sections").get(p.get("iid"));
                answer.add("data", sections == null ? new JsonArray() : sections);
                return answer;
            }
        }
    }

    /**
     * The role with its app's settings and counts, and its relations as the viewer sees them.
     */
    private JsonObject profile(long viewer, JsonObject role) {
        if (role == null) {
            return result(false, 1, "该用户不存在");
        }
        long id = role.get("id").getAsLong();
        JsonObject app = state.getAsJsonObject("interests").getAsJsonObject(role.get("interestId").getAsString());
        JsonObject interest = new JsonObject();
        interest.add("flag", app.get("flag"));
        interest.add("operateType", app.get("operateType"));
        interest.addProperty("profileConf", absolute(app.get("profileConf")).toString());
        JsonObject roles = role.deepCopy();
        roles.add("interestName", app.get("interestName"));
        roles.add("interest", interest);
        roles.addProperty("isFriend", has("friends", Math.min(viewer, id) + "-" + Math.max(viewer, id)));
        roles.addProperty("isFollow", has("follows", viewer + ">" + id));
        roles.addProperty("isFollower", has("follows", id + ">" + viewer));
        JsonObject dynamic = new JsonObject();
        int followNum = 0;
        int fansNum = 0;
        for (JsonElement follow : state.getAsJsonArray("follows")) {
            followNum += follow.getAsString().startsWith(id + ">") ? 1 : 0;
            fansNum += follow.getAsString().endsWith(">" + id) ? 1 : 0;
        }
        dynamic.addProperty("followNum", followNum);
        dynamic.addProperty("fansNum", fansNum);
        dynamic.add("feedNum", roles.remove("feedNum"));
        JsonObject answer = result(true, 0, "ok");
        answer.add("roles", roles);
        answer.add("dynamic", dynamic);
        return answer;
    }

    /**
     * A copy of the element in which every image path ("img/...") is an address on this request's host.
     */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(member -> copy.add(member.getKey(), absolute(member.getValue())));
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(absolute(item)));
            return copy;
        }
        return element.isJsonPrimitive() && element.getAsString().startsWith("img/") ? new JsonPrimitive(base + element.getAsString()) : element;
    }

    private JsonObject role(String field, String value) {
        for (JsonElement role : state.getAsJsonArray("roles")) {
            if (role.getAsJsonObject().get(field).getAsString().equals(value)) {
                return role.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean has(String list, String value) {
        return state.getAsJsonArray(list).contains(new JsonPrimitive(value));
    }

    private void put(String list, String value) {
        if (!has(list, value)) {
            state.getAsJsonArray(list).add(value);
        }
    }

    private static JsonObject result(boolean success, int ret, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        return answer;
    }
}
