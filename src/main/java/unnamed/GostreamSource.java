/*
 * Scrapes the Gostream site for the loader framework. searchSync turns search results into Anime
 * entries, and loadEpisodes gives each title one placeholder episode. emitLinksForEpisode walks a
 * strict chain: title page, iframe player page, video API, then each listed source page. Every
 * step needs values scraped by the step before it: the iframe URL, the player attributes and the
 * CSRF token. parseStreams turns each source page into HLS LinkPlay entries whose URLs carry a
 * clock-based token from buildToken. All network calls block the calling thread, and failures are
 * logged rather than thrown.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class GostreamSource extends AnimeLoader {
   @Override
   public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
      Intrinsics.checkNotNullParameter(episode, "episode");
      Intrinsics.checkNotNullParameter(anime, "anime");
      Intrinsics.checkNotNullParameter(emitter, "emitter");
      try {
         Gostream gostream = Gostream.INSTANCE;
         // Fetches the title page by id. The 2 and trailing null are Kotlin's default-argument
         // mask and marker, so the second parameter keeps its default.
         ResponseBody pageBody = Gostream.Api.DefaultImpls.getPage$default(gostream.getInstance(), anime.getId(), null, 2, null).execute().body();
         Intrinsics.checkNotNull(pageBody);
         // A page without an iframe makes selectFirst return null, and the NullPointerException
         // ends the whole method through the catch below.
         String iframe = Jsoup.parse(pageBody.string()).selectFirst("iframe").attr("src");
         Gostream.Api api = gostream.getInstance();
         Intrinsics.checkNotNullExpressionValue(iframe, "iframe");
         ResponseBody playerBody = api.fetch(iframe, anime.getId()).execute().body();
         Intrinsics.checkNotNull(playerBody);
         Element playerPage = Jsoup.parse(playerBody.string());
         Element player = playerPage.selectFirst("player");
         // The CSRF token and the player's video, hash, expire and tv attributes all feed the
         // getVideo request built below.
         String token = playerPage.selectFirst("meta[name=csrf-token]").attr("content");
         String video = player.attr("video");
         String hash = player.attr("hash");
         String expire = player.attr("expire");
         String tv = player.attr("tv");
         String referrer = Intrinsics.stringPlus(gostream.getDomain(), "/");
         JsonObject request = new JsonObject();
         request.addProperty("video", video);
         // The player's hash attribute is sent under the name "key".
         request.addProperty("key", hash);
         request.addProperty("expire", expire);
         request.addProperty("tv", tv);
         request.addProperty("referrer", referrer);
         // The video endpoint is /api/getVideo appended to what RegexUtils.baseUrl returns for the
         // iframe URL.
         String videoUrl = Intrinsics.stringPlus(RegexUtils.baseUrl(iframe), "/api/getVideo");
         Gostream.Api videoApi = gostream.getInstance();
         Intrinsics.checkNotNullExpressionValue(token, "token");
         // Sends the JSON body together with the CSRF token and the iframe URL. Mask 16 leaves the
         // fifth argument at its default.
         ResponseBody videoBody = Gostream.Api.DefaultImpls.getVideo$default(videoApi, videoUrl, request, token, iframe, null, 16, null).execute().body();
         Intrinsics.checkNotNull(videoBody);
         String json = videoBody.string();
         // A missing servers or sources key throws JSONException, which stops all remaining
         // sources, not just the current one.
         JSONArray servers = new JSONObject(json).getJSONArray("servers");
         int serverCount = servers.length();
         // Each source of each server is fetched and parsed in turn, and every parse emits its own
         // list. For example, 2 servers with 3 sources each give six onNext calls.
         for (int i = 0; i < serverCount; i++) {
            JSONArray sources = servers.getJSONObject(i).getJSONArray("sources");
            int sourceCount = sources.length();
            for (int j = 0; j < sourceCount; j++) {
               String src = sources.getJSONObject(j).getString("src");
               Gostream.Api sourceApi = Gostream.INSTANCE.getInstance();
               Intrinsics.checkNotNullExpressionValue(src, "src");
               Response<ResponseBody> response = sourceApi.fetch(src, iframe).execute();
               // The base for stream URLs comes from the request that produced the response. After
               // redirects, this can differ from src.
               String pageUrl = response.raw().request().url().url().toString();
               Intrinsics.checkNotNullExpressionValue(pageUrl, "request.raw().request.url.toUrl().toString()");
               ResponseBody streamBody = response.body();
               Intrinsics.checkNotNull(streamBody);
               parseStreams(streamBody.string(), pageUrl, emitter);
            }
         }
      } catch (Exception e) {
         // Only logs the error. Lists already emitted stay emitted, and this method never calls
         // onComplete.
         ErrorLogger.log(e);
      }
   }

   @Override
   public List<Episode> loadEpisodes(Anime anime, int page) {
      Intrinsics.checkNotNullParameter(anime, "anime");
      ArrayList<Episode> list = new ArrayList<>();
      // Every title is treated as a single episode that reuses the title id. The page argument is
      // ignored.
      list.add(new Episode(anime.getId(), "", null, null, null, 0, 0, null, 252, null));
      return list;
   }

   @Override
   public List<Anime> searchSync(String keyword, int page, String imdbId) {
      Intrinsics.checkNotNullParameter(keyword, "keyword");
      Intrinsics.checkNotNullParameter(imdbId, "imdbId");
      ArrayList<Anime> list = new ArrayList<>();
      try {
         // Spaces in the keyword become '+' before the search request. The page and imdbId
         // arguments are unused.
         ResponseBody body = Gostream.Api.DefaultImpls.search$default(Gostream.INSTANCE.getInstance(), StringsKt.replace(keyword, " ", "+", false), null, 2, null).execute().body();
         Intrinsics.checkNotNull(body);
         Iterable items = Jsoup.parse(body.string()).select("div.ml-item");
         Intrinsics.checkNotNullExpressionValue(items, "parse(Gostream.instance.\u2026   .select(\"div.ml-item\")");
         for (Element it : (Iterable<Element>) items) {
            String link = it.selectFirst("a").attr("href");
            String movieId = it.attr("data-movie-id");
            String title = it.selectFirst("h2").text();
            String yearText = it.selectFirst("div.jtip-top").text();
            Intrinsics.checkNotNullExpressionValue(yearText, "it.selectFirst(\"div.jtip-top\").text()");
            // The year is the four-digit match RegexUtils.firstMatch finds in the tooltip text.
            // The link goes first into Anime and the movie id further along.
            String year = RegexUtils.firstMatch(yearText, "\\d{4}");
            Intrinsics.checkNotNullExpressionValue(link, "link");
            Intrinsics.checkNotNullExpressionValue(title, "title");
            Intrinsics.checkNotNullExpressionValue(movieId, "movieId");
            AnimeSource source = getSource();
            list.add(new Anime(link, title, "", true, "", null, 0, null, null, null, null, year, null, false, null, null, movieId,
                  null, null, null, null, null, source, 0L, null, null, null, 129955808, null));
         }
      } catch (Exception e) {
         // A failure on one item ends the loop, but entries added before it are still returned.
         ErrorLogger.log(e);
      }
      return list;
   }

   // Builds the "u" query value of the stream URLs from the current time.
   public final String buildToken() {
      // The stamp is the millisecond clock plus a fixed suffix. For example, a clock of 1000 gives
      // "10008i7".
      String stamp = System.currentTimeMillis() + "8i7";
      Charset charset = Charsets.UTF_8;
      byte[] bytes = stamp.getBytes(charset);
      Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
      String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
      Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(\"${System\u2026eArray(), Base64.DEFAULT)");
      // trim removes the line break that Base64.DEFAULT puts at the end of its output before the
      // second encoding. So the token is the Base64 of the trimmed Base64 of the stamp.
      byte[] encodedBytes = StringsKt.trim(encoded).toString().getBytes(charset);
      Intrinsics.checkNotNullExpressionValue(encodedBytes, "this as java.lang.String).getBytes(charset)");
      String token = Base64.encodeToString(encodedBytes, Base64.DEFAULT);
      Intrinsics.checkNotNullExpressionValue(token, "encodeToString(Base64.en\u2026eArray(), Base64.DEFAULT)");
      return token;
   }

   /**
    * Gathers every stream on the page into one list and emits it exactly once, even when the list
    * is empty.
    */
   public final void parseStreams(String pageResponse, String pageUrl, ObservableEmitter<List<LinkPlay>> emitter) {
      ArrayList list = new ArrayList<>();
      try {
         String baseUrl = RegexUtils.baseUrl(pageUrl);
         // Each sd=[...] or hd=[...] assignment is parsed as a JSON array. The greedy .+ runs to
         // the last ] on the same line, because . does not match line breaks.
         Matcher matcher = Pattern.compile("(sd|hd)=(\\[.+\\])").matcher(pageResponse);
         while (matcher.find()) {
            JSONArray streams = new JSONArray(matcher.group(2));
            int length = streams.length();
            for (int i = 0; i < length; i++) {
               JSONObject stream = streams.getJSONObject(i);
               String name = stream.getString("name");
               int resolution = stream.getInt("res");
               // Each stream becomes baseUrl/m3u8/<name>.m3u8?u=<token>, with a new token per
               // stream. For example, name "720" gives baseUrl/m3u8/720.m3u8?u=...
               String url = baseUrl + "/m3u8/" + name + ".m3u8?u=" + buildToken();
               // The label is the source code in brackets followed by [HLS]. The stream's res
               // value is passed as the third argument.
               list.add(new LinkPlay(url, "[" + getSource().getAnimeSourceCode() + "][HLS]", resolution, 0, null, null, null, null,
                     false, null, null, null, null, null, null, null, 65528, null));
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
      // Sits outside the try, so after a parse error the emitter still receives whatever was
      // collected.
      emitter.onNext(list);
   }

   @Override
   public AnimeSource getSource() {
      return AnimeSource.GOSTREAM;
   }

   @Override
   public Anime resolveDetails(Anime anime) {
      Intrinsics.checkNotNullParameter(anime, "anime");
      // No extra details are fetched; the given object comes back unchanged.
      return anime;
   }
}
