/*
 * Implements an AnimeLoader for one HTML site by scraping its pages with Jsoup through a shared
 * Retrofit-style service. searchSync turns result anchors into Anime entries. resolveDetails fills
 * in the year, the single-or-series flag and one Episode pointing at the page's embedded iframe.
 * emitLinksForEpisode fetches that link, following an iframe when needed, and emits a direct video
 * URL. Each network method catches every exception and logs it through ErrorLogger, so failures
 * show up as empty or partial results.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.text.Regex;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class FlixtorAnimeSource extends AnimeLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.FLIXTOR;
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(anime, "anime");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {
            FlixtorService api = FlixtorApiHolder.INSTANCE.getInstance();
            String episodeId = episode.getLink();
            String animeId = anime.getId();

            // The episode link is fetched with the anime id as the second argument. A null body
            // throws and is logged by the catch below.
            ResponseBody body = api.pageSync(episodeId, animeId).execute().body();
            Objects.requireNonNull(body);
            Document document = Jsoup.parse(body.string());
            // A page with its own video element is read directly; only otherwise is the first
            // iframe followed. A page with neither throws from iframeElement.attr and is logged,
            // and on any failure the emitter receives nothing from this method.
            if (document.selectFirst("video") != null) {
                Intrinsics.checkNotNullExpressionValue(document, "document");
                extractVideoLinks(document, emitter);
            } else {
                // no inline player: follow the embedded iframe
                Element iframeElement = document.selectFirst("iframe");
                String originalIframe = iframeElement.attr("src");

                // The iframe page is requested with the episode link as the second argument. At
                // most one level of iframe is followed.
                ResponseBody iframeBody = api.pageSync(originalIframe, episodeId).execute().body();
                Objects.requireNonNull(iframeBody);
                Document iframeDocument = Jsoup.parse(iframeBody.string());

                Intrinsics.checkNotNullExpressionValue(iframeDocument, "parse(Flixtor.instance.p…cute().body()!!.string())");
                extractVideoLinks(iframeDocument, emitter);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int seasonNumber) {
        Intrinsics.checkNotNullParameter(anime,"anime");
        return anime.getEpisodes();
    }

    @Override
    public List<Anime> searchSync(String keyword, int seasonNumber, String imdbId) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");

        List<Anime> list = new ArrayList<>();
        try {
            FlixtorService api = FlixtorApiHolder.INSTANCE.getInstance();
            // Lower-cased with Locale.ROOT so the result does not depend on the device language.
            String searchKey = keyword.toLowerCase(Locale.ROOT);

            Document document = Jsoup.parse(CallExtensionsKt.executeBody(FlixtorService.DefaultImpls.search$default(api, searchKey, null, 2, null)));
            Elements elements = document.select("div.ml-item").select("a");

            Intrinsics.checkNotNullExpressionValue(elements, "parse(Flixtor.instance.s…             .select(\"a\")");
            for (Element element : elements) {
                String href = element.attr("href");
                String title = element.text();
                // Splits the trailing four-digit year off the anchor text. For example, "Some
                // Title 2019" gives year "2019" and display title "Some Title".
                String year = RegexUtils.findGroup(title, "(\\d{4})$", 1);
                title = new Regex("\\d{4}$").replace(title, "");
                String displayTitle = StringsKt.trim(title).toString();
                // The fourth constructor argument is true when the anchor has no span.mli-eps
                // element.
                boolean isSingle = element.selectFirst("span.mli-eps") != null;

                Anime anime = new Anime(
                        href,
                        displayTitle,
                        "",
                        !isSingle,
                        "", null, 0,
                        null, null, null, null, year, null,
                        false, null, null, null, null, null,
                        null, null, null,
                        getSource(),
                        0L, null, null, null, 130021344, null
                );
                list.add(anime);

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    @Override
    public Anime resolveDetails(Anime input) {
        Intrinsics.checkNotNullParameter(input, "anime");

        try {
            FlixtorService api = FlixtorApiHolder.INSTANCE.getInstance();
            // The anime id is used as the page address here.
            ResponseBody body = (ResponseBody) FlixtorService.DefaultImpls.pageSync$default(api, input.getId(), null, 2, null).execute().body();
            Objects.requireNonNull(body);
            Document document = Jsoup.parse(body.string());
            String infoText = document.select("div.mvici-right").text();
            Intrinsics.checkNotNullExpressionValue(infoText, "document.select(\"div.mvici-right\").text()");
            // The first four-digit run in the info panel becomes the year. It is set before the
            // later steps, so a later failure leaves the year updated but the episodes unchanged.
            String year = RegexUtils.firstMatch(infoText, "\\d{4}");
            input.setYear(year);

            String titleText = document.selectFirst("h1[itemprop=name]").text();

            Intrinsics.checkNotNullExpressionValue(titleText, "document.selectFirst(\"h1[itemprop=name]\").text()");
            String episodeMarker = RegexUtils.firstMatch(titleText, "S(\\d+)\\s?E(\\d+)");
            // a title without an "SxxEyy" marker is a single movie
            boolean isSingle = episodeMarker.length() == 0;
            input.setSingleAnime(isSingle);

            ArrayList<Episode> episodes = new ArrayList<>();

            // Single titles and series alike take the first iframe inside div.desc as the episode
            // link. A page without one throws and the exception is logged.
            Element divElement = document.selectFirst("div.desc");
            Element iframeElement = divElement.selectFirst("iframe");
            String originalIframe = iframeElement.attr("src");

            if (input.isSingle()) {
                Intrinsics.checkNotNullExpressionValue(originalIframe, "iframe");
                Episode episode = new Episode(originalIframe, "", null, null, null, 0, 0,
                        null, 252, null);
                episodes.add(episode);
            } else {
                // For a marker like "S02E05", the groups give "02" and "05". The second pattern
                // strips leading zeros, so the episode text is "5" and the numbers become season
                // 2, episode 5. An episode "00" has no nonzero digit, so parsing fails into the
                // catch.
                String seasonText = RegexUtils.findGroup(episodeMarker, "S(\\d+)\\s?E(\\d+)", 1);
                String episodeText = RegexUtils.findGroup(episodeMarker, "S(\\d+)\\s?E(\\d+)", 2);

                episodeText = RegexUtils.firstMatch(episodeText, "[1-9]\\d*");

                Intrinsics.checkNotNullExpressionValue(originalIframe, "iframe");
                int seasonNumber = Integer.parseInt(seasonText);
                int episodeNumber = Integer.parseInt(episodeText);
                episodes.add(
                        new Episode(originalIframe, episodeText, null, null, null, seasonNumber, episodeNumber, null, 156, null));
            }
            input.setEpisodes(episodes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return input;
    }

    public final void extractVideoLinks(Document document, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            Element videoNode = document.selectFirst("video");
            if (videoNode != null) {
                String heightString = videoNode.attr("height");

                Intrinsics.checkNotNullExpressionValue(heightString, "videoNode.attr(\"height\")");
                // The first digit run of the height attribute becomes the quality, so "720" gives
                // 720. The value "480" is passed to firstMatch as the default.
                int height = Integer.parseInt(RegexUtils.firstMatch(heightString, "\\d+", "480"));
                Element sourceElement = videoNode.selectFirst("source");
                String source = sourceElement.attr("src");

                Intrinsics.checkNotNullExpressionValue(source, "source");
                // The label is the source code in brackets followed by "[DR]". The one-element
                // list is emitted once per call, with no completion signal.
                String label = "[" + getSource().getAnimeSourceCode() + "][DR]";
                emitter.onNext(CollectionsKt.listOf(new LinkPlay(source, label, height, 0, null, null,
                null, null, false, null, null,
                        null, null, null, null, null, 65528, null)));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public String getTitle(Anime anime, int episodeIndex) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        String title;
        if (anime.isSingle()) {
            title = super.getTitle(anime, episodeIndex);
        } else {
            // episodeIndex must be a valid index into the episodes. resolveDetails stores a single episode,
            // so for anime resolved there only 0 works.
            Episode episode = anime.getEpisodes().get(episodeIndex);
            if (episode.getSeason() > 0) {
                // zero-pad season and episode numbers below 10
                Object sNo = episode.getSeason() < 10 ? "0" + episode.getSeason() : episode.getSeason();
                Object eNo = episode.getEpisodeNumber() < 10 ? "0" + episode.getEpisodeNumber() : episode.getEpisodeNumber();
                // Season 2, episode 5 gives "Title S02 E05", and season 12, episode 3 gives "Title
                // S12 E03". A season of 0 or below uses the base title.
                title = anime.getDisplayTitle() + " S" + sNo + " E" + eNo;
            } else title = super.getTitle(anime, episodeIndex);
        }
        return title;
    }

    @Override
    public boolean isSameYear(Anime rawAnime, int episodeIndex, Anime targetAnime) {
        Intrinsics.checkNotNullParameter(rawAnime, "raw");
        Intrinsics.checkNotNullParameter(targetAnime, "cur");
        if(rawAnime.isSingle()) return super.isSameYear(rawAnime, episodeIndex, targetAnime);
        // For series, the year of episode episodeIndex is compared, not the anime's own year.
        return Intrinsics.areEqual(rawAnime.getEpisodes().get(episodeIndex).getYear(), targetAnime.getYear());
    }
}
