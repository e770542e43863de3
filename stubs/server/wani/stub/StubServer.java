// Stand-in for the app's back end (test helper, not app code): a small working server on
// 127.0.0.1:8089 that answers the app's REST, captive-portal, helpdesk, payment and SOAP calls
// from its own data file, stubs/server/data.json (read relative to the module directory).
// Run: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=wani.stub.StubServer
package wani.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int PORT = 8089;
    static final String BASE = "http://127.0.0.1:" + PORT;
    static final String DATA_FILE = "stubs/server/data.json";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    static final Gson GSON = new Gson();
    private static StubServer instance;

    /** Null when another class loader of this JVM (or another process) holds the port: hooks then go over HTTP. */
    private final HttpServer http;
    final Crypto crypto;
    private final Soap soap = new Soap(this);
    private final SecureRandom random = new SecureRandom();
    JsonObject data;
    private final Map<String, String> issuedOtp = new HashMap<>();
    private final Map<String, String> pendingOtp = new HashMap<>();
    private final Map<String, JsonObject> helpdeskTokens = new HashMap<>();
    boolean helpdeskSignInWorks = true;
    boolean paymentSucceeds;

    record Reply(int status, String type, String body, String location) {
        static Reply json(int status, Object o) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o), null);
        }
        static Reply message(int status, String key, String text) {
            JsonObject o = new JsonObject();
            o.addProperty(key, text);
            return json(status, o);
        }
    }

    private StubServer(boolean serve) throws Exception {
        crypto = serve ? new Crypto() : null;
        if (!serve) { http = null; return; }
        reload();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.start();
        System.out.println("Stub server listening on " + BASE + "/");
    }

    /** Starts the server once per JVM; later calls (from any test class) get the running one. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        try {
            instance = new StubServer(true);
        } catch (BindException e) {
            try {
                instance = new StubServer(false);
                if (!"stub".equals(instance.control("GET", "ping"))) throw new IllegalStateException("port " + PORT + " is taken by something else");
            } catch (Exception e2) {
                instance = null;
                throw new IllegalStateException(e2);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** The last OTP issued for this mobile (the SMS gateway is a device: codes are only logged). */
    public String lastOtp(String mobile) {
        if (http == null) return control("GET", "otp/" + mobile);
        synchronized (this) { return issuedOtp.get(mobile); }
    }

    /** Whether the payment portal stand-in takes the next payments (default false: unpaid). */
    public void setPaymentSucceeds(boolean succeeds) {
        if (http == null) { control("POST", "payment/" + succeeds); return; }
        synchronized (this) { paymentSucceeds = succeeds; }
    }

    /** Whether the helpdesk sign-in accepts its credentials (default true: an account locked out when false). */
    public void setHelpdeskSignInWorks(boolean works) {
        if (http == null) { control("POST", "helpdesk/" + works); return; }
        synchronized (this) { helpdeskSignInWorks = works; }
    }

    /** Reloads data.json and forgets OTPs, helpdesk tokens and the payment and sign-in switches; keeps the key pair. */
    public void reset() {
        if (http == null) { control("POST", "reset"); return; }
        synchronized (this) {
            try { reload(); } catch (IOException e) { throw new IllegalStateException(e); }
        }
    }

    private void reload() throws IOException {
        data = (JsonObject) resolveDates(JsonParser.parseString(Files.readString(Paths.get(DATA_FILE))));
        issuedOtp.clear();
        pendingOtp.clear();
        helpdeskTokens.clear();
        paymentSucceeds = false;
        helpdeskSignInWorks = true;
    }

    private String control(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create(BASE + "/stub/" + path).toURL().openConnection();
            c.setRequestMethod(method);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- data helpers ----

    static String now() { return LocalDateTime.now().format(STAMP); }

    /** "@N" or "@N HH:mm" = N days from today (at that time), as yyyy-MM-dd HH:mm:ss.SSS. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> en.setValue(resolveDates(en.getValue())));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i))); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = Pattern.compile("@(-?\\d+)(?: (\\d\\d):(\\d\\d))?").matcher(e.getAsString());
            if (m.matches()) {
                LocalDateTime t = LocalDate.now().plusDays(Long.parseLong(m.group(1)))
                        .atTime(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                return new JsonPrimitive(t.format(STAMP));
            }
        }
        return e;
    }

    JsonArray table(String name) { return data.getAsJsonArray(name); }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    List<JsonObject> rows(JsonArray table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject first(JsonArray table, String key, String value) {
        List<JsonObject> r = rows(table, o -> str(o, key).equalsIgnoreCase(value == null ? "" : value.trim()));
        return r.isEmpty() ? null : r.get(0);
    }

    int nextId(JsonArray table, String key) {
        int max = 0;
        for (JsonElement e : table) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max + 1;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String raw = ex.getRequestURI().toString(); // not getPath(): "//pay/..." would parse as an authority
            String path = URLDecoder.decode(raw.replaceAll("[?#].*", ""), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) { r = route(ex, path, new String(body, StandardCharsets.UTF_8)); }
        } catch (Exception e) {
            e.printStackTrace();
            r = Reply.message(500, "message", String.valueOf(e));
        }
        byte[] out = r.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type());
        if (r.location() != null) ex.getResponseHeaders().set("Location", r.location());
        ex.sendResponseHeaders(r.status(), out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private Reply route(HttpExchange ex, String path, String body) throws Exception {
        String method = ex.getRequestMethod();
        String[] p = path.substring(1).split("/");
        if (path.startsWith("/soap/") && method.equals("POST")) return soap.handle(ex.getRequestHeaders(), body);
        if (path.startsWith("/api/")) return api(method, path, p, body);
        if (path.startsWith("/helpdesk/") || path.startsWith("/selfcare/helpdesk/")) return Helpdesk.route(this, ex, path, body);
        if (p.length == 2 && p[0].equals("portal")) return portal(p[1], query(ex).get("waniapptoken"));
        if (p.length == 2 && p[0].equals("auth")) return endSession(p[1]);
        if (p.length >= 2 && p[0].equals("pay")) return pay(p);
        if (p.length >= 2 && p[0].equals("stub")) return control(p);
        if (path.equals("/ping")) return new Reply(200, "text/plain", "ok", null);  // the app's internet check
        return Reply.message(404, "message", "no such path: " + path);
    }

    private Reply api(String method, String path, String[] p, String body) {
        if (p.length == 4 && path.startsWith("/api/otp/send/")) {
            String mobile = p[3];
            if (!mobile.matches("\\d{10}")) return Reply.json(400, otpReply(false, "Invalid mobile number"));
            String code = String.format("%04d", random.nextInt(10000));
            issuedOtp.put(mobile, code);
            pendingOtp.put(mobile, code);
            System.out.println("OTP for " + mobile + ": " + code);
            return Reply.json(200, otpReply(true, "OTP sent to " + mobile));
        }
        if (p.length == 6 && path.startsWith("/api/otp/verify/") && p[4].equals("opt")) {
            boolean ok = p[5].equals(pendingOtp.get(p[3]));
            if (ok) pendingOtp.remove(p[3]);
            return Reply.json(200, otpReply(ok, ok ? "OTP verified" : "Invalid OTP"));
        }
        if (p.length == 4 && path.startsWith("/api/user/check/")) {
            JsonObject user = first(table("users"), "mobile", p[3]);
            return user == null ? Reply.message(404, "message", "User not registered") : Reply.json(200, user);
        }
        if (path.equals("/api/user/register") && method.equals("POST")) {
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            String mobile = str(in, "mobile");
            if (!mobile.matches("\\d{10}")) return Reply.message(400, "message", "Invalid mobile number");
            if (first(table("users"), "mobile", mobile) != null) return Reply.message(409, "message", "User already registered");
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(nextId(table("users"), "id")));
            user.addProperty("mobile", mobile);
            user.addProperty("uniqueId", str(in, "uniqueId"));
            user.addProperty("password", str(in, "password"));
            for (String k : new String[]{"firstname", "lastname", "email"}) user.addProperty(k, str(in, k));
            user.addProperty("createDt", now());
            user.addProperty("lastUpdateDt", now());
            table("users").add(user);
            return Reply.json(200, user);
        }
        if (path.equals("/api/user/profile") && (method.equals("PUT") || method.equals("POST"))) {
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            JsonObject user = first(table("users"), "mobile", str(in, "mobile"));
            if (user == null) return Reply.message(404, "message", "User not registered");
            if (in.has("email") && !str(in, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.message(400, "message", "Invalid email");
            for (String k : new String[]{"uniqueId", "password", "email", "firstname", "lastname"}) if (in.has(k)) user.addProperty(k, str(in, k));
            user.addProperty("lastUpdateDt", now());
            return Reply.json(200, user);
        }
        if (p.length == 4 && path.startsWith("/api/provider/key/")) {
            JsonObject provider = data.getAsJsonObject("provider").deepCopy();
            if (!str(provider, "appId").equals(p[3])) return Reply.message(404, "message", "Unknown app id");
            provider.remove("appId");
            provider.addProperty("value", crypto.publicKey());
            return Reply.json(200, provider);
        }
        if (path.equals("/api/ssid/filter") && method.equals("POST")) {
            Set<String> macs = new HashSet<>();
            for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) macs.add(e.getAsString().toLowerCase());
            return Reply.json(200, rows(table("hotspots"), h -> macs.contains(str(h, "macid"))));
        }
        if (path.equals("/api/ssid/states") && method.equals("POST")) {
            Set<String> states = new TreeSet<>();
            for (JsonElement e : table("hotspots")) states.add(str(e.getAsJsonObject(), "locationState"));
            return Reply.json(200, states);
        }
        if (path.equals("/api/ssid/by-state") && method.equals("POST")) {
            Set<String> states = new HashSet<>();
            for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) states.add(e.getAsString());
            return Reply.json(200, rows(table("hotspots"), h -> states.contains(str(h, "locationState"))));
        }
        if (path.equals("/api/device/register") && method.equals("POST")) return registerDevice(JsonParser.parseString(body).getAsJsonObject());
        return Reply.message(404, "message", "no such path: " + path);
    }

    private static JsonObject otpReply(boolean success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", String.valueOf(success));
        o.addProperty("msg", msg);
        return o;
    }

    /** ACTIVE registers the MAC for the user, EXPIRE ends a registration the user holds. */
    private Reply registerDevice(JsonObject in) {
        String mac = str(in, "mac").toLowerCase(), status = str(in, "status"), userId = str(in, "userId");
        if (!mac.matches("([0-9a-f]{2}:){5}[0-9a-f]{2}")) return Reply.message(400, "errorMessage", "Invalid MAC address");
        if (!status.equals("ACTIVE") && !status.equals("EXPIRE")) return Reply.message(400, "errorMessage", "Invalid status");
        if (first(table("users"), "id", userId) == null) return Reply.message(400, "errorMessage", "Unknown user");
        JsonObject device = first(table("devices"), "mac", mac);
        if (device != null && !str(device, "userId").equals(userId)) return Reply.message(400, "errorMessage", "Device is registered to another user");
        if (device != null && str(device, "status").equals(status)) return Reply.message(400, "errorMessage", "Device already " + (status.equals("ACTIVE") ? "registered" : "expired"));
        if (device == null && status.equals("EXPIRE")) return Reply.message(400, "errorMessage", "Device is not registered");
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", String.valueOf(nextId(table("devices"), "id")));
            device.addProperty("mac", mac);
            device.addProperty("userId", userId);
            table("devices").add(device);
        }
        device.addProperty("status", status);
        return Reply.json(200, device);
    }

    /** Captive portal: opens the token, checks the user and the TOTP, starts a session. */
    private Reply portal(String macid, String token) {
        JsonObject hotspot = first(table("hotspots"), "macid", macid);
        try {
            if (hotspot == null || token == null) throw new IllegalArgumentException("no hotspot or token");
            JsonObject claims = JsonParser.parseString(crypto.openToken(token.replace(' ', '+'))).getAsJsonObject();
            String mobile = str(claims, "username");
            JsonObject user = first(table("users"), "mobile", mobile);
            if (user == null || !Crypto.totpValid(mobile, str(claims, "topt"))) throw new IllegalArgumentException("bad user or code");
            JsonObject account = first(table("accounts"), "serviceGroupId", mobile);
            if (first(table("sessions"), "serviceGroupId", mobile) == null) {
                JsonObject s = new JsonObject();
                s.addProperty("orgNo", account == null ? 0 : account.getAsJsonObject("profile").get("orgNo").getAsInt());
                s.addProperty("serviceGroupId", mobile);
                s.addProperty("actId", account == null ? mobile : str(account, "actId"));
                s.addProperty("actName", account == null ? mobile : str(account, "username"));
                s.addProperty("internalid", "int-" + mobile);
                s.addProperty("lastupd", now());
                s.addProperty("pkgDescription", "Free Wi-Fi at " + str(hotspot, "name"));
                s.addProperty("qosId", "FREE");
                s.addProperty("start", now());
                for (String k : new String[]{"totalbyte", "bytesin", "bytesout"}) s.addProperty(k, "0");
                s.addProperty("sesNo", String.valueOf(90000 + random.nextInt(9999)));
                s.addProperty("servicePlanId", "FREE");
                s.addProperty("macaddr", str(claims, "deviceMacId"));
                s.addProperty("hotspot", macid);
                table("sessions").add(s);
            }
            return Reply.message(200, "paymentUrl", BASE + "/pay/session/" + mobile);
        } catch (Exception e) {
            System.out.println("Portal " + macid + ": handshake failed (" + e + ")");
            return Reply.message(400, "message", "handshake failed");
        }
    }

    /** Session end at authUrl + MAC: closes the running session of that device into the history. */
    private Reply endSession(String mac) {
        JsonObject s = first(table("sessions"), "macaddr", mac);
        if (s == null) return Reply.message(200, "message", "Session not found");
        table("sessions").remove(s);
        JsonObject h = new JsonObject();
        h.addProperty("orgNo", s.get("orgNo").getAsInt());
        h.addProperty("actNo", str(s, "actId"));
        h.addProperty("actid", str(s, "actName"));
        for (String k : new String[]{"bytesin", "bytesout", "nasNo", "sesNo", "actName", "ipaddr", "macaddr"}) h.addProperty(k, str(s, k));
        h.addProperty("total", str(s, "totalbyte"));
        h.addProperty("startDt", str(s, "start"));
        h.addProperty("closeReason", "User-Request");
        h.addProperty("duration", String.valueOf(java.time.Duration.between(LocalDateTime.parse(str(s, "start"), STAMP), LocalDateTime.now()).getSeconds()));
        table("sessionHistory").asList().add(0, h);
        return Reply.message(200, "message", "Session disconnected successfully");
    }

    /** Payment portal stand-in: /pay/bill/{billNo} and /pay/session/{mobile} end on the success or failure URL. */
    private Reply pay(String[] p) {
        if (p[1].equals("success") || p[1].equals("failure")) {
            String text = p[1].equals("success") ? "Payment successful" : "Payment failed";
            return new Reply(200, "text/html; charset=utf-8", "<html><body><h3>" + text + "</h3></body></html>", null);
        }
        if (p.length != 3 || !(p[1].equals("bill") || p[1].equals("session"))) return Reply.message(404, "message", "no such payment");
        if (p[1].equals("bill")) {
            JsonObject bill = first(table("bills"), "billNo", p[2]);
            if (bill == null) return Reply.message(404, "message", "no such bill");
            if (paymentSucceeds && !bill.get("paid").getAsBoolean()) {
                bill.addProperty("paid", true);
                JsonObject t = new JsonObject();
                t.addProperty("orgNo", bill.get("orgNo").getAsInt());
                t.addProperty("transactionDate", now());
                t.addProperty("voucherType", "Receipt");
                t.addProperty("orientation", 1);
                t.addProperty("balance", 0.0);
                t.addProperty("srlNo", p[2]);
                t.addProperty("journalNo", 67000 + bill.get("billNo").getAsInt());
                t.addProperty("i18Key", "receipt");
                t.addProperty("voucherTypeId", 2);
                t.addProperty("narration", "Online payment of bill " + p[2]);
                t.addProperty("ledgerActNo", 0);
                t.addProperty("voucherNo", "RCPT-BILL-" + p[2]);
                t.addProperty("coaNo", 1201);
                table("transactions").asList().add(0, t);
            }
        } else if (first(table("users"), "mobile", p[2]) == null) {
            return Reply.message(404, "message", "no such user");
        }
        String to = BASE + (paymentSucceeds ? "/pay/success" : "/pay/failure");
        return new Reply(302, "text/html; charset=utf-8", "<html><body><a href=\"" + to + "\">continue</a></body></html>", to);
    }

    private Reply control(String[] p) {
        switch (p[1]) {
            case "ping": return new Reply(200, "text/plain", "stub", null);
            case "otp": String code = p.length > 2 ? issuedOtp.get(p[2]) : null;
                return code == null ? new Reply(404, "text/plain", "", null) : new Reply(200, "text/plain", code, null);
            case "payment": paymentSucceeds = p.length > 2 && Boolean.parseBoolean(p[2]); return new Reply(200, "text/plain", "", null);
            case "helpdesk": helpdeskSignInWorks = p.length > 2 && Boolean.parseBoolean(p[2]); return new Reply(200, "text/plain", "", null);
            case "reset": try { reload(); } catch (IOException e) { throw new IllegalStateException(e); }
                return new Reply(200, "text/plain", "", null);
            default: return Reply.message(404, "message", "no such hook");
        }
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        helpdeskTokens.put(token, user);
        return token;
    }

    JsonObject tokenUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? helpdeskTokens.get(auth.substring(7).trim()) : null;
    }
}
