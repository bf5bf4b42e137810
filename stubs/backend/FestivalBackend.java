/*
 * Stand-in for the festival backend, which can't be had here: a small HTTP server that answers the
 * requests of network.RetrofitSingleton under /festivalmind/, computing each answer from a JSON
 * data file (event types, events, notifications). Where nothing matches it answers null, as the
 * app expects. Run: java -cp <gson jar> stubs/backend/FestivalBackend.java 8089 stubs/festival.json
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FestivalBackend implements HttpHandler {

    private static final String[] PAGE_FIELDS = {"pageId", "category", "relatori", "time_start", "time_end", "lat", "lon"};

    private final JsonObject data;

    public FestivalBackend(JsonObject data) {
        this.data = data;
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data = new JsonParser().parse(new FileReader(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/festivalmind/", new FestivalBackend(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Festival backend stand-in on http://127.0.0.1:" + args[0] + "/festivalmind/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonElement answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        if (answer.isJsonArray() && answer.getAsJsonArray().size() == 0) {
            answer = JsonNull.INSTANCE;
        }
        byte[] body = new Gson().toJson(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonElement answer(String name, Map<String, String> query) {
        JsonArray events = data.getAsJsonArray("events");
        JsonArray result = new JsonArray();
        if (name.equals("type.php")) {
            return data.get("types");
        } else if (name.equals("notification.php")) {
            JsonElement newest = JsonNull.INSTANCE;
            for (JsonElement n : data.getAsJsonArray("notifications")) {
                if (newest.isJsonNull() || id(n) > id(newest)) {
                    newest = n;
                }
            }
            return newest;
        } else if (name.equals("event.php")) {
            for (JsonElement e : events) {
                if (text(e, "pageId").equals(query.get("id"))) {
                    return e;
                }
            }
            return JsonNull.INSTANCE;
        } else if (name.equals("search.php")) {
            String q = query.get("query").toLowerCase(Locale.ITALIAN);
            for (JsonElement e : events) {
                String words = text(e, "title") + "\n" + text(e, "relatori") + "\n" + text(e, "description");
                if (words.toLowerCase(Locale.ITALIAN).contains(q)) {
                    result.add(e);
                }
            }
        } else if (name.equals("list.php")) {
            for (JsonElement e : events) {
                if (ofType(e, query.get("type")) && date(e).equals(query.get("date"))) {
                    result.add(page(e));
                }
            }
        } else if (name.equals("index.php")) {
            String type = query.get("type").equals("0") ? "" : null;
            for (JsonElement t : data.getAsJsonArray("types")) {
                if (String.valueOf(id(t)).equals(query.get("type"))) {
                    type = text(t, "name");
                }
            }
            for (JsonElement e : events) {
                if (type != null && ofType(e, type)) {
                    result.add(page(e));
                }
            }
        } else if (name.equals("home.php")) {
            Map<String, Integer> counts = new TreeMap<String, Integer>();
            for (JsonElement e : events) {
                if (ofType(e, query.get("type"))) {
                    Integer count = counts.get(date(e));
                    counts.put(date(e), count == null ? 1 : count + 1);
                }
            }
            for (Map.Entry<String, Integer> day : counts.entrySet()) {
                JsonObject home = new JsonObject();
                home.addProperty("date", day.getKey());
                home.addProperty("dateString", dateString(day.getKey()));
                home.addProperty("events", String.valueOf(day.getValue()));
                result.add(home);
            }
        } else {
            return null;
        }
        return result;
    }

    // An event as the lists show it
    private static JsonObject page(JsonElement event) {
        JsonObject page = new JsonObject();
        for (String field : PAGE_FIELDS) {
            page.add(field, event.getAsJsonObject().get(field));
        }
        page.add("name", event.getAsJsonObject().get("title"));
        page.add("dataStart", event.getAsJsonObject().get("start"));
        page.add("picture", event.getAsJsonObject().get("cover"));
        return page;
    }

    // An empty type means every type
    private static boolean ofType(JsonElement event, String type) {
        return type.isEmpty() || text(event, "category").equals(type);
    }

    // The event's start day, dd/MM/yyyy, as yyyy-MM-dd, which sorts by date
    private static String date(JsonElement event) {
        String[] day = text(event, "start").split("/");
        return day[2] + "-" + day[1] + "-" + day[0];
    }

    private static String dateString(String date) {
        try {
            return new SimpleDateFormat("EEEE d MMMM yyyy", Locale.ITALIAN)
                    .format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    private static String text(JsonElement element, String field) {
        return element.getAsJsonObject().get(field).getAsString();
    }

    private static int id(JsonElement element) {
        return element.getAsJsonObject().get("id").getAsInt();
    }
}
