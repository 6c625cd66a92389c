/* Stand-in for the IAP server on localhost: POST /<phase>/<api>, items from stubs/items.json. */
package com.milevo.iap.sample;

import com.google.gson.*;
import com.milevo.mobill.api.core.InAppServer;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public final class IapServer {
    private static final Set<String> usedPaymentIds = new HashSet<>();
    private static final Map<String, List<String>> unconsumedPurchases = new HashMap<>();
    private static HttpServer server;

    public static void start() throws IOException {
        if (server != null) return;
        JsonObject phases = JsonParser.parseString(Files.readString(Path.of("stubs/items.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(InAppServer.REAL.url).getPort()), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
            byte[] response = new Gson().toJson(answer(phases.getAsJsonObject(path[1]), path[1], path[2], request)).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
    }

    public static void stop() {
        server.stop(0);
        server = null;
    }

    private static synchronized Object answer(JsonObject apps, String phase, String api, JsonObject request) {
        JsonObject app = apps.getAsJsonObject(request.get("appId").getAsString());
        if (app == null || !app.get("market").equals(request.get("marketId"))) return Map.of("errorCode", 100, "message", "Unknown app for this market");
        String user = phase + request.get("appId") + request.get("userId");
        if (api.equals("purchases")) return Map.of("list", Objects.requireNonNullElse(unconsumedPurchases.remove(user), List.of()));
        if (api.equals("verify")) {
            if (!app.getAsJsonObject("onSale").has(request.get("itemId").getAsString())) return Map.of("errorCode", 101, "message", "Item not on sale");
            if (!usedPaymentIds.add(phase + request.get("paymentId"))) return Map.of("errorCode", 102, "message", "Payment already used");
            unconsumedPurchases.computeIfAbsent(user, key -> new ArrayList<>()).add(request.get("paymentId").getAsString());
            return Map.of();
        }
        List<String> items = new ArrayList<>();
        for (String list : api.equals("consoleItems") ? List.of("onSale", "notOnSale") : List.of("onSale")) {
            app.getAsJsonObject(list).entrySet().forEach(item -> items.add(item.getKey() + " " + item.getValue().getAsString()));
        }
        return Map.of("list", items);
    }
}
