/*
 * Turns HTML pages from the AnimeHay source into model objects using Jsoup. fillAnimeDetail reads
 * a detail page into the Anime passed in and returns that same object. It sets the title, cover,
 * description, year, rating, categories, episodes sorted by number, the current episode and
 * related seasons. parseMovieList builds one Anime per list item, and parseNextPage finds the
 * pagination link after the active page. The three methods share no state and may be called in any
 * order.
 */
package unnamed;
import org.jsoup.Jsoup;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.text.Regex;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.vc.gogomovies.model.AnimeSource;

public final class AnimeHayParser {

    /**
     * Mutates and returns the given anime. Each selectFirst call assumes its element exists, so a
     * missing heading, head image, description, update time or score block ends the method with an
     * exception before the later fields are set.
     */
    public static final Anime fillAnimeDetail(final String html, final Anime anime) {
        Intrinsics.checkNotNullParameter(html, "html");
        Intrinsics.checkNotNullParameter(anime, "anime");
        final Element document = Jsoup.parse(html);
        String title = document.selectFirst("h1.heading_movie").text();
        Intrinsics.checkNotNullExpressionValue(title, "document.selectFirst(\"h1.heading_movie\").text()");
        // Strip the compilation prefix, bracketed notes, a trailing year and quotes from the title
        String cleanedTitle = StringsKt.replace(title, "T\u1ed5ng H\u1ee3p", "", false);
        final Regex bracketRegex = new Regex("\\(.+\\)");
        // The bracket pattern is greedy, so "A (x) B (y)" loses everything from the first opening
        // bracket to the last closing one, leaving "A".
        cleanedTitle = StringsKt.trim(bracketRegex.replace(cleanedTitle, "")).toString();
        final Regex yearRegex = new Regex("\\d{4}$");
        cleanedTitle = StringsKt.replace(yearRegex.replace(cleanedTitle, ""), "'", "", false);
        final Regex spacesRegex = new Regex("\\s{2,}");
        // Example: "Name (Sub) 2020" becomes "Name  2020", then "Name  " after the year pattern,
        // and the space collapse and trim give "Name".
        anime.setTitle(StringsKt.trim(spacesRegex.replace(cleanedTitle, " ")).toString());
        String cover = document.selectFirst("div.head").selectFirst("img").attr("src");
        Intrinsics.checkNotNullExpressionValue(cover, "document.selectFirst(\"di\u2026tFirst(\"img\").attr(\"src\")");
        anime.setCover(cover);
        String text = document.selectFirst("div.desc").select("p").text();
        Intrinsics.checkNotNullExpressionValue(text, "document.selectFirst(\"di\u2026desc\").select(\"p\").text()");
        anime.setDescription(text);
        String updateTime = document.selectFirst("div.update_time").text();
        Intrinsics.checkNotNullExpressionValue(updateTime, "document.selectFirst(\"div.update_time\").text()");
        // The year is the first four-digit run in the update-time text.
        anime.setYear(RegexUtils.firstMatch(updateTime, "\\d{4}"));
        final String scoreText = document.selectFirst("div.score").text();
        Intrinsics.checkNotNullExpressionValue(scoreText, "scoreText");
        // A score text such as "8.5 - 120" gives rate "8.5" from group 1 and count "120" from
        // group 2.
        anime.setRate(RegexUtils.findGroup(scoreText, "(\\d+\\.\\d+)\\s?-\\s?(\\d+)", 1));
        anime.setRateCount(RegexUtils.findGroup(scoreText, "(\\d+\\.\\d+)\\s?-\\s?(\\d+)", 2));
        final ArrayList<AnimeItem> categories = new ArrayList<AnimeItem>();
        final Elements categoryLinks = document.select("div.list_cate").select("a");
        Intrinsics.checkNotNullExpressionValue(categoryLinks, "document.select(\"div.list_cate\").select(\"a\")");
        for (final Element categoryLink : categoryLinks) {
            final String link = categoryLink.attr("href");
            final String linkTitle = categoryLink.text();
            Intrinsics.checkNotNullExpressionValue(link, "link");
            Intrinsics.checkNotNullExpressionValue(linkTitle, "title");
            // Each category link gets its own fresh Category from the factory and is tagged with
            // the ANIMEHAY source.
            final Category category = ModelFactory.createCategory();
            final AnimeSource source = AnimeSource.ANIMEHAY;
            categories.add(new AnimeItem(link, linkTitle, category, source));
        }
        anime.setCategories(categories);
        final ArrayList<Episode> episodes = new ArrayList<Episode>();
        final Elements episodeLinks = document.select("div.list_episode").select("a");
        Intrinsics.checkNotNullExpressionValue(episodeLinks, "document.select(\"div.list_episode\").select(\"a\")");
        final Iterator<Element> linkIterator = episodeLinks.iterator();
        while (linkIterator.hasNext()) {
            final Element episodeLink = linkIterator.next();
            final String link = episodeLink.attr("href");
            final String episodeText = episodeLink.text();
            Intrinsics.checkNotNullExpressionValue(episodeText, "it.text()");
            // The pattern skips leading zeros, so a label such as "Ep 05" stores "5". The episode
            // is built from the link and this number only.
            final String episodeNumber = RegexUtils.firstMatch(episodeText, "[1-9]\\d*");
            Intrinsics.checkNotNullExpressionValue(link, "link");
            final Episode episode = new Episode(link, episodeNumber, null, null, null, 0, 0, null, 252, null);
            episodes.add(episode);
        }
        // Episodes are ordered by the first number in their label
        anime.setEpisodes(CollectionsKt.sortedWith(episodes, new Comparator() {
            @Override
            public final int compare(final Object first, final Object second) {
                // Numbers are compared as parsed integers rather than as strings, so "2" sorts
                // before "10".
                return ComparisonsKt.compareValues(Integer.parseInt(RegexUtils.firstMatch(((Episode) first).getNumber(), "\\d+", "0")), Integer.parseInt(RegexUtils.firstMatch(((Episode) second).getNumber(), "\\d+", "0")));
            }
        }));
        // A page without episode links (an upcoming title) leaves the current episode at 0.
        final Iterator<Episode> episodeIterator = anime.getEpisodes().iterator();
        int number = 0;
        if (episodeIterator.hasNext()) {
            // The current episode is the highest episode number found
            final Episode firstEpisode = episodeIterator.next();
            // An empty number string counts as 0, since parseInt would reject it.
            final boolean hasNumber = firstEpisode.getNumber().length() > 0;
            if (hasNumber) {
                number = Integer.parseInt(firstEpisode.getNumber());
            }
            // Every episode is scanned for the maximum, rather than taking the last entry of the
            // sorted list.
            while (episodeIterator.hasNext()) {
                final Episode episode = episodeIterator.next();
                int episodeNumber = 0;
                if (episode.getNumber().length() > 0) {
                    episodeNumber = Integer.parseInt(episode.getNumber());
                }
                if (number < episodeNumber) {
                    number = episodeNumber;
                }
            }
        }
        anime.setCurrentEpisode(number);
        // A title is treated as single when it has no numbered episode or when the cleaned title
        // contains "Movie". That match is case-sensitive.
        anime.setSingleAnime(anime.getCurrentEpisode() == 0 | StringsKt.contains(anime.getTitle(), "Movie", false));
        final ArrayList<Anime> relatedSeasons = new ArrayList<Anime>();
        final Elements relatedLinks = document.select("div.bind_movie").select("a");
        Intrinsics.checkNotNullExpressionValue(relatedLinks, "document.select(\"div.bind_movie\").select(\"a\")");
        for (final Element relatedLink : relatedLinks) {
            final String id = relatedLink.attr("href");
            final String relatedTitle = relatedLink.text();
            Intrinsics.checkNotNullExpressionValue(id, "id");
            Intrinsics.checkNotNullExpressionValue(relatedTitle, "title");
            // A related entry carries only the link as its id and the link text as its title. The
            // other constructor arguments stay at empty or default values.
            final Anime related = new Anime(id, relatedTitle, "", false, "", null, 0, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, 0L, null, null, null, 134217696, null);
            final CharSequence cssClass = relatedLink.attr("class");
            Intrinsics.checkNotNullExpressionValue(cssClass, "it.attr(\"class\")");
            // Any non-empty class attribute on the link marks that season as released.
            related.setRelease(cssClass.length() > 0);
            relatedSeasons.add(related);
        }
        anime.setSeasonsReleated(relatedSeasons);
        // A total already set on the passed-in anime is kept; otherwise "???", the unknown total the lists show as such.
        if (anime.getTotalEpisode().length() == 0) {
            anime.setTotalEpisode("???");
        }
        return anime;
    }
    
