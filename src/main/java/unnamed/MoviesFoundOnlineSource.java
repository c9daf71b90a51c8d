/*
 * Scrapes the Moviesfoundonline site. searchSync turns each article on the search page into an
 * Anime, and loadEpisodes wraps a title in one episode that carries its id. emitLinksForEpisode
 * loads the episode page and emits its player iframe as a single embed link rather than a direct
 * stream. Requests block through CallExtensionsKt.executeBody, and every failure is logged instead
 * of thrown.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import org.jsoup.Jsoup;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.Regex;

import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class MoviesFoundOnlineSource extends AnimeLoader {
   @Override
   public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
      Intrinsics.checkNotNullParameter(episode, "episode");
      Intrinsics.checkNotNullParameter(anime, "anime");
      Intrinsics.checkNotNullParameter(emitter, "emitter");
      try {
         // The iframe must sit inside div.player. If either element is missing, selectFirst yields
         // null and the NullPointerException is logged, so nothing is emitted for this episode.
         String iframe = Jsoup.parse(CallExtensionsKt.executeBody(Moviesfoundonline.Api.DefaultImpls.getPage$default(Moviesfoundonline.INSTANCE.getInstance(), episode.getLink(), null, 2, null)))
               .selectFirst("div.player").selectFirst("iframe").attr("src");
         Intrinsics.checkNotNullExpressionValue(iframe, "iframe");
         // The label joins the source code with RegexUtils.hostLabel of the iframe URL, giving a
         // form like "[CODE][host]".
         String label = "[" + getSource().getAnimeSourceCode() + "][" + RegexUtils.hostLabel(iframe) + "]";
         // The iframe URL is emitted as is, with the ninth argument true. GostreamSource's HLS
         // links pass false there.
         emitter.onNext(CollectionsKt.listOf(new LinkPlay(iframe, label, 0, 0, null, null, null, null, true, null, null, null, null, null, null, null, 65276, null)));
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
   }

   @Override
   public List<Episode> loadEpisodes(Anime anime, int page) {
      Intrinsics.checkNotNullParameter(anime, "anime");
      // One episode that reuses the title id. The page argument is ignored.
      return CollectionsKt.listOf(new Episode(anime.getId(), "", null, null, null, 0, 0, null, 252, null));
   }

   @Override
   public List<Anime> searchSync(String keyword, int page, String imdbId) {
      Intrinsics.checkNotNullParameter(keyword, "keyword");
      Intrinsics.checkNotNullParameter(imdbId, "imdbId");
      ArrayList<Anime> list = new ArrayList<>();
      try {
         Moviesfoundonline.Api api = Moviesfoundonline.INSTANCE.getInstance();
         // Lowercasing with Locale.ROOT keeps the query the same on every device locale, for
         // example with a Turkish dotted i.
         String query = keyword.toLowerCase(Locale.ROOT);
         Intrinsics.checkNotNullExpressionValue(query, "this as java.lang.String).toLowerCase(Locale.ROOT)");
         Iterable articles = Jsoup.parse(CallExtensionsKt.executeBody(Moviesfoundonline.Api.DefaultImpls.search$default(api, query, null, 2, null))).select("article");
         Intrinsics.checkNotNullExpressionValue(articles, "parse(Moviesfoundonline.\u2026       .select(\"article\")");
         for (Element it : (Iterable<Element>) articles) {
            String link = it.selectFirst("a").attr("href");
            // select joins the text of every h3.post-title match with spaces, and gives an empty
            // string when none match.
            String rawTitle = it.select("h3.post-title").text();
            Intrinsics.checkNotNullExpressionValue(rawTitle, "rawTitle");
            // The year is group 1 of the first "(digits)" run, and every such run is then removed
            // and the rest trimmed. For example, "Heat (1995)" gives the title "Heat".
            String year = RegexUtils.findGroup(rawTitle, "\\((\\d+)\\)", 1);
            String title = StringsKt.trim(new Regex("\\((\\d+)\\)").replace(rawTitle, "")).toString();
            Intrinsics.checkNotNullExpressionValue(link, "link");
            AnimeSource source = getSource();
            list.add(new Anime(link, title, "", true, "", null, 0, null, null, null, null, year, null, false, null, null,
                  null, null, null, null, null, null, source, 0L, null, null, null, 130021344, null));
         }
      } catch (Exception e) {
         // A failing article ends the loop, but earlier entries are still returned.
         ErrorLogger.log(e);
      }
      return list;
   }

   @Override
   public AnimeSource getSource() {
      return AnimeSource.MOVIESFOUNDONLINE;
   }

   @Override
   public Anime resolveDetails(Anime anime) {
      Intrinsics.checkNotNullParameter(anime, "anime");
      return anime;
   }
}
