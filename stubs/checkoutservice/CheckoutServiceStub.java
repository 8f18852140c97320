/*
 * Stand-in for the checkout payment service and its analytics ("hits") service, which can't be had
 * here: a plain HTTP server on 127.0.0.1 that serves the API under /api/ and the analytics under
 * /hits/. It answers from the orders it is given (a JSON array in VerifyOrderData's shape), prints
 * OTPs to stdout in place of SMS, and answers every order unpaid (PENDING) until markPaid is called
 * for it (or POST /stub/pay?lorsalix_oid=X).
 */
package checkoutservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public final class CheckoutServiceStub {

    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, String> paidTxn = new ConcurrentHashMap<>();
    private final Map<String, String> nonGkUpdates = new ConcurrentHashMap<>(); // moid -> request_id
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor;
    private final HttpServer server;

    /** Reads the orders (a JSON array) and starts serving on 127.0.0.1:port (0 = a free port). */
    public CheckoutServiceStub(int port, Reader ordersJson) throws IOException {
        for (JsonElement e : JsonParser.parseReader(ordersJson).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            orders.put(o.get("lorsalix_oid").getAsString(), o);
        }
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "checkout-stub"); t.setDaemon(true); return t; });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Like "http://127.0.0.1:PORT/"; the API is under "api/", the analytics under "hits/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Marks the order paid, so its status reads PAID from now on; false for an unknown order. */
    public boolean markPaid(String lorsalixOid) {
        if (!orders.containsKey(lorsalixOid)) return false;
        paidTxn.putIfAbsent(lorsalixOid, "TXN" + (100000000 + random.nextInt(900000000)));
        return true;
    }

    /** The last OTP sent for the order, or null when none was sent. */
    public String lastOtp(String lorsalixOid) {
        return otps.get(lorsalixOid);
    }

    /** Analytics events received so far, in order, each as "load|click|otp-dialog {json body}". */
    public List<String> events() {
        return List.copyOf(events);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            reply = "POST".equals(ex.getRequestMethod())
                    ? route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), req)
                    : envelope(404, "Not found", null);
        } catch (RuntimeException e) {
            reply = envelope(400, "Bad request: " + e.getMessage(), null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject route(String path, Map<String, String> q, JsonObject req) {
        if (path.startsWith("/hits/v1/events/")) {
            String name = path.substring("/hits/v1/events/".length());
            if (!List.of("load", "click", "otp-dialog").contains(name)) return envelope(404, "Not found", null);
            events.add(name + " " + req);
            System.out.println("[checkout-stub] event " + name + " " + req);
            return envelope(200, "Recorded", null);
        }
        if (path.equals("/api/v1/order/non-gk")) {
            String rid = q.get("request_id"), moid = q.get("moid");
            if (rid == null || rid.isEmpty() || moid == null || moid.isEmpty())
                return envelope(400, "request_id and moid are required", null);
            nonGkUpdates.put(moid, rid);
            System.out.println("[checkout-stub] non-GK order updated: moid " + moid + ", request_id " + rid);
            return envelope(200, "Order updated", obj("request_id", rid, "moid", moid));
        }
        if (!List.of("/stub/pay", "/api/v1/order/verify", "/api/v1/otp/send", "/api/v1/otp/resend",
                "/api/v1/otp/verify", "/api/v1/order/status").contains(path)) return envelope(404, "Not found", null);
        String oid = path.equals("/stub/pay") ? q.get("lorsalix_oid") : str(req, "lorsalix_oid");
        JsonObject order = oid == null ? null : orders.get(oid);
        if (order == null) return envelope(404, "Order not found", null);
        switch (path) {
            case "/stub/pay":
                markPaid(oid);
                return envelope(200, "Order marked paid", null);
            case "/api/v1/order/verify": {
                if (!order.get("mid").getAsString().equals(str(req, "mid"))) return envelope(401, "Invalid merchant", null);
                JsonObject data = order.deepCopy();
                String token = UUID.randomUUID().toString();
                tokens.put(oid, token);
                data.addProperty("request_id", str(req, "request_id"));
                data.addProperty("auth_token", token);
                if (str(order, "u_link") != null) data.addProperty("qrCode", qrPng(str(order, "u_link")));
                return envelope(200, "Order verified", data);
            }
            case "/api/v1/otp/send":
            case "/api/v1/otp/resend": {
                String otp = String.format("%04d", random.nextInt(10000));
                otps.put(oid, otp);
                String phone = str(req, "phone") != null ? str(req, "phone") : str(order, "phone");
                System.out.println("[checkout-stub] OTP for order " + oid + " to " + mask(phone) + ": " + otp);
                return envelope(200, "OTP sent", null);
            }
            case "/api/v1/otp/verify": {
                String otp = otps.get(oid);
                return otp != null && otp.equals(str(req, "otp"))
                        ? envelope(200, "OTP verified", null) : envelope(400, "Invalid OTP", null);
            }
            default: { // /api/v1/order/status
                String token = tokens.get(oid);
                if (token == null || !token.equals(str(req, "auth_token"))) return envelope(401, "Invalid auth token", null);
                return envelope(200, "Order status", obj("payment_status", paidTxn.containsKey(oid) ? "PAID" : "PENDING",
                        "transaction_id", paidTxn.get(oid)));
            }
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("status_message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject obj(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String mask(String phone) {
        if (phone == null || phone.length() < 5) return "xxxx";
        return phone.substring(0, 2) + "x".repeat(phone.length() - 4) + phone.substring(phone.length() - 2);
    }

    /** The link as a QR code PNG, as a "data:image/png;base64,..." URI. */
    private static String qrPng(String link) {
        try {
            BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++)
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("QR code: " + e.getMessage(), e);
        }
    }

    /** Args: [ordersFile] [port], by default samples/orders.json and 8089. Runs until killed. */
    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "samples/orders.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        CheckoutServiceStub stub;
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            stub = new CheckoutServiceStub(port, r);
        }
        String u = stub.baseUrl();
        System.out.println("[checkout-stub] serving orders " + stub.orders.keySet() + " from " + file
                + "\n  UpiAppConstants.sandboxBaseUrl = \"" + u + "api/\"\n  UpiAppConstants.sandboxHitsUrl = \"" + u + "hits/\""
                + "\n  to mark an order paid: curl -X POST '" + u + "stub/pay?lorsalix_oid=GK1003'");
    }
}
