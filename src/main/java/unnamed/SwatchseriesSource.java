/*
 * Turns a title into a guessed series page URL, scrapes that page for the release year and a
 * season-by-season episode list, and decodes the watch links on each episode page into playable
 * entries. searchSync makes no request and only builds the URL. resolveDetails writes the year and
 * episodes into the Anime it is given, and loadEpisodes only returns what was stored there.
 * emitLinksForEpisode fetches an episode page and passes each encoded link through decodeSource.
 * Failures are logged and give an empty or partial result instead of an exception.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.Regex;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class SwatchseriesSource extends AnimeLoader {

    @Override
    public AnimeSource getSource() {
        return AnimeSource.SWATCHSERIES;
    }

    /**
     * The result comes from the keyword alone: page and imdbId are not used, and the list holds
     * one entry, or none if building it throws.
     */
    @Override
    public List<Anime> searchSync(String keyword, int page, String imdbId) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");
        ArrayList<Anime> results = new ArrayList<>();
        try {
            String slug = keyword.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(slug, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // Punctuation and whitespace become underscores, and then runs of underscores collapse
            // to one. For example, "Hello, World!" gives "hello__world_" and then "hello_world_".
            // trim only strips whitespace, which this step has already replaced, so a trailing
            // underscore stays.
            String underscored = (new Regex("[\\.'\\s,!\\?:]")).replace(slug, "_");

            String repeatedUnderscores = "_{2,}";
            String slugPart = StringsKt.trim((new Regex(repeatedUnderscores)).replace(underscored, "_")).toString();
            String url = SwatchseriesClient.instance.getBaseUrl() + "/serie/" + slugPart;

            Anime resultAnime = new Anime(
                    url,
                    keyword,
                    "",
                    false,
                    "",
                    null,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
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
                    this.getSource(),
                    0L,
                    null,
                    null,
                    null,
                    130023392,
                    null
            );
            results.add(resultAnime);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return results;
    }

    /**
     * Scrapes only while the year is still empty, so an Anime that is already resolved comes back
     * at once with no request. The same object is updated and returned.
     */
    @Override
    public Anime resolveDetails(Anime anime) {
        Intrinsics.checkNotNullParameter(anime, "anime");

        if (anime.getYear().length() == 0) {
            try {
                // The mask 2 leaves the request's second parameter at its default, and the anime
                // id is the page fetched.
                ResponseBody response = SwatchseriesClient.Api.DefaultImpls.getPage$default(SwatchseriesClient.instance.getService(), anime.getId(), null, 2, null).execute().body();
                Intrinsics.checkNotNull(response);
                String html = response.string();
                Element document = Jsoup.parse(html);
                // If the page has no startDate span, this throws, so the year stays empty and no
                // episodes are stored.
                String date = document.selectFirst("span[itemprop=startDate]").text();
                Intrinsics.checkNotNullExpressionValue(date, "document.selectFirst(\"sp…mprop=startDate]\").text()");
                anime.setYear(RegexUtils.firstMatch(date, "\\d{4}"));
                ArrayList<Episode> episodes = new ArrayList<>();
                Iterable seasons = document.select("div[itemprop=season]");
                Intrinsics.checkNotNullExpressionValue(seasons, "document.select(\"div[itemprop=season]\")");

                for (Element it : (Iterable<Element>) seasons) {
                    String seasonName = it.selectFirst("span[itemprop=name]").text();
                    Intrinsics.checkNotNullExpressionValue(seasonName, "it.selectFirst(\"span[itemprop=name]\").text()");
                    // A season heading without "Season N" falls back to "0", so its episodes still
                    // parse, with season 0. A heading of "Season 3" gives 3.
                    String season = RegexUtils.findGroup(seasonName, "Season\\s(\\d+)", 1, "0");
                    Iterable episodeItems = it.select("li[itemprop=episode]");
                    Intrinsics.checkNotNullExpressionValue(episodeItems, "it.select(\"li[itemprop=episode]\")");

                    // Episodes from all seasons are appended in page order into one flat list.
                    // Each episode keeps its href as its link.
                    for (Element item : (Iterable<Element>) episodeItems) {
                        String link = item.selectFirst("a").attr("href");
                        String episodeName = item.selectFirst("span[itemprop=name]").text();
                        Intrinsics.checkNotNullExpressionValue(episodeName, "it.selectFirst(\"span[itemprop=name]\").text()");
                        String episode = RegexUtils.findGroup(episodeName, "Episode\\s(\\d+)", 1, "0");
                        Intrinsics.checkNotNullExpressionValue(link, "link");
                        // The episode number text is used both as the name and, parsed, as the
                        // number. An item with no anchor or name span throws and abandons the
                        // whole list.
                        Episode episodeRecord = new Episode(
                                link,
                                episode,
                                null,
                                null,
                                null,
                                Integer.parseInt(season),
                                Integer.parseInt(episode),
                                null,
                                156,
                                null
                        );
                        episodes.add(episodeRecord);
                    }
                }
                // Episodes are stored only after both loops finish. If anything throws after the
                // year was set, the year stays filled and later calls skip scraping, so the
                // episodes stay as they were.
                anime.setEpisodes(episodes);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        return anime;
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int page) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        // Returns everything resolveDetails stored, all seasons at once, and ignores page.
        return anime.getEpisodes();
    }

    /**
     * Fetches the episode page, sending the anime id as the second request argument. Each link
     * that decodes is emitted as its own one-element list as soon as it is found.
     */
    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(anime, "anime");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {

            ResponseBody page = SwatchseriesClient.instance
                    .getService()
                    .getPage(episode.getLink(), anime.getId())
                    .execute()
                    .body();
            Intrinsics.checkNotNull(page);
            Element doc = Jsoup.parse(page.string());
            Iterable watchLinks = doc.select("a.watchlink");
            Intrinsics.checkNotNullExpressionValue(watchLinks, "parse(Swatchseries.insta\u2026   .select(\"a.watchlink\")");

            for (Element element : (Iterable<Element>) watchLinks) {
                String link = element.attr("href");
                Intrinsics.checkNotNullExpressionValue(link, "link");
                // Everything after "r=" in the href, to the end, is decoded. A link without it is
                // skipped, and so is a link whose decoding fails and returns "".
                String encoded = RegexUtils.findGroup(link, "r=(.+)", 1, "");
                if (encoded.length() > 0) {
                    String decoded = this.decodeSource(encoded);
                    if (decoded.length() > 0) {
                        // The label tags the link with the source code and with the host label
                        // RegexUtils.hostLabel derives from the decoded URL.
                        String label = "[" + this.getSource().getAnimeSourceCode() + "][" + RegexUtils.hostLabel(decoded) + "]";
                        String referer = SwatchseriesClient.instance.getBaseUrl();
                        // The base URL is sent as the referer. An exception stops the loop, but
                        // lists already emitted stand, and this method does not complete the
                        // emitter.
                        emitter.onNext(CollectionsKt.listOf(new LinkPlay(decoded, label, 0, 0, referer, null, null, null, true, null, null, null, null, null, null, null, 65260, null)));
                    }
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Removes six characters, Base64-decodes the rest into JSON, decrypts its "ct" field using its
     * "iv" and "s" fields and the key, then strips every double quote and backslash. Any exception
     * yields "".
     */
    public final String decodeSource(String data) {
        try {
            int[] forIndices = new int[]{40, 30, 20, 5, 2, 0};
            int len = forIndices.length;

            // Removes one character at each listed position before Base64 decoding.
            for (int index = 0; index < len; ++index) {
                // Positions run from high to low, so each cut leaves the lower positions unshifted
                // and all indices refer to the input string. Input of 40 characters or fewer makes
                // substring throw, and the method returns "". For example, a cut at 5 turns
                // "abcdefg" into "abcdeg".
                int cut = forIndices[index];
                String mix = data.substring(0, cut);
                Intrinsics.checkNotNullExpressionValue(mix, "this as java.lang.String…ing(startIndex, endIndex)");
                String rest = data.substring(cut + 1);
                Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
                data = Intrinsics.stringPlus(mix, rest);
            }

            byte[] decoded = Base64.decode(data, Base64.DEFAULT);
            Intrinsics.checkNotNullExpressionValue(decoded, "decode(realData, Base64.DEFAULT)");
            Charset charset = Charsets.UTF_8;
            JSONObject payload = new JSONObject(new String(decoded, charset));

            String key = "YOUR_DECRYPTION_KEY";
            String decrypted = payload.getString("ct");
            // A missing "ct", "iv" or "s" field throws JSONException, which is caught below.
            decrypted = CryptoUtils.decrypt(decrypted, key, payload.getString("iv"), payload.getString("s"));
            Intrinsics.checkNotNullExpressionValue(decrypted, "decrypt(ct, key, iv, s)");

            // Two plain replacements, applied in turn: first quotes, then backslashes. For
            // example, "a\/b" with its quotes becomes a/b.
            return StringsKt.replace(StringsKt.replace(decrypted, "\"", "", false), "\\", "", false);

        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }
}
