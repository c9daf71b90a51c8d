/*
 * Fetches search results, details, episode lists and playable links for one source by requesting
 * HTML through PutlockersApi's service and parsing it with Jsoup. searchSync builds Anime entries
 * from result items, resolveDetails sets the year and episode list on a given Anime, loadEpisodes
 * returns the list stored there, and emitLinksForEpisode turns an episode's link into LinkPlay
 * emissions. Each network method catches every exception and logs it, so failures appear as empty
 * or partial results.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class PutlockersSource extends AnimeLoader {
  /**
   * A link containing streaming.php is fetched as a page of servers, each becoming its own
   * emission; any other link is emitted unchanged. Each LinkPlay goes out as a one-element list,
   * so a subscriber may see several onNext calls; onComplete is not called here.
   */
  @Override public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
    Intrinsics.checkNotNullParameter(episode, "episode");
    Intrinsics.checkNotNullParameter(anime, "anime");
    Intrinsics.checkNotNullParameter(emitter, "emitter");
    try {
      if (StringsKt.contains(episode.getLink(), "streaming.php", false)) {

        ResponseBody strResponse =
            PutlockersApi.INSTANCE.getService().fetchStream(episode.getLink(), anime.getId()).execute().body();
        Intrinsics.checkNotNull(strResponse);
        Element document = Jsoup.parse(strResponse.string());
        Iterable linkList = document.select("li.linkserver");
        Intrinsics.checkNotNullExpressionValue(linkList, "parse(Putlockers.instanc… .select(\"li.linkserver\")");
        for (Element listItem : (Iterable<Element>) linkList) {
          String link = listItem.attr("data-video");
          Intrinsics.checkNotNullExpressionValue(link, "link");
          // List items with an empty data-video attribute are skipped.
          if (link.length() > 0) {
              Intrinsics.checkNotNullExpressionValue(link, "link");
              // Values starting with // get an https: prefix so they become absolute URLs.
              if (StringsKt.startsWith(link, "//", false)) {
                  link = Intrinsics.stringPlus("https:", link);
              }
              Intrinsics.checkNotNullExpressionValue(link, "link");
              String animeSourceCode = getSource().getAnimeSourceCode();
              Intrinsics.checkNotNullExpressionValue(link, "link");
              // Label format is [source code][host label], with the second part from
              // RegexUtils.hostLabel of the link.
              String name = "[" + animeSourceCode + "][" +
                  RegexUtils.hostLabel(link) + "]";

              emitter.onNext(
                  CollectionsKt.listOf(new LinkPlay(link, name, 0, 0, null, null, null, null, true, null, null, null, null, null,
                          null, null, 65276, null)));
          }
        }
      } else {

        String link = episode.getLink();
        String name = "[" + getSource().getAnimeSourceCode() + "][" +
            RegexUtils.hostLabel(episode.getLink()) + "]";


        emitter.onNext(
            CollectionsKt.listOf(new LinkPlay(link, name, 0, 0, null, null, null, null, true, null, null, null, null, null,
                    null, null, 65276, null)));
      }
    } catch (Exception exc) {
      ErrorLogger.log(exc);
    }

    }

  /**
   * Makes no request: returns the episodes already set on the Anime, which resolveDetails fills;
   * page is ignored.
   */
  @Override public List<Episode> loadEpisodes(Anime anime, int page) {

        Intrinsics.checkNotNullParameter(anime, "anime");
        return anime.getEpisodes();
    }

  /**
   * The keyword is lower-cased with Locale.ROOT so the query does not depend on the device locale;
   * page and imdbId take no part in the request.
   */
  @Override public List<Anime> searchSync(String keyword, int page, String imdbId) {
      Intrinsics.checkNotNullParameter(keyword, "keyword");
      Intrinsics.checkNotNullParameter(imdbId, "imdbId");
      ArrayList list = new ArrayList();
    try {
      PutlockersApi.PutlockersService service = PutlockersApi.INSTANCE.getService();
      String query = keyword.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(query, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      ResponseBody strResponse =
          PutlockersApi.PutlockersService.DefaultImpls.search(service, query, null, 2, null).execute().body();
      Intrinsics.checkNotNull(strResponse);
      Element document = Jsoup.parse(strResponse.string());
      Iterable results = document.select("div.ml-item");
      Intrinsics.checkNotNullExpressionValue(results, "parse(Putlockers.instanc…   .select(\"div.ml-item\")");
      Iterator iterator = results.iterator();
      while (iterator.hasNext()) {
        Element element = (Element) iterator.next();
        // The link is the base URL followed by the cid attribute of the item's first anchor; an
        // item without an anchor throws, ending the loop while keeping entries added so far.
        String link = Intrinsics.stringPlus(PutlockersApi.INSTANCE.getBaseUrl(), element.selectFirst("a").attr("cid"));
        String name = element.select("span.mli-info").text();
        // An item with no span.mli-eps is marked as a movie.
        boolean isMovie = element.selectFirst("span.mli-eps") == null;
        Intrinsics.checkNotNullExpressionValue(name, "title");
        AnimeSource animeSource = getSource();
        list.add(new Anime(link, name, "", isMovie, "", null, 0, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, animeSource, 0L, null, null, null, 130023392, null));
            }
        } catch (Exception e) {
      ErrorLogger.log(e);
        }

    return list;
    }

  @Override public AnimeSource getSource() {
    return AnimeSource.PUTLOCKERS;
  }

  /**
   * Mutates and returns the same Anime; on failure it keeps whatever was set before the exception.
   */
  @Override public Anime resolveDetails(Anime anime) {
      Intrinsics.checkNotNullParameter(anime, "anime");
    try {
      PutlockersApi.PutlockersService service = PutlockersApi.INSTANCE.getService();
      ResponseBody strResponse = PutlockersApi.PutlockersService.DefaultImpls.getDetails(service, anime.getId(), null, 2, null).execute().body();
      Intrinsics.checkNotNull(strResponse);
      Element document;
      document = Jsoup.parse(strResponse.string());
      String extra = document.select("div.mvici-right").select("a").text();
      Intrinsics.checkNotNullExpressionValue(extra, "document.select(\"div.mvi…ight\").select(\"a\").text()");
      // The year is the first run of four digits in the link texts of div.mvici-right.
      anime.setYear(RegexUtils.firstMatch(extra, "\\d{4}"));


      ArrayList list = new ArrayList();
      Iterable episodeLinks = document.select("div.les-content").select("a");
      Intrinsics.checkNotNullExpressionValue(episodeLinks, "document.select(\"div.les-content\").select(\"a\")");
      for (Element element : (Iterable<Element>) episodeLinks) {
        String link = element.attr("data-file");
        String text = element.text();
        Intrinsics.checkNotNullExpressionValue(text, "it.text()");
        // Group 1 of the pattern holds the digits after Episode, e.g. text Episode 12 gives 12.
        String name = RegexUtils.findGroup(text, "Episode\\s(\\d+)", 1);
        Intrinsics.checkNotNullExpressionValue(link, "link");
        // The anchor's data-file attribute becomes the episode link.
        list.add(new Episode(link, name, null, null, null, 0, 0, null, 252, null));
      }
      // The list is set only after every anchor is read, so a failure midway leaves the previous
      // episodes in place.
      anime.setEpisodes(list);
    } catch (Exception e) {
      ErrorLogger.log(e);
    }

    return anime;
    }

  public PutlockersSource() {
        super();
    }
}
