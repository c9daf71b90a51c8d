// Stand-in: Google Drive's v3 API (https://www.googleapis.com/drive/v3) for the app-data folder: keeps the files it is sent (list, download, multipart create/update), printing a line for each.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Each file is its metadata (id, name, parents, appProperties) and its content; all are kept in memory. */
public final class DriveStandIn {
    public static final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    public static final Map<String, String> contents = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private HttpServer server;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String method = exchange.getRequestHeaders().containsKey("X-HTTP-Method-Override")
                ? exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override") : exchange.getRequestMethod();
        // Any Authorization header passes here; Drive checks the token and answers 401 for a bad
        // one.
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            send(exchange, 401, "application/json", "{\"error\":{\"code\":401}}");
        } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            // Every kept file is listed, ignoring q, spaces, fields and paging; Drive filters and
            // pages by these.
            files.values().forEach(list::add);
            JsonObject body = new JsonObject();
            body.add("files", list);
            send(exchange, 200, "application/json", body.toString());
        } else if (path.startsWith("/drive/v3/files/") && query.contains("alt=media")) {
            String content = contents.get(path.substring("/drive/v3/files/".length()));
            send(exchange, content == null ? 404 : 200, "application/octet-stream", content == null ? "" : content);
        } else if (path.startsWith("/upload/drive/v3/files") && query.contains("uploadType=multipart")) {
            // Only multipart uploads reach this branch; Drive also takes media and resumable
            // uploads, which get 404 here.
            String[] parts = multipart(exchange);
            JsonObject metadata = JsonParser.parseString(parts[0]).getAsJsonObject();
            String id = path.equals("/upload/drive/v3/files") ? "file" + ids.incrementAndGet() : path.substring("/upload/drive/v3/files/".length());
            // An unknown id is created here, and any method is taken; Drive updates with PATCH and
            // answers 404 for a file that does not exist.
            JsonObject file = files.containsKey(id) ? files.get(id) : new JsonObject();
            for (String key : metadata.keySet()) file.add(key, metadata.get(key));
            file.addProperty("id", id);
            files.put(id, file);
            contents.put(id, parts[1]);
            System.out.println("drive: kept " + file.get("name").getAsString() + " (" + parts[1].getBytes(StandardCharsets.UTF_8).length + " bytes)");
            send(exchange, 200, "application/json", file.toString());
        } else {
            send(exchange, 404, "application/json", "{\"error\":{\"code\":404}}");
        }
    }

    /** The metadata part and the media part of a multipart/related upload. */
    private static String[] multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        java.io.InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new java.util.zip.GZIPInputStream(in);
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        String[] sections = body.split(java.util.regex.Pattern.quote(boundary));
        String[] parts = new String[2];
        for (int i = 1, n = 0; i < sections.length && n < 2; i++) {
            int start = sections[i].indexOf("\r\n\r\n");
            if (start < 0) continue;
            String part = sections[i].substring(start + 4);
            parts[n++] = part.endsWith("\r\n") ? part.substring(0, part.length() - 2) : part;
        }
        return parts;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
