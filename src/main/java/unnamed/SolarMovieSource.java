/*
 * Loads titles, episode lists and stream links for one source through the shared SolarMovieClient.
 * The expected order is: searchSync finds titles, then resolveDetails fills in the episode URL,
 * year and slug from the title page. loadEpisodes then lists episodes by slug and id, and
 * emitLinksForEpisode fetches a stream for one episode. Each method logs failures instead of
 * throwing and keeps whatever it built before the failure.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.Regex;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class SolarMovieSource extends AnimeLoader {

	@Override
	public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
		Intrinsics.checkNotNullParameter(episode, "episode");
		Intrinsics.checkNotNullParameter(anime, "anime");
		Intrinsics.checkNotNullParameter(emitter, "emitter");
		try {
			// The cookie gets the episode's server appended as an srv entry, e.g. "a=1" becomes
			// "a=1; srv=2".
			String cookie = CookieProvider.INSTANCE.getCookie(SolarMovieClient.instance.getBaseUrl());
			cookie += "; srv=" + episode.getServer();
			String referer = anime.getUrlLoadEpisode();
			Regex regex = new Regex("\\/watching");
			// Every "/watching" in the episode URL is replaced, and the escaped slashes in the
			// replacement come out as plain slashes. With link 55 and server 2,
			// ".../title/watching" becomes ".../title/55-2/watching".
			referer = regex.replace(referer, "\\/" + episode.getLink() + "-" + episode.getServer() + "\\/watching");
			ResponseBody response = SolarMovieClient.instance.getApi().getEpisodeSource(anime.getSlug(), episode.getLink(), episode.getServer(), cookie, referer).execute().body();
			Intrinsics.checkNotNull(response);
			String jsonString = response.string();

			JSONObject jsonObject = new JSONObject(jsonString);
			// The response must be JSON with a string src field; if the field is missing, this
			// throws and nothing is emitted.
			String src = jsonObject.getString("src");
			Intrinsics.checkNotNullExpressionValue(src, "src");
			String label = "[" + getSource().getAnimeSourceCode() + "]";
			label += "[" + RegexUtils.hostLabel(src) + "]";
			emitter.onNext(CollectionsKt.listOf(new LinkPlay(src, label, 0, 0, null, null, null,
					null, true, null, null, null,
					null, null, null, null, 65276, null)));

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public List<Episode> loadEpisodes(Anime anime, int page) {
		Intrinsics.checkNotNullParameter(anime, "anime");
		List<Episode> episodeList = new ArrayList<>();
		try {
			// The body is JSON whose html field holds list items; each li.ep-item carries its
			// episode id and server in data attributes.
			ResponseBody response = SolarMovieClient.instance.getApi().getMovieEpisodes(anime.getSlug(), anime.getId()).execute().body();
			Intrinsics.checkNotNull(response);
			String jsonString = response.string();
			JSONObject jsonObject = new JSONObject(jsonString);
			String html = jsonObject.getString("html");
			Element document = Jsoup.parse(html);
			Elements elements = document.select("li.ep-item");
			Intrinsics.checkNotNullExpressionValue(elements, "parse(html).select(\"li.ep-item\")");
			for (Element it : elements) {

				String episodeId = it.attr("data-id");
				String serverId = it.attr("data-server");
				String text = it.text();
				Intrinsics.checkNotNullExpressionValue(text, "it.text()");

				// The episode number is the digits after "Episode", with or without a space, e.g.
				// "Episode 12" gives 12.
				String epNumber = RegexUtils.findGroup(text, "Episode\\s?(\\d+)", 1);
				Intrinsics.checkNotNullExpressionValue(episodeId, "id");
				Intrinsics.checkNotNullExpressionValue(serverId, "serverId");
				episodeList.add(new Episode(episodeId, epNumber, serverId, null, null, 0,
						0, null, 248, null));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return episodeList;
	}

	@Override
	public List<Anime> searchSync(String keyword, int page, String imdbId) {
		Intrinsics.checkNotNullParameter(keyword, "keyword");
		Intrinsics.checkNotNullParameter(imdbId, "imdbId");

		List<Anime> animeList = new ArrayList<>();
		try {
			// The status page is requested before the cookie is read; its response is discarded.
			SolarMovieClient.SolarMovieApi.DefaultImpls.getPage(SolarMovieClient.instance.getApi(),
					Intrinsics.stringPlus(SolarMovieClient.instance.getBaseUrl(), "/user/status.html"), null, 2, null).execute();
			String cookie = CookieProvider.INSTANCE.getCookie(SolarMovieClient.instance.getBaseUrl());
			ResponseBody response = SolarMovieClient.SolarMovieApi.DefaultImpls.search(SolarMovieClient.instance.getApi(), keyword, cookie, null, 4, null).execute().body();
			Intrinsics.checkNotNull(response);
			String jsonString = response.string();
			JSONObject jsonObject = new JSONObject(jsonString);
			String html = jsonObject.getString("html");
			Element document = Jsoup.parse(html);
			Elements elements = document.select("li");
			Intrinsics.checkNotNullExpressionValue(elements, "parse(html).select(\"li\")");
			for (Element it : elements) {
				// selectFirst returns null for an item without a link, which throws and ends the
				// whole search with the titles found so far.
				Element item = it.selectFirst("a");
				String url = item.attr("href");
				url = Intrinsics.stringPlus(SolarMovieClient.instance.getBaseUrl(), url);
				Elements span = it.select("a.ss-title");
				String rawTitle = span.text();
				Intrinsics.checkNotNullExpressionValue(rawTitle, "rawTitle");
				// When firstMatch yields an empty string, no season suffix was found and the title
				// counts as a movie.
				String seasonSuffix = RegexUtils.firstMatch(rawTitle, "\\s?-\\s?Season\\s(\\d+)");
				boolean isMovie = seasonSuffix.length() == 0;
				Regex regex = new Regex("\\s?-\\s?Season\\s(\\d+)");
				// Removes every season suffix and trims, so "Show - Season 2" becomes "Show".
				String title = regex.replace(rawTitle, "");
				title = StringsKt.trim(title).toString();
				animeList.add(new Anime(url, title, "", isMovie, "",
						null, 0, null, null, null, null,
						null, null, false, null, null, null,
						null, null, null, null, null,
						getSource(), 0L, null, null, null,
						130023392, null));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return animeList;
	}

	@Override
	public AnimeSource getSource() {
		return AnimeSource.SOLARMOVIE;
	}

	@Override
	public Anime resolveDetails(Anime anime) {
		Intrinsics.checkNotNullParameter(anime, "anime");
		try {
			// The anime id is used as the page URL.
			ResponseBody response = SolarMovieClient.SolarMovieApi.DefaultImpls.getPage(SolarMovieClient.instance.getApi(), anime.getId(), null, 2, null).execute().body();
			Intrinsics.checkNotNull(response);
			String html = response.string();
			Element document = Jsoup.parse(html);
			Element element = document.selectFirst("a.bwac-btn");
			String url = element.attr("href");
			Intrinsics.checkNotNullExpressionValue(url, "document.selectFirst(\"a.bwac-btn\").attr(\"href\")");
			// Each field is set as soon as it is read, so a later failure leaves the earlier
			// fields updated on the returned object.
			anime.setUrlLoadEpisode(url);
			Elements elements = document.select("div.mvici-right");
			String year = elements.text();
			Intrinsics.checkNotNullExpressionValue(year, "document.select(\"div.mvici-right\").text()");
			anime.setYear(RegexUtils.firstMatch(year, "\\d{4}"));
			element = document.selectFirst("a.btn-favorite");
			String slug = element.attr("data-movie");
			Intrinsics.checkNotNullExpressionValue(slug, "document.selectFirst(\"a.\u2026rite\").attr(\"data-movie\")");
			anime.setSlug(slug);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return anime;
	}
}
