// Stand-in for the app's own HTTP server (not to be had here): answers each call of Apis.kt with
// JSON in the app's shape {code, msg, data}, computed from the users, tokens, punch cards and
// recoveries that it holds in memory. Test class path only; the README tells how to run it alone.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AppServer {
    private static class User {
        String account, username, password;
        final Set<LocalDate> punched = new HashSet<>();
        int photos;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Object> newest;
    private final Gson gson = new Gson();
    private HttpServer http;

    /** newest: the version row that /checkVersion offers (id, version, updatetype, downurl, text), or null. */
    public AppServer(Map<String, Object> newest) {
        this.newest = newest;
    }

    /** Listens on 127.0.0.1 at port (0: a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("token"),
                    body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String path, String token, JsonObject body) {
        switch (path) {
            case "/register": {
                String account = text(body, "account"), username = text(body, "username"), password = text(body, "password");
                if (account.isEmpty() || username.isEmpty() || password.isEmpty()) return reply(1001, "不能为空", null);
                if (users.containsKey(account)) return reply(1001, "账号已存在", null);
                User user = new User();
                user.account = account;
                user.username = username;
                user.password = password;
                users.put(account, user);
                return reply(200, "注册成功", userData(user, null));
            }
            case "/login": {
                User user = users.get(text(body, "account"));
                if (user == null || !user.password.equals(text(body, "password"))) return reply(1001, "账号或密码错误", null);
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, user);
                return reply(200, "登陆成功", userData(user, newToken));
            }
            case "/getHomeSumInfo": {
                int punchcards = 0, photos = 0;
                for (User user : users.values()) {
                    punchcards += user.punched.size();
                    photos += user.photos;
                }
                Map<String, Object> sums = new LinkedHashMap<>();
                sums.put("users", users.size());
                sums.put("punchcards", punchcards);
                sums.put("photos", photos);
                return reply(200, "获取成功", sums);
            }
            case "/checkVersion": {
                if (newest == null || number(newest.get("version")) <= number(text(body, "version"))) return reply(1001, "已是最新版本", null);
                return reply(200, "发现新版本", newest);
            }
            case "/punchcard":
            case "/checkPunchCard":
            case "/recoveryPhoto":
                break;
            default:
                return reply(404, "没有这个接口", null);
        }
        User user = token == null ? null : tokens.get(token);
        if (user == null) return reply(1001, "请先登陆", null);
        if (path.equals("/recoveryPhoto")) {
            user.photos++;
            return reply(200, "已记录", user.photos);
        }
        if (path.equals("/punchcard") && !user.punched.add(LocalDate.now())) return reply(1001, "今天已经打过卡了", null);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("today", user.punched.contains(LocalDate.now()));
        state.put("days", user.punched.size());
        return reply(200, path.equals("/punchcard") ? "打卡成功" : "查询成功", state);
    }

    private static Map<String, Object> userData(User user, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", user.account);
        data.put("username", user.username);
        data.put("token", token);
        return data;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Usage: AppServer PORT [VERSION TEXT DOWNURL]: the newest version that /checkVersion offers. */
    public static void main(String[] args) throws IOException {
        Map<String, Object> newest = null;
        if (args.length >= 4) {
            newest = new LinkedHashMap<>();
            newest.put("id", 1);
            newest.put("version", args[1]);
            newest.put("updatetype", 0);
            newest.put("downurl", args[3]);
            newest.put("text", args[2]);
        }
        System.out.println("app server at " + new AppServer(newest).start(Integer.parseInt(args[0])));
    }
}
