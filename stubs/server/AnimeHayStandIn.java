// Stand-in: the AnimeHay site (https://animehay.site): the series listing /phim-bo, each title's page and its thumbnail (a small PNG), from stubs/data/animehay.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AnimeHayStandIn extends StandInServer {
    public AnimeHayStandIn() {
        super("animehay.json");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        StringBuilder page = new StringBuilder("<html><body>");
        for (JsonElement element : data.getAsJsonObject().getAsJsonArray("latest")) {
            JsonObject title = element.getAsJsonObject();
            String thumb = baseUrl() + title.get("thumb").getAsString();
            if (path.equals("/phim-bo")) {
                page.append("<div class=\"movie-item\"><a href=\"").append(title.get("link").getAsString()).append("\"><img src=\"").append(thumb)
                        .append("\"><div class=\"name-movie\">").append(title.get("title").getAsString()).append("</div><div class=\"score\">")
                        .append(title.get("score").getAsString()).append("</div><div class=\"episode-latest\">").append(title.get("episodes").getAsString()).append("</div></a></div>");
            } else if (path.equals(title.get("link").getAsString())) {
                page.append("<h1 class=\"heading_movie\">").append(title.get("title").getAsString()).append("</h1><div class=\"head\"><img src=\"").append(thumb)
                        .append("\"></div><div class=\"desc\"><p>").append(title.get("description").getAsString()).append("</p></div><div class=\"update_time\">")
                        .append(title.get("year").getAsString()).append("</div><div class=\"score\">").append(title.get("score").getAsString()).append(" - 10</div><div class=\"list_episode\">");
                // the episodes out so far: "3/12" lists episodes 1 to 3
                for (int n = 1; n <= Integer.parseInt(title.get("episodes").getAsString().split("/")[0]); n++) {
                    page.append("<a href=\"").append(title.get("link").getAsString().replace(".html", "-tap-" + n + ".html")).append("\">Tap ").append(n).append("</a>");
                }
                page.append("</div>");
            } else if (path.equals(title.get("thumb").getAsString())) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Every thumbnail is the same blank 8 by 12 image here, not the title's picture.
                ImageIO.write(new BufferedImage(8, 12, BufferedImage.TYPE_INT_RGB), "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        if (page.length() == "<html><body>".length()) {
            send(exchange, 404, "text/html;charset=utf-8", "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/html;charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
