// Stand-in: the remote config host; GET /config answers the config JSON kept in stubs/data/config.json.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class ConfigStandIn extends StandInServer {
    public ConfigStandIn() {
        super("config.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        if (!path.equals("/config")) {
            json(exchange, 404, new JsonObject());
            return;
        }
        json(exchange, 200, data);
    }
}
