/*
 * Stand-in for the app's own server: a small HTTP server on localhost for the heartbeat and
 * action-record paths of BaseService. It checks the form parameters it is sent, records them and
 * answers in the ViewResult form. Start: java stubs/server/AppServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
    /** Each path with the parameters it needs, all of them numbers. */
    private static final Map<String, String[]> PATHS = Map.of(
            "api/heartBeat", new String[]{"userId"},
            "api/actionRecord", new String[]{"fromUserId", "toUserId", "type"});
    private final HttpServer http;
    private final List<Map<String, String>> records = new CopyOnWriteArrayList<>();

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PATHS.forEach((path, names) -> http.createContext("/" + path, exchange -> answer(exchange, path, names)));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The parameters of each accepted request to path, oldest first. */
    public List<Map<String, String>> records(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (path.equals(record.get("path"))) {
                list.add(record);
            }
        }
        return list;
    }

    private void answer(HttpExchange exchange, String path, String[] names) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String bad = null;
        for (String name : names) {
            if (!params.getOrDefault(name, "").matches("-?\\d+")) {
                bad = name;
            }
        }
        String reply = "{\"code\":1,\"message\":\"ok\"}";
        if (bad == null) {
            params.put("path", path);
            records.add(params);
        } else {
            reply = "{\"code\":0,\"message\":\"missing or bad " + bad + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new AppServer(port).start();
        System.out.println("app server stand-in on http://localhost:" + port + "/");
    }
}