    /**
     * Returns the items parsed so far even on failure. The try wraps the whole loop, so one
     * malformed item, for example one without an anchor, image or name block, gets logged and is
     * dropped along with every item after it.
     */
    public static final List<Anime> parseMovieList(final String html) {
        Intrinsics.checkNotNullParameter(html, "html");
        final ArrayList<Anime> animes = new ArrayList<Anime>();
        try {
            final Elements movieItems = Jsoup.parse(html).select("div.movie-item");
            Intrinsics.checkNotNullExpressionValue(movieItems, "parse(html)\n            \u2026.select(\"div.movie-item\")");
            for (final Element element : movieItems) {
                final String link = element.selectFirst("a").attr("href");
                final String thumb = element.selectFirst("img").attr("src");
                String text = element.selectFirst("div.name-movie").text();
                Intrinsics.checkNotNullExpressionValue(text, "it.selectFirst(\"div.name-movie\").text()");
                // Strip the compilation prefix, bracketed notes, a trailing year and quotes from the title
                text = StringsKt.replace(text, "T\u1ed5ng H\u1ee3p", "", false);
                final Regex bracketRegex = new Regex("\\(.+\\)");
                text = StringsKt.trim(bracketRegex.replace(text, "")).toString();
                final Regex yearRegex = new Regex("\\d{4}$");
                text = StringsKt.replace(yearRegex.replace(text, ""), "'", "", false);
                final Regex spacesRegex = new Regex("\\s{2,}");
                // Applies the same title-cleaning steps as fillAnimeDetail.
                final String title = StringsKt.trim(spacesRegex.replace(text, " ")).toString();
                // Calling select(...).text() gives an empty string rather than failing when there
                // is no score block.
                final String score = element.select("div.score").text();
                final String epsData = element.select("div.episode-latest").text();
                Intrinsics.checkNotNullExpressionValue(epsData, "epsData");
                // Without a "current/total" count the label is shown as is
                final boolean isTrailer = !StringsKt.contains(epsData, "/", false);
                // For "12/24", group 1 gives current "12" and group 2 gives total "24". The total
                // may also be one to three question marks.
                final String currentEpisode = RegexUtils.findGroup(epsData, "(\\d+)\\/(\\d+|\\?\\??\\??)", 1, "0");
                final String totalEpisode = RegexUtils.findGroup(epsData, "(\\d+)\\/(\\d+|\\?\\??\\??)", 2);
                // Only trailer items keep the raw label. A label with no slash is stored whole,
                // while "12/24" stores an empty string.
                final String epTrailer = isTrailer ? epsData : "";
                final AnimeSource source = AnimeSource.ANIMEHAY;
                Intrinsics.checkNotNullExpressionValue(link, "link");
                Intrinsics.checkNotNullExpressionValue(thumb, "thumb");
                Intrinsics.checkNotNullExpressionValue(score, "score");
                final Anime item = new Anime(link, title, thumb, isTrailer, score, totalEpisode, Integer.parseInt(currentEpisode), epTrailer, null, null, null, null, null, false, null, null, null, null, null, null, null, null, source, 0L, null, null, null, 130023168, null);
                animes.add(item);
            }
        }
        catch (final Exception error) {
            ErrorLogger.error(error);
        }
        return animes;
    }
    
    /**
     * Returns null when the pagination block is missing, when no link has exactly the class
     * active_page, or when the active link is the last one.
     */
    public static final String parseNextPage(final String html) {
        Intrinsics.checkNotNullParameter(html, "html");
        final Element document = Jsoup.parse(html);
        try {
            final Elements pageLinks = document.selectFirst("div.pagination").select("a");
            final int size = pageLinks.size();
            // The link after the active page is the next page
            for (int i = 0; i < size; ++i) {
                if (Intrinsics.areEqual(pageLinks.get(i).attr("class"), "active_page") && i < size - 1) {
                    // Calling selectFirst on an anchor matches the anchor itself, so this reads
                    // the next link's own href.
                    return pageLinks.get(i + 1).selectFirst("a").attr("href");
                }
            }
        }
        catch (final Exception ex) {
            // A missing pagination block throws inside the try and is logged at debug level before
            // null is returned.
            ErrorLogger.debug("Parser", "nextPage null");
        }
        return null;
    }
}
