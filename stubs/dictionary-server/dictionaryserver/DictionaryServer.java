package dictionaryserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the dictionary server behind ApiClient (http://www.dictionary-service.example/),
 * which can't be reached here. It answers LEXICON/AkTest.php (translations) and
 * LEXICON/LEXICON_SEARCHDESC.php (word details) from stubs/dictionary-server/dictionary-data.json,
 * and records what is posted to DICTIONARY/rpf.php and DICTIONARY/ssurvey.php. Every post is kept
 * in posted() as its form fields plus its endpoint under the key "path".
 */
public class DictionaryServer {

    private static final String DATA_FILE = "stubs/dictionary-server/dictionary-data.json";

    private final HttpServer server;
    private final JsonObject data;
    private final List<Map<String, String>> posted = new CopyOnWriteArrayList<>();

    private DictionaryServer(int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static DictionaryServer start(int port) throws IOException {
        return new DictionaryServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Map<String, String>> posted() {
        return posted;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = readForm(exchange.getRequestBody());
        form.put("path", path);
        posted.add(form);
        System.out.println("POST " + form);

        String body;
        switch (path) {
            case "LEXICON/AkTest.php":
                body = translations(form.get("LANG_ID_ONE"), form.get("LANG_ID_TWO"), form.get("TRANSLATION"));
                break;
            case "LEXICON/LEXICON_SEARCHDESC.php":
                body = String.valueOf(find(data, "details", key(form.get("SEARCH_WORD"))));
                break;
            case "DICTIONARY/rpf.php":
            case "DICTIONARY/ssurvey.php":
                body = "{\"status\":\"ok\"}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String translations(String from, String to, String text) {
        JsonArray result = new JsonArray();
        for (JsonElement translation : find(data, "translations", from + ">" + to, key(text))) {
            JsonObject model = new JsonObject();
            model.addProperty("0", text);
            model.add("TRANSLATION", translation);
            result.add(model);
        }
        return result.toString();
    }

    private static String key(String word) {
        return word == null ? "" : word.trim().toLowerCase();
    }

    private static JsonArray find(JsonObject object, String... keys) {
        JsonElement element = object;
        for (String key : keys) {
            element = element.getAsJsonObject().get(key);
            if (element == null) {
                return new JsonArray();
            }
        }
        return element.getAsJsonArray();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        DictionaryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Dictionary server stand-in at " + server.url());
    }
}
