/*
 * Scrapes one streaming site for search results, title details, episode lists and a playable link.
 * searchSync builds Anime entries from the search HTML. resolveDetails then fills in the year and
 * the page URL stored by setUrlLoadEpisode, and loadEpisodes and emitLinksForEpisode both pass
 * that URL on, so they need resolveDetails to have run first. Every network method logs and
 * swallows exceptions, returning what it has gathered so far.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class PutlockerLoader extends AnimeLoader {
    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            // The episode link is the data-id collected by loadEpisodes.
            ResponseBody body = PutlockerClient.INSTANCE.getService().getEpisodeSource(episode.getLink(), anime.getUrlLoadEpisode()).execute().body();
            // An empty response body fails here, so the catch logs it and nothing is emitted.
            Objects.requireNonNull(body);
            String sourceJson = body.string();
            // The reply must be a JSON object with a "src" key; without that key a JSONException
            // is thrown and caught.
            String src = new JSONObject(sourceJson).getString("src");
            String label = "[" + getSource().getAnimeSourceCode() + "][DR]";
            // Rebuilds the watch page address, e.g. page URL ".../watch" and link "42" give
            // ".../watch?ep=42".
            String referer = anime.getUrlLoadEpisode() + "?ep=" + episode.getLink();
            // Exactly one link is emitted, with quality 0.
            emitter.onNext(Collections.singletonList(new LinkPlay(src, label, 0, 0, referer, null, null, null, true, null, null, null, null, null, null, null, 65260, null)));
        } catch (Exception e) {
            // On failure onNext is never called, and the emitter is neither completed nor errored
            // here.
            Logger.logException(e);
        }
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int page) {
        ArrayList<Episode> episodes = new ArrayList<>();

        try {
            String url = anime.getId();
            // the numeric id at the end of the anime url
            String id = RegexUtils.findGroup(url, "(\\d+)\\/$", 1);
            // A URL without the trailing slash yields an empty id, so no request is made and the
            // empty list is returned.
            if (id.length() > 0) {
                ResponseBody body = PutlockerClient.INSTANCE.getService().getEpisodeList(id, anime.getUrlLoadEpisode()).execute().body();
                Objects.requireNonNull(body);
                String data = body.string();
                // The episode anchors arrive as an HTML fragment inside the JSON field "html".
                String html = new JSONObject(data).getString("html");

                for (Element element : Jsoup.parse(html).select("a")) {
                    String episodeId = element.attr("data-id");
                    // Single titles keep every anchor with an empty number; series keep only
                    // anchors whose text holds "Episode N".
                    if (anime.isSingle()) {
                        episodes.add(new Episode(episodeId, "", null, null, null, 0, 0, null, 252, null));
                        continue;
                    }
                    String text = element.text();
                    String ep = RegexUtils.findGroup(text, "Episode\\s(\\d+)", 1);
                    // Text "Episode 07" stores "07" as it stands.
                    if (ep.length() > 0) {
                        episodes.add(new Episode(episodeId, ep, null, null, null, 0, 0, null, 252, null));
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return episodes;
    }

    @Override
    public List<Anime> searchSync(String keyword, int page, String imdbId) {
        ArrayList<Anime> items = new ArrayList<>();

        try {
            // Spaces become plus signs, so "the office" is sent as "the+office".
            ResponseBody body = PutlockerClient.Service.DefaultImpls.search(PutlockerClient.INSTANCE.getService(), keyword.replace(" ", "+"), null, 2, null).execute().body();
            Objects.requireNonNull(body);
            String html = body.string();

            for (Element element : Jsoup.parse(html).select("div.ml-item")) {
                // If a card has no anchor or h2, the exception ends the loop; cards added before
                // it are still returned.
                String url = PutlockerClient.INSTANCE.getBaseUrl() + element.selectFirst("a").attr("href");
                String rawTitle = element.selectFirst("h2").text();
                // "Lost - Season 2" has a season number, so it is treated as a series and trimmed
                // to the title "Lost".
                boolean isMovie = RegexUtils.firstMatch(rawTitle, "Season\\s?\\d+").length() == 0;
                String title = StringsKt.trim(new Regex("-\\s?Season\\s?\\d+").replace(rawTitle, "")).toString();
                items.add(new Anime(url, title, "", isMovie, "", null, 0, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, getSource(), 0L, null, null, null, 130023392, null));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return items;
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.PUTLOCKER;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        try {
            ResponseBody body = PutlockerClient.Service.DefaultImpls.getDetails(PutlockerClient.INSTANCE.getService(), anime.getId(), null, 2, null).execute().body();
            Objects.requireNonNull(body);
            String html = body.string();
            Element document = Jsoup.parse(html);
            String info = document.select("div.mvic-info").text();
            // The year is the first run of four digits in the info text, with no further check.
            anime.setYear(RegexUtils.firstMatch(info, "\\d{4}"));

            // If the link is missing, the year is already set but the episode page URL keeps its
            // old value.
            String link = document.selectFirst("div#mv-info").selectFirst("a").attr("href");
            anime.setUrlLoadEpisode(link);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return anime;
    }
}
