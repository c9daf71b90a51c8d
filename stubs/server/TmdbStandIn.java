// Stand-in: the TMDB v3 API paths the app calls (genres, lists, discover, trending, popular, search, details, videos, recommendations), answered from stubs/data/tmdb.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class TmdbStandIn extends StandInServer {
    private static final int PAGE_SIZE = 20;
    private static final List<String> DETAIL_ONLY = List.of("videos", "seasons", "runtime", "imdb_id", "next_episode_to_air");

    public TmdbStandIn() {
        super("tmdb.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        // No api_key parameter is read, so every request is served; TMDB itself answers 401 when
        // the key is missing or invalid.
        String[] p = path.split("/");
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JsonElement body = null;
        if (p.length < 4 || !p[1].equals("3")) {
            body = null;
        } else if (path.equals("/3/genre/movie/list")) {
            body = wrap("genres", root().get("genres"));
        } else if (p[2].equals("genre") && p.length == 5 && p[4].equals("movies")) {
            body = page(t -> isType(t, "movie") && hasGenre(t, p[3]), page);
        } else if (path.equals("/3/discover/movie") || path.equals("/3/trending/movie/day")) {
            // Discover and daily trending both list every movie by popularity and ignore
            // discover's filter and sort parameters and trending's time window, which TMDB
            // applies.
            body = page(t -> isType(t, "movie"), page);
        } else if (path.equals("/3/search/multi")) {
            String query = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            // Only titles whose title or name contains the query match here, while TMDB's multi
            // search also returns people.
            body = page(t -> !query.isEmpty() && titleOf(t).toLowerCase(Locale.ROOT).contains(query), page);
        } else if (p[2].equals("list") && p.length == 4) {
            body = list(p[3]);
        } else if (p.length == 4 && p[3].equals("popular")) {
            body = page(t -> isType(t, p[2]), page);
        } else {
            JsonObject title = find(p[2], p[3]);
            if (title != null && p.length == 4) {
                body = details(title);
            } else if (title != null && p.length == 5 && p[4].equals("videos")) {
                body = wrap("results", title.has("videos") ? title.get("videos") : new JsonArray());
                body.getAsJsonObject().add("id", title.get("id"));
            } else if (title != null && p.length == 5 && p[4].equals("recommendations")) {
                body = page(t -> t != title && isType(t, p[2]) && sharesGenre(t, title), page);
            }
        }
        if (body == null) {
            JsonObject error = new JsonObject();
            error.addProperty("status_code", 34);
            error.addProperty("status_message", "The resource you requested could not be found.");
            json(exchange, 404, error);
        } else {
            json(exchange, 200, body);
        }
    }

    private JsonObject root() {
        return data.getAsJsonObject();
    }

    private List<JsonObject> titles() {
        List<JsonObject> all = new ArrayList<>();
        root().getAsJsonArray("titles").forEach(t -> all.add(t.getAsJsonObject()));
        return all;
    }

    private static boolean isType(JsonObject title, String type) {
        return title.get("media_type").getAsString().equals(type);
    }

    private static boolean hasGenre(JsonObject title, String genreId) {
        for (JsonElement id : title.getAsJsonArray("genre_ids")) {
            if (id.getAsString().equals(genreId)) return true;
        }
        return false;
    }

    private static boolean sharesGenre(JsonObject a, JsonObject b) {
        for (JsonElement id : b.getAsJsonArray("genre_ids")) {
            if (hasGenre(a, id.getAsString())) return true;
        }
        return false;
    }

    private static String titleOf(JsonObject title) {
        return title.has("title") ? title.get("title").getAsString() : title.get("name").getAsString();
    }

    private JsonObject find(String type, String id) {
        for (JsonObject title : titles()) {
            if (isType(title, type) && title.get("id").getAsString().equals(id)) return title;
        }
        return null;
    }

    /** Matching titles, most popular first, PAGE_SIZE to a page, as list entries. */
    private JsonObject page(Predicate<JsonObject> filter, int page) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject title : titles()) {
            if (filter.test(title)) hits.add(title);
        }
        hits.sort(Comparator.comparingDouble((JsonObject t) -> t.get("popularity").getAsDouble()).reversed());
        JsonArray results = new JsonArray();
        // A page below 1 yields an empty results array here, whereas TMDB rejects pages outside 1
        // to 500 with an error.
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < hits.size() && i < page * PAGE_SIZE; i++) {
            results.add(entry(hits.get(i)));
        }
        JsonObject body = wrap("results", results);
        body.addProperty("page", page);
        body.addProperty("total_results", hits.size());
        body.addProperty("total_pages", (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return body;
    }

    private static JsonObject entry(JsonObject title) {
        JsonObject entry = title.deepCopy();
        DETAIL_ONLY.forEach(entry::remove);
        return entry;
    }

    private JsonObject details(JsonObject title) {
        JsonObject details = title.deepCopy();
        details.remove("videos");
        JsonArray genres = new JsonArray();
        for (JsonElement genre : root().getAsJsonArray("genres")) {
            if (hasGenre(title, genre.getAsJsonObject().get("id").getAsString())) genres.add(genre);
        }
        details.add("genres", genres);
        return details;
    }

    private JsonObject list(String id) {
        for (JsonElement element : root().getAsJsonArray("lists")) {
            JsonObject list = element.getAsJsonObject();
            if (!list.get("id").getAsString().equals(id)) continue;
            JsonArray items = new JsonArray();
            for (JsonElement ref : list.getAsJsonArray("items")) {
                JsonObject ids = ref.getAsJsonObject();
                JsonObject title = find(ids.get("media_type").getAsString(), ids.get("id").getAsString());
                if (title != null) items.add(entry(title));
            }
            JsonObject body = wrap("items", items);
            body.add("id", list.get("id"));
            body.add("name", list.get("name"));
            return body;
        }
        return null;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.add(key, value);
        return body;
    }
}
