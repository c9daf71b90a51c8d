/*
 * Scrapes a second streaming site. searchSync reads a search token from the home page and then
 * queries a suggestion endpoint that returns JSON. resolveDetails parses the year and builds the
 * full episode list, which it stores on the Anime. loadEpisodes only returns that stored list, so
 * it depends on resolveDetails having run. emitLinksForEpisode loads the episode's embed page,
 * reads the player's setup JSON and fetches the HLS playlist it names. It then emits either one
 * media-tag link or one link per stream variant.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class VumooLoader extends AnimeLoader {

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        // Links are emitted once, after the try, so a list always goes out: empty, or holding the
        // entries added before an exception.
        ArrayList<LinkPlay> links = new ArrayList<>();

        try {
            VumooClient client = VumooClient.INSTANCE;
            // The episode link is the embedUrl gathered by resolveDetails.
            ResponseBody body = client.getService().getPage(episode.getLink(), anime.getId()).execute().body();
            Objects.requireNonNull(body);
            String content = body.string();
            // With no setup call the result is empty, JSONObject throws, and an empty list is
            // emitted.
            content = RegexUtils.findGroup(content, "setup\\((\\{.+\\})", 1);
            JSONArray sources = new JSONObject(content).getJSONArray("playlist");
            // Only the first playlist entry is used.
            JSONObject data = sources.getJSONObject(0);
            Logger.debug("VUMOO", data.toString());
            String playlist = data.getString("file");
            if (playlist.startsWith("//")) {
                playlist = "https:" + playlist;
            }

            VumooClient.Service service = client.getService();
            ResponseBody playlistBody = service.getPage(playlist, episode.getLink()).execute().body();
            Objects.requireNonNull(playlistBody);
            String playlistData = playlistBody.string();

            String base = RegexUtils.firstMatch(playlist, "http.+\\/");
            String url = RegexUtils.findGroup(playlistData, "#EXT-X-MEDIA.+URI=\"([^\"]+)", 1);
            // An EXT-X-MEDIA URI takes precedence and yields a single link, labelled with quality
            // 720.
            if (url.length() > 0) {
                String playUrl = base + url;
                String label = "[" + getSource().getAnimeSourceCode() + "][HLS]";
                String referer = episode.getLink();
                links.add(new LinkPlay(playUrl, label, 720, 0, referer, null, null, null, false, null, null, null, null, null, null, null, 65512, null));
            } else {
                // one link per stream variant, quality taken from the resolution height
                Matcher matcher = Pattern.compile("#EXT-X-STREAM-INF.+RESOLUTION=\\d+x(\\d+).*\\n(.+)").matcher(playlistData);

                // A line with "RESOLUTION=1280x720" followed by the line "v/720.m3u8" yields
                // quality 720 and URL base + "v/720.m3u8".
                while (matcher.find()) {
                    String playUrl = base + matcher.group(2);
                    String height = matcher.group(1);
                    // A height too large for int throws, and links found before it are still
                    // emitted.
                    int quality = Integer.parseInt(height);
                    String label = "[" + getSource().getAnimeSourceCode() + "][HLS]";
                    // This branch sends the URL-encoded episode link as the referer, while the
                    // media-tag branch sends it raw.
                    String referer = URLEncoder.encode(episode.getLink(), "UTF-8");
                    String encodedId = URLEncoder.encode(episode.getLink(), "UTF-8");
                    links.add(new LinkPlay(playUrl, label, quality, 0, referer, null, encodedId, null, false, null, null, null, null, null, null, null, 65448, null));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        emitter.onNext(links);
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int page) {
        // No request is made and page is ignored.
        return anime.getEpisodes();
    }

    @Override
    public List<Anime> searchSync(String keyword, int page, String imdbId) {
        ArrayList<Anime> items = new ArrayList<>();

        try {
            VumooClient client = VumooClient.INSTANCE;
            ResponseBody body = VumooClient.Service.DefaultImpls.getHome(client.getService(), null, 1, null).execute().body();
            Objects.requireNonNull(body);
            String homePage = body.string();
            // search token embedded in the home page
            String token = RegexUtils.findGroup(homePage, "search\\??[^\"]*t=([^\"]+)", 1);
            // Without a token the second request is skipped and an empty list is returned.
            if (token.length() > 0) {
                body = VumooClient.Service.DefaultImpls.suggest(client.getService(), keyword, token, null, 4, null).execute().body();
                Objects.requireNonNull(body);
                String data = body.string();
                JSONArray array = new JSONObject(data).getJSONArray("suggestions");

                for (int i = 0, length = array.length(); i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String value = obj.getString("value");
                    // The greedy pattern removes everything from the first "(" to the last ")", so
                    // "Title (2019)" becomes "Title".
                    String title = StringsKt.trim(new Regex("\\(.+\\)").replace(value, "")).toString();
                    obj = obj.getJSONObject("data");
                    String url = VumooClient.INSTANCE.getBaseUrl() + obj.getString("href");
                    // Only the type "movies" marks a movie; any other type is treated as a series.
                    boolean isMovie = Objects.equals(obj.getString("type"), "movies");
                    items.add(new Anime(url, title, "", isMovie, "", null, 0, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, getSource(), 0L, null, null, null, 130023392, null));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return items;
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.VUMOO;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        try {
            ResponseBody body = VumooClient.Service.DefaultImpls.getDetails(VumooClient.INSTANCE.getService(), anime.getId(), null, 2, null).execute().body();
            Objects.requireNonNull(body);
            String content = body.string();
            Element document = Jsoup.parse(content);
            // A missing film box throws here, leaving both the year and the episodes unchanged.
            String filmInfo = document.selectFirst("div.film-box").selectFirst("div.row").text();
            // Greedy matching picks the last four digits after "Release" on that row.
            anime.setYear(RegexUtils.findGroup(filmInfo, "Release.+(\\d{4})", 1));
            ArrayList<Episode> episodes = new ArrayList<>();

            Elements elements = document.select("ul.episodes").select("a");
            for (Element element : elements) {
                String link = element.attr("embedUrl");
                // Lower-casing lets "S01E02" match the pattern below.
                String text = element.text().toLowerCase(Locale.ROOT);
                // Single titles keep every anchor, with its text as the number and season and
                // episode set to 0.
                if (anime.isSingle()) {
                    episodes.add(new Episode(link, text, null, null, null, 0, 0, null, 252, null));
                    continue;
                }
                // read season and episode
                String season = RegexUtils.findGroup(text, "s0?(\\d+)e0?(\\d+)", 1);
                String episode = RegexUtils.findGroup(text, "s0?(\\d+)e0?(\\d+)", 2);
                if (season.length() > 0 && episode.length() > 0) {
                    int episodeNumber = Integer.parseInt(episode);
                    int seasonNumber = Integer.parseInt(season);
                    episodes.add(new Episode(link, episode, null, null, null, seasonNumber, episodeNumber, null, 156, null));
                }
            }

            // The list is replaced only when the loop finishes; an earlier exception keeps the
            // previous episodes.
            anime.setEpisodes(episodes);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return anime;
    }
}
