// Stand-in: embed hosts; GET /video/<slug> answers a player page whose <source> names the media URL, GET /e/<slug> a JW-player embed page whose setup names it as file:"...", GET /media/<slug>.mp4 that media, for the videos of stubs/data/embed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class EmbedStandIn extends StandInServer {
    public EmbedStandIn() {
        super("embed.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        JsonObject video = null;
        for (JsonElement element : data.getAsJsonObject().getAsJsonArray("videos")) {
            String slug = element.getAsJsonObject().get("slug").getAsString();
            if (path.equals("/video/" + slug) || path.equals("/e/" + slug) || path.equals("/media/" + slug + ".mp4")) video = element.getAsJsonObject();
        }
        if (video == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/video/")) {
            String page = "<html><head><title>" + video.get("title").getAsString() + "</title></head><body>"
                    + "<video controls><source src=\"" + baseUrl() + "/media/" + video.get("slug").getAsString()
                    + ".mp4\" type=\"video/mp4\"></video></body></html>";
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/e/")) {
            String page = "<html><head><title>" + video.get("title").getAsString() + "</title></head><body><div id=\"vplayer\"></div>"
                    + "<script>jwplayer(\"vplayer\").setup({sources:[{file:\"" + baseUrl() + "/media/" + video.get("slug").getAsString()
                    + ".mp4\",label:\"" + video.get("height").getAsInt() + "p\"}]});</script></body></html>";
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "video/mp4", new byte[video.get("size").getAsInt()]);
        }
    }
}
