// Stand-in: the link API; POST /links with the form name, ss, ep and year answers {"links":[{"link":...}]} for the matching entries of stubs/data/links.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public final class LinkStandIn extends StandInServer {
    public LinkStandIn() {
        super("links.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        if (!path.equals("/links") || !exchange.getRequestMethod().equals("POST")) {
            json(exchange, 404, new JsonObject());
            return;
        }
        String name = params.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        JsonArray links = new JsonArray();
        for (JsonElement element : data.getAsJsonObject().getAsJsonArray("titles")) {
            JsonObject title = element.getAsJsonObject();
            if (!title.get("name").getAsString().toLowerCase(Locale.ROOT).equals(name)
                    || !title.get("year").getAsString().equals(params.get("year"))
                    || !title.get("season").getAsString().equals(params.get("ss"))
                    || !title.get("episode").getAsString().equals(params.get("ep"))) {
                continue;
            }
            for (JsonElement link : title.getAsJsonArray("links")) {
                JsonObject entry = new JsonObject();
                entry.add("link", link);
                links.add(entry);
            }
        }
        JsonObject body = new JsonObject();
        body.add("links", links);
        json(exchange, 200, body);
    }
}
