/*
 * Scrapes a movie site's HTML through HdOnlineClient to search titles, fill in a title's release
 * year and episode links, and hand one playable link per episode to an RxJava emitter. searchSync
 * turns each "li.movie-item" into an Anime whose id is the listing href. resolveDetails fetches
 * the detail page for that id and rebuilds the episode list from server data attributes.
 * loadEpisodes only returns what resolveDetails stored, so resolveDetails has to run first. Every
 * network method logs and swallows exceptions, so callers get partial or empty results rather than
 * errors.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class HdOnlineSource extends AnimeLoader {

    @Override
    public List<Episode> loadEpisodes(Anime anime, int page) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        // The page argument is ignored; this returns whatever list resolveDetails last set,
        // unchanged.
        return anime.getEpisodes();
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(anime, "anime");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {
            // Emits one list holding a single LinkPlay, labelled "[source code][host label]" and
            // built from the episode link. On an exception nothing is emitted and the error is
            // only logged.
            emitter.onNext(CollectionsKt.listOf(
                    new LinkPlay(episode.getLink(),
                            "[" + getSource().getAnimeSourceCode() + "][" + RegexUtils.hostLabel(episode.getLink()) + "]", 0, 0, null, null, null, null, true, null, null, null, null, null, null, null, 65276, null)
            ));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        try {
            // The request is keyed by anime.getId(), which for search results is the listing href.
            // A missing body fails checkNotNull and lands in the catch below.
            ResponseBody body = HdOnlineClient.Api.DefaultImpls.details$default(HdOnlineClient.Companion.getInstance(), anime.getId(), null, 2, null).execute().body();
            Intrinsics.checkNotNull(body);
            Element document = Jsoup.parse(body.string());

            String infoText = document.select("div.dci-spe-right").text();
            Intrinsics.checkNotNullExpressionValue(infoText, "document.select(\"div.dci-spe-right\").text()");
            // The greedy [^:]+ backtracks, so the group is the last four-digit run before the next
            // colon. For example, "Released: Mar 12, 2021 Duration: 90" gives "2021".
            anime.setYear(RegexUtils.findGroup(infoText, "Released:[^:]+(\\d{4})", 1));
            ArrayList<Episode> episodes = new ArrayList<>();
            // Single titles take their links from div#server_list. Each non-empty attribute adds
            // one Episode with an empty name, in the fixed order seen below. Up to four are added;
            // none are added if the div is absent.
            if (anime.isSingle()) {
                Element serverList = document.selectFirst("div#server_list");
                if (serverList != null) {
                    CharSequence dood = serverList.attr("data-dood");
                    CharSequence streamtape = serverList.attr("data-stape");
                    CharSequence vidoo = serverList.attr("data-onlystream");
                    String mystream = serverList.attr("data-svembed");
                    Intrinsics.checkNotNullExpressionValue(mystream, "mystream");

                    // fall back to the older attribute when data-svembed is empty
                    if (mystream.length() == 0) {
                        mystream = serverList.attr("data-mystream");
                    }
                    Intrinsics.checkNotNullExpressionValue(dood, "dood");

                    if (dood.length() > 0) {
                        // These attributes hold bare ids that get a fixed embed prefix. The
                        // mystream value, by contrast, is added below as a full URL, unchanged.
                        String url = Intrinsics.stringPlus("https://dood.newstream.cloud/e/", dood);
                        episodes.add(new Episode(url, "", null, null, null, 0, 0, null, 252, null));
                    }
                    Intrinsics.checkNotNullExpressionValue(streamtape, "streamtape");

                    if (streamtape.length() > 0) {
                        String url = Intrinsics.stringPlus("https://play.streamango.to/", streamtape);
                        episodes.add(new Episode(url, "", null, null, null, 0, 0, null, 252, null));
                    }
                    Intrinsics.checkNotNullExpressionValue(vidoo, "vidoo");

                    if (vidoo.length() > 0) {
                        String url = Intrinsics.stringPlus("https://vidoo.tv/e/", vidoo);
                        episodes.add(new Episode(url, "", null, null, null, 0, 0, null, 252, null));
                    }

                    Intrinsics.checkNotNullExpressionValue(mystream, "mystream");

                    if (mystream.length() > 0) {
                        Intrinsics.checkNotNullExpressionValue(mystream, "mystream");
                        episodes.add(new Episode(mystream, "", null, null, null, 0, 0, null, 252, null));
                    }
                }
            } else {
                // Each episode item adds up to three Episodes that share one number, one per
                // non-empty attribute; there is no data-dood case here. The second regex drops
                // leading zeros, so "Episode 05" gives "5". Items whose number comes out empty add
                // nothing.
                for (Element item : document.select("li.ep-item")) {
                    String nameText = item.select("div.sli-name").text();
                    Intrinsics.checkNotNullExpressionValue(nameText, "it.select(\"div.sli-name\").text()");
                    String episodeNumber = RegexUtils.firstMatch(RegexUtils.firstMatch(nameText, "Episode\\s(\\d+)"), "[1-9]\\d*");
                    if (episodeNumber.length() > 0) {
                        CharSequence streamtape = item.attr("data-stape");
                        CharSequence vidoo = item.attr("data-onlystream");
                        String mystream = item.attr("data-svembed");
                        Intrinsics.checkNotNullExpressionValue(mystream, "mystream");
                        // fall back to the older attribute when data-svembed is empty
                        if (mystream.length() == 0) {
                            mystream = item.attr("data-mystream");
                        }

                        Intrinsics.checkNotNullExpressionValue(streamtape, "streamtape");
                        if (streamtape.length() > 0) {
                            String url = Intrinsics.stringPlus("https://streamtape.com/e/", streamtape);
                            episodes.add(new Episode(url, episodeNumber, null, null, null, 0, 0, null, 252, null));
                        }
                        Intrinsics.checkNotNullExpressionValue(vidoo, "vidoo");
                        if (vidoo.length() > 0) {
                            String url = Intrinsics.stringPlus("https://vidoo.tv/e/", vidoo);
                            episodes.add(new Episode(url, episodeNumber, null, null, null, 0, 0, null, 252, null));
                        }
                        Intrinsics.checkNotNullExpressionValue(mystream, "mystream");
                        if (mystream.length() > 0) {
                            Intrinsics.checkNotNullExpressionValue(mystream, "mystream");
                            episodes.add(new Episode(mystream, episodeNumber, null, null, null, 0, 0, null, 252, null));
                        }
                    }
                }
            }
            // This is reached only if no exception occurred. On failure the old episode list
            // stays, though the year may already have been overwritten above.
            anime.setEpisodes(episodes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return anime;
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.HDONLINE;
    }

    @Override
    public List<Anime> searchSync(String keyword,
                                  int page,
                                  String imdbId) {

        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");
        ArrayList<Anime> results = new ArrayList<>();
        try {
            // Only spaces are encoded, as '+'; every other character goes into the query as typed.
            String encodedKeyword = StringsKt.replace(keyword, " ", "+", false);
            ResponseBody body = HdOnlineClient.Api.DefaultImpls.search$default(HdOnlineClient.Companion.getInstance(), encodedKeyword, null, 2, null).execute().body();
            Intrinsics.checkNotNull(body);
            Iterator<Element> it = Jsoup.parse(body.string()).select("li.movie-item").iterator();
            while (it.hasNext()) {
                Element item = it.next();
                // If an item lacks an "a" or "h2" element, selectFirst returns null and the
                // resulting exception ends the whole loop. The results collected so far are still
                // returned.
                String link = item.selectFirst("a").attr("href");
                String rawTitle = item.selectFirst("h2").text();

                Intrinsics.checkNotNullExpressionValue(rawTitle, "rawTitle");
                // The title counts as a season when it contains "Season" followed by a number. The
                // negated flag is passed to the Anime constructor below.
                boolean isSeason = RegexUtils.firstMatch(rawTitle, "Season\\s\\d+").length() > 0;

                // Removes a "- Season N" suffix, so "Show - Season 2" becomes "Show" after
                // trimming. "Show Season 2" without the dash is still flagged as a season but
                // keeps its full title.
                String replaced = new Regex("-\\s?Season\\s?\\d+").replace(rawTitle, "");

                String title = StringsKt.trim(replaced).toString();
                Intrinsics.checkNotNullExpressionValue(link, "link");
                results.add(new Anime(link, title, "", !isSeason, "", null, 0, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, getSource(), 0L, null, null, null, 130023392, null));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return results;
    }
}
