// Stand-in: the subtitle hosts; GET /search/imdbid-<id>/sublanguageid-<lang> answers the OpenSubtitles REST search (a JSON array) and GET /<...>/<file> the subtitle file itself, for the subtitles of stubs/data/subtitles.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SubtitleStandIn extends StandInServer {
    private static final Pattern SEARCH = Pattern.compile("/search/imdbid-([^/]+)/sublanguageid-([^/]+)");

    public SubtitleStandIn() {
        super("subtitles.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        // No User-Agent header is checked here, while the OpenSubtitles REST API turns away
        // requests without an accepted one.
        Matcher search = SEARCH.matcher(path);
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonObject().getAsJsonArray("subtitles")) {
            JsonObject subtitle = element.getAsJsonObject();
            String file = subtitle.get("file").getAsString();
            if (search.matches()) {
                if (!subtitle.get("imdb").getAsString().equals(search.group(1)) || !subtitle.get("language").getAsString().equals(search.group(2))) continue;
                // Each entry carries only four of the many fields a real OpenSubtitles search
                // result holds.
                JsonObject entry = new JsonObject();
                entry.addProperty("SubFileName", file);
                entry.addProperty("SubFormat", file.substring(file.lastIndexOf('.') + 1));
                entry.addProperty("SubLanguageID", search.group(2));
                entry.addProperty("SubDownloadLink", "https://dl.opensubtitles.org/en/download/" + file);
                found.add(entry);
            } else if (path.endsWith("/" + file)) {
                send(exchange, 200, "text/plain;charset=utf-8", subtitle.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (search.matches()) json(exchange, 200, found);
        else send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
