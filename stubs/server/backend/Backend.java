package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the payments company's backend server (not part of the app): an HTTP server on
 * 127.0.0.1 that every endpoint string resource points at. It dispatches on the request's
 * OPERATIONNAME, step, action or reqtype, keeps its state in memory, seeded from seed.json beside
 * this file, and answers in the shapes the app reads: {"op":[{"ResponseCode":…,"ResponseStatus":…}]}.
 * Each service's operations live in their own *Ops class, registered below.
 */
public final class Backend {
    public static final int PORT = 8089;
    private static Backend running;
    /** This folder's files: seed.json and the placeholder images. */
    private static final File DIR = new File(System.getProperty("user.dir"), "stubs/server");

    /** One operation: answers a call with the whole reply body. */
    public interface Handler {
        String handle(Call call) throws Exception;
    }

    /** A request: its fields (form, query or JSON) and the member its mcode names. */
    public static final class Call {
        public final String op;
        public final Map<String, String> fields;
        public final JsonObject member;

        Call(String op, Map<String, String> fields, JsonObject member) {
            this.op = op;
            this.fields = fields;
            this.member = member;
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }
    }

    public final JsonObject seed;
    public final List<JsonObject> members = new ArrayList<>();
    /** Every recorded transaction: mcode, service, txnid, date (yyyy-MM-dd), amount, status and more. */
    public final List<JsonObject> transactions = new ArrayList<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    /** Replies of ops whose "not active" answer has a shape of its own. */
    private final Map<String, Handler> notActive = new HashMap<>();
    private HttpServer server;
    private int nextId = 1000;

    public Backend() throws IOException {
        File file = new File(DIR, "seed.json");
        seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement m : seed.getAsJsonArray("members")) members.add(m.getAsJsonObject().deepCopy());
        new HomeOps(this);
        new WalletOps(this);
        new HistoryOps(this);
        new AepsOps(this);
        new FinoOps(this);
        new EkycOps(this);
        new TransferOps(this);
        new PayoutOps(this);
        new BillOps(this);
        new RegistrationOps(this);
        new UtiOps(this);
    }

    /** Starts a fresh server with the seed state on 127.0.0.1:PORT, stopping the one before. */
    public static synchronized Backend restart() throws IOException {
        if (running != null) running.server.stop(0);
        running = null;
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        running = backend;
        return running;
    }

    public void on(String op, Handler handler) {
        handlers.put(op, handler);
    }

    public void onNotActive(String op, Handler handler) {
        notActive.put(op, handler);
    }

    public synchronized String dispatch(Map<String, String> fields) throws Exception {
        return dispatch("", fields);
    }

    /** As dispatch(fields); a handler registered as "<path> <op>" (e.g. "/fino bank_txn") answers op at that path only. */
    public synchronized String dispatch(String path, Map<String, String> fields) throws Exception {
        String op = first(fields, "OPERATIONNAME", "step", "action", "reqtype");
        JsonObject member = null;
        if (fields.containsKey("mcode")) {
            member = member("mcode", fields.get("mcode"));
            if (member == null) return notActive.containsKey(op) ? notActive.get(op).handle(new Call(op, fields, null))
                    : reply(op, fail("Your account not active"));
        }
        Handler handler = handlers.containsKey(path + " " + op) ? handlers.get(path + " " + op) : handlers.get(op);
        if (handler == null) return reply(op, fail("Unknown operation " + op));
        return handler.handle(new Call(op, fields, member));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/banner/") || path.startsWith("/photo/")) {
            // Banner and member-photo URLs get a placeholder image kept beside seed.json.
            File png = new File(DIR, path.split("/")[1] + ".png");
            send(exchange, 200, "image/png", Files.readAllBytes(png.toPath()));
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            parseForm(body, fields);
        }
        String answer;
        int status = 200;
        try {
            answer = dispatch(path, fields);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        send(exchange, status, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String first(Map<String, String> fields, String... names) {
        for (String name : names) if (fields.get(name) != null && !fields.get(name).isEmpty()) return fields.get(name);
        return "";
    }

    // ---- state helpers shared by the *Ops classes ----

    public JsonObject member(String field, String value) {
        for (JsonObject m : members) if (m.has(field) && m.get(field).getAsString().equalsIgnoreCase(value)) return m;
        return null;
    }

    public static double balance(JsonObject member) {
        return member.get("balance").getAsDouble();
    }

    /** Takes the amount off the member's balance; false (and no change) for an amount not above zero or over the balance. */
    public static boolean debit(JsonObject member, double amount) {
        if (amount <= 0 || balance(member) < amount) return false;
        member.addProperty("balance", balance(member) - amount);
        return true;
    }

    public static void credit(JsonObject member, double amount) {
        member.addProperty("balance", balance(member) + amount);
    }

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Records a transaction of a service for the member, dated today; extra holds name/value pairs. */
    public JsonObject record(JsonObject member, String service, double amount, String status, Object... extra) {
        JsonObject t = row(extra);
        t.addProperty("mcode", member.get("mcode").getAsString());
        t.addProperty("service", service);
        if (!t.has("txnid")) t.addProperty("txnid", newId("TX"));
        t.addProperty("date", LocalDate.now().toString());
        t.addProperty("amount", amount);
        t.addProperty("status", status);
        transactions.add(t);
        return t;
    }

    /** The member's transactions of a service dated from..to (inclusive). */
    public List<JsonObject> history(JsonObject member, String service, LocalDate from, LocalDate to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : transactions) {
            LocalDate d = LocalDate.parse(t.get("date").getAsString());
            if (t.get("mcode").getAsString().equals(member.get("mcode").getAsString())
                    && t.get("service").getAsString().equals(service) && !d.isBefore(from) && !d.isAfter(to))
                list.add(t);
        }
        return list;
    }

    // ---- reply shapes ----

    public static JsonObject row(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add(String.valueOf(pairs[i]), (JsonElement) v);
            else o.addProperty(String.valueOf(pairs[i]), v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    public static JsonObject ok(String status, Object... pairs) {
        return code("1", status, pairs);
    }

    public static JsonObject fail(String status, Object... pairs) {
        return code("0", status, pairs);
    }

    public static JsonObject code(String code, String status, Object... pairs) {
        JsonObject o = row("ResponseCode", code, "ResponseStatus", status);
        for (Map.Entry<String, JsonElement> e : row(pairs).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** {"op":[rows…]} */
    public static String reply(String op, JsonObject... rows) {
        JsonArray array = new JsonArray();
        for (JsonObject r : rows) array.add(r);
        JsonObject o = new JsonObject();
        o.add(op, array);
        return new Gson().toJson(o);
    }

    public static String reply(String op, List<JsonObject> rows) {
        return reply(op, rows.toArray(new JsonObject[0]));
    }
}
