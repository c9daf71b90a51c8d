// Stand-in: the Play store's listing page (https://play.google.com); GET /store/apps/details?id=<package> answers a page naming the current version stubs/data/play.json lists for that package.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PlayStandIn extends StandInServer {
    public PlayStandIn() {
        super("play.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        JsonObject apps = data.getAsJsonObject().getAsJsonObject("apps");
        String id = params.getOrDefault("id", "");
        if (!path.equals("/store/apps/details") || !apps.has(id)) {
            send(exchange, 404, "text/html;charset=utf-8", "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The page holds only the id and a version block, far less markup than a real Play listing
        // page.
        String page = "<html><body><h1>" + id + "</h1><div><div>Current Version</div><span>"
                + apps.get(id).getAsString() + "</span></div></body></html>";
        send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
