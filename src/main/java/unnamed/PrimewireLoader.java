/*
 * Scrapes PRIMEWIRE in blocking steps. searchSync turns a keyword into titles, loadEpisodes lists
 * a series' episodes by season, and emitLinksForEpisode turns an episode page into embed links.
 * Link emission splits the page's user-data at a point read from the site's script and decrypts it
 * into five-character codes. It then pairs each code with a link on the page by position, and
 * fetchEmbedLink resolves each code into one emitted LinkPlay.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Scrapes search results, episode lists and play links from the site's HTML. Every method logs and
 * swallows exceptions and keeps whatever it gathered before the failure.
 */
public final class PrimewireLoader extends AnimeLoader {
    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        // These checks sit outside the try, so a null argument throws to the caller instead of
        // being logged.
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(anime, "anime");
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        try {
            Primewire primewire = Primewire.INSTANCE;
            Primewire.Api service = primewire.getInstance();

            // Fetches the episode page with the title's id as referer. For a single title, the
            // episode link is that same id, set by loadEpisodes.
            ResponseBody pageResponse = service.fetchPage(episode.getLink(), anime.getId()).execute().body();
            // A null body throws here and is logged, and nothing is emitted.
            Intrinsics.checkNotNull(pageResponse);
            Element document = Jsoup.parse(pageResponse.string());

            // selectFirst gives null when nothing matches. attr then throws, the exception is
            // caught, and no links are emitted.
            Element element = document.selectFirst("script[src~=/js/app]");
            String jsFile = element.attr("src");
            Primewire.Api jsService = primewire.getInstance();
            Intrinsics.checkNotNullExpressionValue(jsFile, "jsFile");
            // The script path goes through @Url, so a relative src resolves on the site. The
            // episode link is sent as referer.
            String jsContent = CallExtensionsKt.executeBody(
                    jsService.fetchPage(jsFile, episode.getLink())
            );
            // The split index is read from "t.slice(0,N)" in the site's script. If the pattern is
            // absent, parseInt throws.
            String tSlice = RegexUtils.findGroup(jsContent, "t.slice\\(0,(\\d+)\\)", 1);
            int startIndex = Integer.parseInt(tSlice);
            // The span#user-data element must exist; if it is missing, the call throws, as a
            // missing script tag does.
            String v = document.selectFirst("span#user-data").attr("v");
            Intrinsics.checkNotNullExpressionValue(v, "userData");
            // The first N characters and the remainder are passed separately: N=4 on "abcdXYZ"
            // gives "abcd" and "XYZ". substring throws if v is shorter than N.
            String userDecrypt = v.substring(0, startIndex);

            Intrinsics.checkNotNullExpressionValue(userDecrypt, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            String substring = v.substring(startIndex, v.length());
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");

            // Both parts go to UserDataCipher.decrypt, whose output is the string of codes.
            String userDataDecrypt = UserDataCipher.decrypt(userDecrypt, substring);
            // The result is cut into 5-character codes, so 10 characters give 2 codes. A shorter
            // tail becomes its own code.
            Iterable<String> chunks = Splitter.fixedLength(5).split(userDataDecrypt);
            Intrinsics.checkNotNullExpressionValue(chunks, "fixedLength(5).split(userDataDecrypt)");

            // Copied into a list so the loop can read codes by index.
            List codes = CollectionsKt.toList(chunks);
            // Logs the codes under the tag PW.
            Logger.log("PW", codes.toString());

            int index = 0;
            Iterable links = document.select("a.propper-link");
            Intrinsics.checkNotNullExpressionValue(links, "document.select(\"a.propper-link\")");

            // The i-th link uses the i-th code. More links than codes throws, after the earlier
            // links have already been emitted.
            for (Object obj : links) {
                int elementIndex;
                String onclick;

                // Guards the counter against wrapping to a negative value. In practice index
                // counts 0, 1, 2 and so on, one per link.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                elementIndex = index + 1;
                onclick = ((Element) obj).attr("onclick");
                Intrinsics.checkNotNullExpressionValue(onclick, "element.attr(\"onclick\")");

                RegexUtils.findGroup(onclick, "'([^']+)'", 1);
                // For code ab12c the URL is base URL + "/links/go/ab12c?embed=true". The referer
                // is the base URL joined directly to the episode link, so that link is expected to
                // be a path.
                Primewire primewireInstance = Primewire.INSTANCE;

                // Each link is fetched synchronously and emitted on its own, so the emitter can
                // receive several one-element lists.
                fetchEmbedLink(
                        primewireInstance.getBaseUrl() + "/links/go/" + codes.get(index) + "?embed=true",
                        Intrinsics.stringPlus(primewireInstance.getBaseUrl(), episode.getLink()),
                        emitter
                );
                // Advanced after the fetch. fetchEmbedLink catches its own errors, so one failing
                // link does not stop the loop.
                index = elementIndex;
            }
        } catch (Exception exception) {
            // The emitter is neither completed nor given an error here.
            Logger.logError(exception);
        }
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int seasonNumber) {
        // Outside the try, so a null title throws to the caller.
        Intrinsics.checkNotNullParameter(anime, "anime");

        ArrayList episodes = new ArrayList();

        try {
            // A single title produces one episode whose link is the title id and whose name is
            // empty. No request is made.
            if (anime.isSingle()) {
                String id = anime.getId();
                episodes.add(new Episode(id, "", null, null, null, 0, 0, null, 252, null));
                return episodes;
            }

            // Mask 2 uses the declared default for the second argument.
            ResponseBody response = Primewire.Api.DefaultImpls.fetchPage$default(Primewire.INSTANCE.getInstance(), anime.getId(), null, 2, null).execute().body();
            // A null body throws, and the episodes gathered so far (none) are returned.
            Intrinsics.checkNotNull(response);

            Element document = Jsoup.parse(response.string());

            // Each div.show_season holds one season's episode anchors, and its data-id gives the
            // season number.
            Iterable seasons = document.select("div.show_season");
            Intrinsics.checkNotNullExpressionValue(seasons, "document.select(\"div.show_season\")");

            for (Object obj : seasons) {
                Element element = (Element) obj;

                // A missing data-id gives "", which skips every link of that season.
                String season = element.attr("data-id");

                Iterable links = element.select("a");
                Intrinsics.checkNotNullExpressionValue(links, "it.select(\"a\")");

                for (Object linkObject : links) {
                    Element linkElement = (Element) linkObject;
                    String episodeLink = linkElement.attr("href");
                    String episodeText = linkElement.text();
                    Intrinsics.checkNotNullExpressionValue(episodeText, "it.text()");

                    // Leading zeros are kept in the name: "E05" gives the name "05" and the number
                    // 5.
                    String episode = RegexUtils.findGroup(episodeText, "E(\\d+)", 1);

                    Intrinsics.checkNotNullExpressionValue(season, "season");
                    // The season comes from data-id and the episode number from "E12" in the link
                    // text. Both must be non-empty or the link is skipped. A non-numeric data-id
                    // throws, ends the listing, and keeps earlier episodes.
                    boolean seasonValid = season.length() > 0;

                    if (seasonValid && episode.length() > 0) {
                        Intrinsics.checkNotNullExpressionValue(episodeLink, "link");

                        episodes.add(
                                new Episode(
                                        episodeLink,
                                        episode,
                                        null,
                                        null,
                                        null,
                                        Integer.parseInt(season),
                                        Integer.parseInt(episode),
                                        null,
                                        156,
                                        null
                                )
                        );
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logError(exception);
        }

        return episodes;
    }

    @Override
    public List<Anime> searchSync(String keyword, int seasonNumber, String imdbId) {
        // Both checks run outside the try, so a null throws to the caller.
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");

        ArrayList results = new ArrayList();

        try {
            // Spaces become '+', so "the office" is sent as "the+office".
            String normalizedKeyword = StringsKt.replace(keyword, " ", "+", false);
            // Mask 2 makes the helper send the site URL as referer. The '+' separators reach the
            // site unencoded because the search parameter is declared encoded.
            ResponseBody response = Primewire.Api.DefaultImpls.search$default(Primewire.INSTANCE.getInstance(), normalizedKeyword, null, 2, null).execute().body();
            Intrinsics.checkNotNull(response);

            Element document = Jsoup.parse(response.string());
            // Each div.index_item is one search result card.
            Iterable items = document.select("div.index_item");
            Intrinsics.checkNotNullExpressionValue(items, "parse(Primewire.instance\u2026.select(\"div.index_item\")");

            for (Object itemObject : items) {
                Element itemElement = (Element) itemObject;

                // A missing anchor or title div throws and stops the loop. Earlier results are
                // kept.
                String link = itemElement.selectFirst("a").attr("href");
                String title = itemElement.selectFirst("div.title-cutoff").text();
                // The year comes from the anchor's title attribute, not from its visible text.
                String yearAttr = itemElement.selectFirst("a").attr("title");
                Intrinsics.checkNotNullExpressionValue(yearAttr, "it.selectFirst(\"a\").attr(\"title\")");

                // Uses the first run of four digits in the anchor's title attribute as the year.
                String year = RegexUtils.firstMatch(yearAttr, "\\d{4}");

                Intrinsics.checkNotNullExpressionValue(link, "link");
                // The type comes from the URL path: a link containing "/movie/" marks a movie.
                boolean movie = StringsKt.contains(link, "/movie/", false);
                Intrinsics.checkNotNullExpressionValue(title, "title");

                AnimeSource source = getSource();

                // Passes the link first, where loadEpisodes and emitLinksForEpisode read it back
                // as the title's id. The movie flag goes in the slot they read as isSingle.
                results.add(
                        new Anime(
                                link,
                                title,
                                "",
                                movie,
                                "",
                                null,
                                0,
                                null,
                                null,
                                null,
                                null,
                                year,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                source,
                                0L,
                                null,
                                null,
                                null,
                                130021344,
                                null
                        )
                );
            }
        } catch (Exception exception) {
            Logger.logError(exception);
        }

        return results;
    }

    @Override
    public AnimeSource getSource() {
        // The label prefix in fetchEmbedLink uses this source's code.
        return AnimeSource.PRIMEWIRE;
    }

    /**
     * Search already fills everything this source supplies, so the title is returned as is.
     */
    @Override
    public Anime resolveDetails(Anime anime) {
        // The only work done is the null check, which throws to the caller.
        Intrinsics.checkNotNullParameter(anime, "anime");
        return anime;
    }

    /**
     * Resolves one /links/go/ URL into its embed link and emits it. Any failure is logged, and
     * only this link is lost.
     */
    public final void fetchEmbedLink(String href, String referer, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            Primewire primewire = Primewire.INSTANCE;
            // The response is JSON with the embed URL in "link". A missing field throws and drops
            // only this link.
            JSONObject json = new JSONObject(CallExtensionsKt.executeBody(primewire.getInstance().fetchPage(href, referer)));
            String sourceUrl = json.getString("link");
            Intrinsics.checkNotNullExpressionValue(sourceUrl, "embedLink");

            // Reduces the embed URL to a host label for the second bracket of the label.
            String host = RegexUtils.hostLabel(sourceUrl);
            // The label has the form "[code][host]", built from the source code and the embed
            // URL's host.
            String label = "[" + getSource().getAnimeSourceCode() + "][" + host + "]";

            // Emits a one-item list on the calling thread, because the fetch above blocks until
            // the answer arrives.
            emitter.onNext(
                    CollectionsKt.listOf(
                            new LinkPlay(
                                    sourceUrl,
                                    label,
                                    0,
                                    0,
                                    null,
                                    null,
                                    null,
                                    null,
                                    true,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    65276,
                                    null
                            )
                    )
            );
        } catch (Exception exception) {
            Logger.logError(exception);
        }
    }
}
