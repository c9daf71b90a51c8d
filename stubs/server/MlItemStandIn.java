// Stand-in: the streaming sites of the "ml-item" page theme (MlItemLoader's sources): search, title and episode pages for the titles of stubs/data/mlitem.json, the same for every host it plays.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET /search/&lt;keyword&gt; lists the titles whose name holds the keyword (dashes and '+' read as
 * spaces) as div.ml-item cards; GET /movie/&lt;slug&gt; is a title page (year in div.mvici-right, a
 * movie's server or a series' episodes in div.les-content); GET /watch/&lt;slug&gt;/&lt;key&gt; is
 * an episode page whose iframe embeds the video at the embed host (https://trailers.to/video/&lt;video&gt;).
 */
public final class MlItemStandIn extends StandInServer {
    public MlItemStandIn() {
        super("mlitem.json");
    }

    /** The hosts of the sites it plays (each gets the host.&lt;host&gt; setting). */
    public List<String> hosts() {
        List<String> hosts = new ArrayList<>();
        for (JsonElement host : data.getAsJsonObject().getAsJsonArray("hosts")) hosts.add(host.getAsString());
        return hosts;
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String[] p = path.split("/");
        StringBuilder page = new StringBuilder("<html><body>");
        boolean found = false;
        for (JsonElement element : data.getAsJsonObject().getAsJsonArray("titles")) {
            JsonObject title = element.getAsJsonObject();
            String slug = title.get("slug").getAsString();
            String name = title.get("title").getAsString();
            boolean series = title.has("seasons");
            if (p.length == 3 && p[1].equals("search")) {
                String keyword = p[2].replaceAll("[-+]", " ").toLowerCase(Locale.ROOT).trim();
                if (!keyword.isEmpty() && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                    found = true;
                    page.append("<div class=\"ml-item\"><a href=\"/movie/").append(slug).append("\">")
                            .append(series ? "<span class=\"mli-eps\"></span>" : "").append("<h2>").append(name)
                            .append("</h2></a><div class=\"jtip-top\">Year: ").append(title.get("year").getAsString()).append("</div></div>");
                }
            } else if (p.length == 3 && p[1].equals("movie") && p[2].equals(slug)) {
                found = true;
                page.append("<h1 itemprop=\"name\">").append(name).append("</h1><div class=\"mvici-right\"><p>Release: ")
                        .append(title.get("year").getAsString()).append("</p></div><div id=\"seasons\">");
                if (!series) {
                    page.append("<div class=\"tvseason\"><div class=\"les-content\"><a href=\"/watch/").append(slug).append("/1\">Server 1</a></div></div>");
                } else {
                    for (JsonElement s : title.getAsJsonArray("seasons")) {
                        int season = s.getAsJsonObject().get("season").getAsInt();
                        page.append("<div class=\"tvseason\"><div class=\"les-title\"><strong>Season ").append(season).append("</strong></div><div class=\"les-content\">");
                        for (JsonElement e : s.getAsJsonObject().getAsJsonArray("episodes")) {
                            int number = e.getAsJsonObject().get("number").getAsInt();
                            page.append("<a href=\"/watch/").append(slug).append("/").append(season).append("-").append(number)
                                    .append("\">Episode ").append(number).append("</a>");
                        }
                        page.append("</div></div>");
                    }
                }
                page.append("</div>");
            } else if (p.length == 4 && p[1].equals("watch") && p[2].equals(slug)) {
                String video = null;
                if (!series && p[3].equals("1")) video = title.get("video").getAsString();
                for (JsonElement s : series ? title.getAsJsonArray("seasons") : new JsonArray()) {
                    for (JsonElement e : s.getAsJsonObject().getAsJsonArray("episodes")) {
                        String key = s.getAsJsonObject().get("season").getAsInt() + "-" + e.getAsJsonObject().get("number").getAsInt();
                        if (key.equals(p[3])) video = e.getAsJsonObject().get("video").getAsString();
                    }
                }
                if (video != null) {
                    found = true;
                    page.append("<div id=\"player\"><iframe src=\"https://trailers.to/video/").append(video).append("\"></iframe></div>");
                }
            }
        }
        page.append("</body></html>");
        if (!found && !(p.length == 3 && p[1].equals("search"))) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html;charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
