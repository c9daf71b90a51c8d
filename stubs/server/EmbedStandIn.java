// Stand-in: embed hosts; GET /video/<slug> answers a player page whose <source> names the media URL, GET /e/<slug> a JW-player embed page whose setup names it as file:"..." (one source per height when the video lists heights, an offline one on a port where nothing listens), GET /v/<slug> a page in the 720px.net shape (a packed script naming the media and the video's subtitle), GET /embed-<slug>.html a page in the vidlox.me shape whose sources list names GET /media/<slug>.m3u8, a master playlist of the video's heights, GET /media/<slug>.mp4 (or <slug>-<height>.mp4) that media unless pulled (an MP4 header giving its length in seconds, then filler up to its size), for the videos of stubs/data/embed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.ByteBuffer;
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
            if (path.equals("/video/" + slug) || path.equals("/e/" + slug) || path.equals("/v/" + slug) || path.equals("/media/" + slug + ".mp4")
                    || path.matches("/media/" + slug + "-\\d+\\.mp4") || path.equals("/embed-" + slug + ".html") || path.equals("/media/" + slug + ".m3u8")) {
                video = element.getAsJsonObject();
            }
        }
        if (video == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/video/")) {
            String page = "<html><head><title>" + video.get("title").getAsString() + "</title></head><body>"
                    + "<video controls><source src=\"" + baseUrl() + "/media/" + video.get("slug").getAsString()
                    + ".mp4\" type=\"video/mp4\"></video></body></html>";
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/e/")) {
            String media = baseUrl() + "/media/" + video.get("slug").getAsString();
            StringBuilder sources = new StringBuilder();
            if (!video.has("heights")) sources.append(source(media + ".mp4", video.get("height").getAsInt()));
            else for (JsonElement height : video.getAsJsonArray("heights")) {
                // a height listed as offline is named on a port where nothing listens, so reaching it fails
                String file = video.has("offline") && video.getAsJsonArray("offline").contains(height) ? "http://127.0.0.1:9/media/" + video.get("slug").getAsString() : media;
                sources.append(sources.length() == 0 ? "" : ",").append(source(file + "-" + height.getAsInt() + ".mp4", height.getAsInt()));
            }
            String page = "<html><head><title>" + video.get("title").getAsString() + "</title></head><body><div id=\"vplayer\"></div>"
                    + "<script>jwplayer(\"vplayer\").setup({sources:[" + sources + "]});</script></body></html>";
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/v/")) {
            // a packed script whose word list is empty: the unpacked text is the payload itself
            String setup = "jwplayer(\"vplayer\").setup({tracks:[{\"file\":\"" + video.get("subtitle").getAsString() + "\",\"kind\":\"captions\"}],"
                    + "sources:[{\"file\":\"" + baseUrl() + "/media/" + video.get("slug").getAsString() + ".mp4\"}]});";
            // Real packed scripts carry a decoder body and a word list; this function returns p as
            // it is.
            String page = "<html><body><div id=\"vplayer\"></div>\n<script>eval(function(p,a,c,k,e,d){return p}('" + setup
                    + "',62,0,''.split('|'),0,{}))</script>\n</body></html>";
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/embed-")) {
            String page = "<html><body><script>var player = new Clappr.Player({sources: [\"" + baseUrl() + "/media/" + video.get("slug").getAsString()
                    + ".m3u8\"]});</script></body></html>";
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".m3u8")) {
            // a master playlist: each height's media, named relative to the playlist, with RESOLUTION as the tag's last attribute
            StringBuilder playlist = new StringBuilder("#EXTM3U\n");
            // Each variant names an MP4 file directly here, where an HLS master playlist names a
            // media playlist after each EXT-X-STREAM-INF line.
            for (JsonElement height : video.getAsJsonArray("heights")) {
                playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(height.getAsInt() * 4000).append(",RESOLUTION=")
                        .append(height.getAsInt() * 16 / 9).append("x").append(height.getAsInt()).append("\n")
                        .append(video.get("slug").getAsString()).append("-").append(height.getAsInt()).append(".mp4\n");
            }
            send(exchange, 200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        } else if (pulled(video, path)) {
            send(exchange, 404, "text/plain", "gone".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "video/mp4", media(video));
        }
    }

    // A minimal MP4: ftyp, then moov holding only its movie header (timescale 1000, the video's seconds), then filler up to size.
    private static byte[] media(JsonObject video) {
        // Not playable, unlike real media: no trak or mdat boxes follow, and the matrix, next
        // track id and the other mvhd fields after volume stay zero.
        ByteBuffer media = ByteBuffer.allocate(Math.max(video.get("size").getAsInt(), 136));
        media.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0).put("isom".getBytes(StandardCharsets.US_ASCII));
        media.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(video.get("seconds").getAsInt() * 1000).putInt(0x00010000).putShort((short) 0x0100);
        return media.array();
    }

    private static String source(String file, int height) {
        return "{file:\"" + file + "\",label:\"" + height + "p\"}";
    }

    // The media of a height the video lists as pulled: its page still names it, the file is gone.
    private static boolean pulled(JsonObject video, String path) {
        if (video.has("pulled")) for (JsonElement height : video.getAsJsonArray("pulled")) {
            if (path.endsWith("-" + height.getAsInt() + ".mp4")) return true;
        }
        return false;
    }
}
