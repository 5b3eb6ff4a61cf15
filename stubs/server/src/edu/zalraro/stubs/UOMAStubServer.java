// Stand-in for the campus API, Flickr, YouTube, the ArcGIS geocoder and map services and the
// image hosts, none of which can be reached here. It serves a data folder (layout in the README)
// on 127.0.0.1; "{base}" in a stored text file becomes this server's base URL.
package edu.zalraro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UOMAStubServer {

    private final HttpServer _server;
    private final File _data;

    private UOMAStubServer(File dataDir) throws IOException {
        _data = dataDir;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        _server.start();
    }

    public static UOMAStubServer start(File dataDir) throws IOException {
        return new UOMAStubServer(dataDir);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        String json = null;
        File file = null;
        if (uri.getHost() != null) {
            // absolute-form request sent through a proxy: an image host
            file = new File(_data, "hosts/" + uri.getHost() + path);
        } else if (path.equals("/api/search")) {
            json = filter("api/search.json", "name", query.get("q")).toString();
        } else if (path.endsWith("/GeocodeServer/findAddressCandidates")) {
            // Unlike the ArcGIS geocoder, which geocodes the address, this keeps only gazetteer
            // entries whose address contains the SingleLine text, case ignored, and adds nothing
            // else to the candidates.
            JSONArray candidates = filter("geocode/gazetteer.json", "address", query.get("SingleLine"));
            json = new JSONObject().put("candidates", candidates).toString();
        } else if (path.equals("/services/rest/")) {
            file = new File(_data, "flickr/photosets/" + query.get("photoset_id") + ".json");
            if (!file.isFile()) {
                json = "{\"stat\":\"fail\",\"code\":1,\"message\":\"Photoset not found\"}";
            }
        } else if (path.equals("/youtube/v3/playlists")) {
            // Unlike the YouTube Data API, which pages its results, this ignores every parameter
            // but the id and returns the whole stored file at once.
            file = new File(_data, "youtube/channels/" + query.get("channelId") + ".json");
        } else if (path.equals("/youtube/v3/playlistItems")) {
            file = new File(_data, "youtube/playlists/" + query.get("playlistId") + ".json");
        } else {
            file = new File(_data, path);
            if (!file.isFile()) {
                file = new File(_data, path + ".json");
            }
        }

        if (json != null) {
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (file.getName().endsWith(".png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else if (file.getName().endsWith(".jpg")) {
            send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
        } else {
            String type = file.getName().endsWith(".xml") ? "application/rss+xml" : "application/json";
            send(exchange, 200, type + "; charset=utf-8", text(file).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Entries whose field (in "properties" if present) contains the text, case ignored. */
    private JSONArray filter(String name, String field, String text) throws IOException, JSONException {
        JSONArray all = new JSONArray(text(new File(_data, name)));
        JSONArray kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            JSONObject props = entry.optJSONObject("properties");
            if ((props != null ? props : entry).optString(field).toLowerCase().contains(text.toLowerCase())) {
                kept.put(entry);
            }
        }
        return kept;
    }

    private String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl());
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
