// Stand-in: the fenreria ad SDK's server; GET /init registers an app of stubs/data/fenreria.json whose request is signed with its secret, GET /track/<status>/... records the tracker and answers that status.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FenreriaStandIn extends StandInServer {
    /** Every tracker URL requested, in order (path and query). */
    public static final List<String> trackers = new CopyOnWriteArrayList<>();

    public FenreriaStandIn() {
        super("fenreria.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        if (path.startsWith("/track/")) {
            trackers.add(exchange.getRequestURI().toString());
            String status = path.substring("/track/".length()).split("/")[0];
            int code = status.matches("[2-5]\\d\\d") ? Integer.parseInt(status) : 400;
            send(exchange, code, "text/plain", new byte[0]);
        } else if (path.equals("/init")) {
            register(exchange, params);
        } else {
            json(exchange, 404, new JsonObject());
        }
    }

    /** The signature is the MD5 of the sorted key=value pairs (all but the signature, plus appSecret) joined with "&". */
    private void register(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonElement secret = data.getAsJsonObject().getAsJsonObject("apps").get(params.getOrDefault("app_key", ""));
        Map<String, String> signed = new TreeMap<>(params);
        String signature = signed.remove("signature");
        if (secret == null || signature == null) {
            json(exchange, 403, error(403, "unknown app or unsigned request"));
            return;
        }
        signed.put("appSecret", secret.getAsString());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (!md5(text.toString()).equals(signature)) {
            json(exchange, 403, error(403, "bad signature"));
            return;
        }
        JsonObject registered = new JsonObject();
        registered.addProperty("uid", UUID.nameUUIDFromBytes((params.get("app_key") + "/" + params.get("advertiser_id")).getBytes(StandardCharsets.UTF_8)).toString());
        registered.add("publisher_flag", data.getAsJsonObject().get("publisher_flag"));
        JsonObject body = error(0, "ok");
        body.add("data", registered);
        json(exchange, 200, body);
    }

    private static JsonObject error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
