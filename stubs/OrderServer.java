/*
 * Stand-in for the SDK's order server (a game's billing server, not rebuilt here), run as
 * java stubs/OrderServer.java PORT. It makes order ids and never marks an order paid.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderServer {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/order/create", exchange -> answer(exchange, "SDK"));
        server.createContext("/valrovan/order/create", exchange -> answer(exchange, "VV"));
        server.start();
        System.out.println("OrderServer listening on http://localhost:" + port);
    }

    private static void answer(HttpExchange exchange, String prefix) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String amount = form.getOrDefault("amount", "");
        String cpOrderId = form.getOrDefault("cp_order_id", "");
        int status = 200;
        String json;
        if (!"POST".equals(exchange.getRequestMethod()) || amount.isEmpty() || cpOrderId.isEmpty()) {
            status = 400;
            json = "{\"error\":\"amount and cp_order_id are required\"}";
        } else {
            String orderId = prefix + "-" + COUNTER.incrementAndGet() + "-" + cpOrderId;
            json = "{\"order_id\":" + quote(orderId) + ",\"cp_order_id\":" + quote(cpOrderId) + ",\"amount\":" + quote(amount) + "}";
        }
        System.out.println(exchange.getRequestURI() + " " + form + " -> " + status + " " + json);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
