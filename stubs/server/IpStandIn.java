// Stand-in: the IP lookup services (api.myip.com, ipinfo.io, ip-api.com); each answers with the caller's address and the country stubs/data/ip.json gives that address.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class IpStandIn extends StandInServer {
    public IpStandIn() {
        super("ip.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject country = data.getAsJsonObject().getAsJsonObject("addresses").getAsJsonObject(ip);
        // Each answer carries only the address and country fields, while ipinfo.io and ip-api.com
        // also return city, region and more, and /json mixes both services' shapes.
        JsonObject body = new JsonObject();
        body.addProperty("ip", ip);
        if (path.equals("/")) {
            // api.myip.com: {ip, country (name), cc}
            if (country != null) {
                body.addProperty("country", country.get("name").getAsString());
                body.addProperty("cc", country.get("code").getAsString());
            }
        } else if (path.equals("/json")) {
            // ipinfo.io: {ip, country (code)}; ip-api.com: {status, query, countryCode}
            body.addProperty("query", ip);
            body.addProperty("status", country != null ? "success" : "fail");
            if (country != null) {
                body.addProperty("country", country.get("code").getAsString());
                body.addProperty("countryCode", country.get("code").getAsString());
            }
        } else {
            json(exchange, 404, new JsonObject());
            return;
        }
        json(exchange, 200, body);
    }
}
