/*
 * Scrapes the AnimeHay site for category links, movie listings, search results, anime details and
 * playable stream links for an episode. Every request goes through the AnimeHay.INSTANCE API and
 * blocks with execute(), so the thread that subscribes, or that calls searchSync, resolveDetails
 * or emitLinksForEpisode, is the one that waits. Listing and detail pages are parsed by
 * AnimeHayParser. Link resolution starts in emitLinksForEpisode, which sends each iframe URL on
 * the episode page to parseEmbedLinks, parseM3u8Links or parseLotusLinks, or emits it directly,
 * and then always runs parseSources on the raw page. Each of these pushes its own lists to the
 * same emitter, so one episode can produce several lists.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.CategorySection;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Most failures are caught, logged or printed, and turned into empty or partial results instead of
 * errors, so subscribers see fewer links or items rather than an onError.
 */
public final class AnimeHaySource extends AnimeLoader
{
    /**
     * The scrape is deferred to fetchCategories until subscription, and the emitter gets one list
     * followed by completion.
     */
    @Override
    public Observable<List<CategorySection>> getCategories()
    {
        return Observable.create(it -> AnimeHaySource.fetchCategories( AnimeHaySource.this, it));
    }
    /**
     * Any network or parse failure is logged and keeps the categories collected before it, so the
     * subscriber still gets a possibly partial or empty list and then completion, never an error.
     */
    public static final void fetchCategories(AnimeHaySource owner, ObservableEmitter it) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        ArrayList categoriesList = new ArrayList();
        try {
            AnimeHay animeHay = AnimeHay.INSTANCE;
            // The ~= selector is a regex match on href, so only anchors inside the dropdown menu
            // whose href contains /the-loai/ become categories. Each href is kept exactly as the
            // page gives it.
            Iterable anchors = Jsoup.parse(CallExtensionsKt.executeBody(animeHay.getApi().fetchUrl(animeHay.getAPI_URL()))).select("div.dropdown-menu").select("a[href~=/the-loai/]");
            Intrinsics.checkNotNullExpressionValue(anchors, "parse(AnimeHay.instance.\u2026ct(\"a[href~=/the-loai/]\")");
            Iterator anchor = anchors.iterator();
            while (anchor.hasNext()) {
                Element element = (Element) anchor.next();
                String link = element.attr("href");
                String name = element.text();
                // The href and the anchor text are the first two values, together with a category
                // model from ModelFactory and this source.
                AnimeItem animeItem = new AnimeItem(link, name, ModelFactory.createCategory(), owner.getSource());
                categoriesList.add(new CategorySection(animeItem));
            }
        }
        catch (Exception e) {
            ErrorLogger.logError(e);
        }
        it.onNext(categoriesList);
        it.onComplete();
    }

    @Override
    public Observable<Anime> fetchLatest() {
        // Emits at most one Anime: the first entry parsed from the /phim-bo listing. An empty
        // listing or any failure completes with no items.
        return Observable.create(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            try {
                Response<ResponseBody> response = AnimeHay.INSTANCE.getApi().fetchPage(AnimeHay.INSTANCE.getAPI_URL() + "/phim-bo", AnimeHay.INSTANCE.getAPI_URL()).execute();
                ResponseBody pageResponse = (ResponseBody)response.body();
                // Retrofit returns a null body for an unsuccessful response, so that case throws
                // here and is handled by the catch below.
                Intrinsics.checkNotNull(pageResponse);
                List list = AnimeHayParser.parseMovieList(pageResponse.string());
                if (!list.isEmpty()) {
                    it.onNext((Anime) list.get(0));
                }
            }
            catch (Exception e) {
                ErrorLogger.log(e);
            }
            it.onComplete();
        });
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.ANIMEHAY;
    }

    /**
     * Lists titles from one category of the given anime, chosen by randomCategory, with the work
     * deferred until subscription.
     */
    @Override
    public Observable<List<Anime>> fetchAnimeList(final Anime anime) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        Observable r = Observable.create(it -> AnimeHaySource.loadCategoryAnimes(anime, it));
        Intrinsics.checkNotNullExpressionValue(r, "create {\n            val\u2026it.onComplete()\n        }");
        return r;
    }
    /**
     * Emits one list and then completes. The list is the parsed category page, or an empty list
     * when there is no category or the fetch or parse throws.
     */
    public static final void loadCategoryAnimes(final Anime anime, final ObservableEmitter it) {
        Intrinsics.checkNotNullParameter(anime, "$anime");
        Intrinsics.checkNotNullParameter(it, "it");
        AnimeItem categoryItem = anime.randomCategory();
        if (categoryItem != null) {
            try {
                Response<ResponseBody> response = AnimeHay.INSTANCE.getApi().fetchPage(categoryItem.getId(), AnimeHay.INSTANCE.getAPI_URL()).execute();
                ResponseBody pageResponse = (ResponseBody)response.body();
                Intrinsics.checkNotNull(pageResponse);
                it.onNext(AnimeHayParser.parseMovieList(pageResponse.string()));
            }
            catch (Exception e) {
                e.printStackTrace();
                it.onNext(CollectionsKt.emptyList());
            }
        }
        else it.onNext(new ArrayList());
        it.onComplete();
    }

    /**
     * The emitter is never completed here. Any exception is logged and stops the rest of the
     * method, including the later parseSources pass.
     */
    @Override
    public void emitLinksForEpisode(final Episode episode, final Anime anime, final ObservableEmitter<List<LinkPlay>> emitter) {
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(anime, "anime");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {
            Response<ResponseBody> response = AnimeHay.INSTANCE.getApi().fetchPage(episode.getLink(), episode.getLink()).execute();
            ResponseBody bodyResponse = (ResponseBody)response.body();
            Intrinsics.checkNotNull(bodyResponse);
            String body = bodyResponse.string();
            // Each match is one iframe tag through its closing tag, as long as no '<' appears
            // inside it. Every match is handled on its own, so a page with several players adds
            // several lists.
            Pattern iframeRegex = Pattern.compile("<iframe[^<]+<\\/iframe>");
            Matcher matcher = iframeRegex.matcher(body);
            while (matcher.find()) {
                String iframeData = matcher.group();
                Intrinsics.checkNotNullExpressionValue(iframeData, "iframeData");
                // Takes the src attribute value. An iframe without one gives an empty string,
                // which the length check below skips.
                String embedUrl = RegexUtils.findGroup(iframeData, "src=\"([^\"]+)", 1, "");
                String src2;
                // relative src: prefix the episode page's host
                if (StringsKt.startsWith(embedUrl, "/", false)) {
                    src2 = RegexUtils.baseUrl(episode.getLink());
                    embedUrl = Intrinsics.stringPlus(src2, embedUrl);
                }
                ErrorLogger.log("ANIMEHAY", embedUrl);
                if (embedUrl.length() == 0) {
                    continue;
                }
                // The branches are tested in a fixed order: a /play/<id> path, then cca.php,
                // ojist, lotus, and finally a link= parameter. A URL that fits several of them
                // takes only the first, and a URL that fits none emits nothing.
                if (RegexUtils.findGroup(embedUrl, "\\/play\\/([^\\/]+)", 1, "").length() > 0) {
                    this.parseEmbedLinks(embedUrl, episode.getLink(), emitter);
                }
                else if (StringsKt.contains(embedUrl, "cca.php", false)) {
                    // Reads the player's data-file attribute from the cca.php page. A file ending
                    // in m3u8 goes to parseM3u8Links with the embed URL. A file ending in mp4 is
                    // emitted as a single DR link, and anything else emits nothing.
                    Response<ResponseBody> ccaOkUrlResponse = AnimeHay.INSTANCE.getApi().fetchPage(embedUrl, episode.getLink()).execute();
                    ResponseBody ccaOkHtmlResponse = (ResponseBody)ccaOkUrlResponse.body();
                    Intrinsics.checkNotNull(ccaOkHtmlResponse);
                    Element playerDetail = Jsoup.parse(ccaOkHtmlResponse.string()).selectFirst("div.videoplayerDetail");
                    if (playerDetail != null) {
                        String file = playerDetail.attr("data-file");
                        Intrinsics.checkNotNullExpressionValue(file, "file");
                        if (file.length() > 0) {
                            if (StringsKt.endsWith(file, "m3u8", false)) {
                                this.parseM3u8Links(file, embedUrl, emitter);
                            }
                            else if (StringsKt.endsWith(file, "mp4", false)) {
                                emitter.onNext(CollectionsKt.listOf(new LinkPlay(file, Intrinsics.stringPlus(Intrinsics.stringPlus("[", this.getSource().getAnimeSourceCode()), "][DR]"), 0, 0, null, null, null, null, false, null, null, null, UserAgentProvider.userAgent(false), null, null, null, 61436, null)));
                            }
                        }
                    }
                }
                else if (StringsKt.contains(embedUrl, "ojist", false)) {
                    Response<ResponseBody> ojistHtmlResponse = AnimeHay.INSTANCE.getApi().fetchPage(embedUrl, episode.getLink()).execute();
                    // The URL of the last request after redirects comes from the raw OkHttp
                    // response. That host, not the iframe's, is used to complete relative paths,
                    // and the URL is also passed with the link.
                    String ojistUrl = ojistHtmlResponse.raw().request().url().url().toString();
                    Intrinsics.checkNotNullExpressionValue(ojistUrl, "callIframe.raw().request.url.toUrl().toString()");
                    ResponseBody ojistUrlResponse = (ResponseBody)ojistHtmlResponse.body();
                    Intrinsics.checkNotNull(ojistUrlResponse);
                    String file = RegexUtils.findGroup(ojistUrlResponse.string(), "file\"[^\"]+\"([^\"]+)", 1);
                    // relative file path: prefix the host of the final iframe url
                    src2 = Intrinsics.stringPlus(StringsKt.startsWith(file, "http", false) ? "" : RegexUtils.firstMatch(ojistUrl, "https?:\\/\\/[^\\/]+"), file);
                    String s1 = "[";
                    String lab = s1 = Intrinsics.stringPlus(s1, this.getSource().getAnimeSourceCode());
                    lab = Intrinsics.stringPlus(lab, "][DR]");
                    emitter.onNext(CollectionsKt.listOf(new LinkPlay(src2, lab, 0, 0, ojistUrl, null, null, null, false, null, null, null, null, null, null, null, 65516, null)));
                }
                else if (new Regex("lotus").containsMatchIn(embedUrl)) {
                    if (StringsKt.endsWith(embedUrl, "m3u8", false)) {
                        this.parseM3u8Links(embedUrl, episode.getLink(), emitter);
                    }
                    else if (!StringsKt.endsWith(embedUrl, ".mp4", false)) {
                        this.parseLotusLinks(embedUrl, episode.getLink(), emitter);
                    }
                }
                else if (RegexUtils.findGroup(embedUrl, "link=(.+)", 1).length() > 0) {
                    ErrorLogger.log("ANIMEHAY EMBED", embedUrl);
                    // the real link is passed Base64-encoded in the "link" parameter
                    String linkEncoded = RegexUtils.findGroup(embedUrl, "link=(.+)", 1);
                    // Input that isn't valid Base64 throws, and the
                    // outer catch then stops the whole episode.
                    byte[] linkDecoded = Base64.decode(linkEncoded, Base64.DEFAULT);
                    Intrinsics.checkNotNullExpressionValue(linkDecoded, "decode(linkEncoded, Base64.DEFAULT)");
                    Charset forName = Charsets.UTF_8;
                    // The decoded bytes are read as UTF-8. A lotus m3u8 is expanded by
                    // parseM3u8Links. Every other result is emitted as one DR link with a fixed
                    // quality of 720.
                    String link = new String(linkDecoded, forName);
                    if (StringsKt.contains(link, "lotus", false)) {
                        if (StringsKt.endsWith(link, "m3u8", false)) {
                            this.parseM3u8Links(link, episode.getLink(), emitter);
                        }
                        else {
                            emitter.onNext(CollectionsKt.listOf(new LinkPlay(link, Intrinsics.stringPlus(Intrinsics.stringPlus("[", this.getSource().getAnimeSourceCode()), "][DR]"), 720, 0, null, null, null, null, false, null, null, null, null, null, null, null, 65528, null)));
                        }
                    }
                    else {
                        emitter.onNext(CollectionsKt.listOf(new LinkPlay(link, Intrinsics.stringPlus(Intrinsics.stringPlus("[", this.getSource().getAnimeSourceCode()), "][DR]"), 720, 0, null, null, null, null, false, null, null, null, null, null, null, null, 65528, null)));
                    }
                }
            }
            // This runs on the whole episode page after the iframe loop, whether or not any iframe
            // gave links, so players configured inline in the page still yield links.
            this.parseSources(body, episode.getLink(), emitter);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Makes no request and ignores page. It returns whatever episodes the anime already holds.
     */
    @Override
    public List<Episode> loadEpisodes(final Anime anime, final int page) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        return anime.getEpisodes();
    }

    /**
     * Fetches the page at the anime's id, lets AnimeHayParser.fillAnimeDetail build the result,
     * and returns the input anime unchanged on any failure.
     */
    @Override
    public Anime resolveDetails(final Anime anime) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        try {
            Response<ResponseBody> response = AnimeHay.INSTANCE.getApi().fetchPage(anime.getId(), AnimeHay.INSTANCE.getAPI_URL()).execute();
            ResponseBody pageResponse = (ResponseBody)response.body();
            Intrinsics.checkNotNull(pageResponse);
            return AnimeHayParser.fillAnimeDetail(pageResponse.string(), anime);
        }
        catch (Exception e) {
            e.printStackTrace();
            return anime;
        }
    }

    /**
     * Tries three inline player formats in order and uses only the first that matches: quoted mp4
     * "file" entries, a "source" JSON array, then a "sources" array. Any failure, such as
     * malformed JSON, is printed and emits nothing.
     */
    public final void parseSources(final String body, final String referer, final ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            // The test and the loop use the same pattern, so a list emitted here holds at least
            // one link. Each capture runs greedily to the last .mp4" on its line.
            if (RegexUtils.findGroup(body, "file\\\": \\\"(.+\\.mp4)\"", 1, "").length() > 0) {
                ArrayList list = new ArrayList();
                Pattern regex = Pattern.compile("file\\\": \\\"(.+\\.mp4)\"");
                Matcher matcher = regex.matcher(body);
                while (matcher.find()) {
                    String file = matcher.group(1);
                    Intrinsics.checkNotNullExpressionValue(file, "file");
                    String lab = "";
                    String s1 = "[";
                    lab = Intrinsics.stringPlus(s1, AnimeSource.ANIMEHAY.getAnimeSourceCode());
                    lab = Intrinsics.stringPlus(lab, "][DR]");
                    String a = UserAgentProvider.userAgent(false);
                    list.add(new LinkPlay(file, lab, 0, 0, null, null, null, null, false, null, null, null, a, null, null, null, 61436, null));
                }
                emitter.onNext(list);
            }
            else if (RegexUtils.findGroup(body, "source[^\\[\\]]+(\\[\\{[^\\[\\]]+\\])", 1).length() > 0) {
                String source = RegexUtils.findGroup(body, "source[^\\[\\]]+(\\[\\{[^\\[\\]]+\\])", 1);
                // The array is escaped inside the page text, so each \" is turned back into "
                // before JSONArray parses it.
                source = StringsKt.replace(source, "\\\"", "\"", false);
                JSONArray jsonArray = new JSONArray(source);
                ArrayList sourceLinks = new ArrayList();
                final int length = jsonArray.length();
                int i = 0;
                if (0 < length) {
                    do {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String sourceFile = obj.getString("file");
                        String label = obj.getString("label");
                        Intrinsics.checkNotNullExpressionValue(label, "obj.getString(\"label\")");
                        // The digits before "p" in the label give the quality, so "720p" gives
                        // 720. A label without them falls back to 360.
                        int quality = Integer.parseInt(RegexUtils.findGroup(label, "(\\d+)p", 1, "360"));
                        Intrinsics.checkNotNullExpressionValue(sourceFile, "file");
                        String sourceLabel = Intrinsics.stringPlus(Intrinsics.stringPlus("[", this.getSource().getAnimeSourceCode()), "][DR]");
                        // Each link carries the given referer and "bytes=0-", the HTTP Range form
                        // meaning the whole file from byte zero.
                        sourceLinks.add(new LinkPlay(sourceFile, sourceLabel, quality, 0, referer, null, null, null, false, null, "bytes=0-", null, null, null, null, null, 64488, null));
                    } while (++i < length);
                }
                emitter.onNext(sourceLinks);
            }
            else {
                // The capture may span several lines. When nothing matches, the empty string makes
                // the JSONArray constructor throw, which the catch handles.
                String sourcesJson = RegexUtils.findGroup(body, "sources\\\": (\\[(\\n|[^\\]])+\\])", 1, "");
                JSONArray sourcesArray = new JSONArray(sourcesJson);
                String firstFile = sourcesArray.getJSONObject(0).getString("file");
                Intrinsics.checkNotNullExpressionValue(firstFile, "file");
                // Only the first entry is checked, and only an m3u8 file emits anything. Any other
                // file type emits nothing.
                if (StringsKt.endsWith(firstFile, "m3u8", false)) {
                    this.parseM3u8Links(firstFile, referer, emitter);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void parseEmbedLinks(String origin, final String referer, final ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            AnimeHay animeHay = AnimeHay.INSTANCE;
            String src = animeHay.getApi().fetchPage(origin, referer).execute().raw().request().url().url().toString();
            Intrinsics.checkNotNullExpressionValue(src, "callEmbedHtmlUrl.raw().r\u2026st.url.toUrl().toString()");
            if (src.length() > 0) {
                String domain = RegexUtils.firstMatch(src, "https?:\\/\\/[^\\/]+");
                // The lookbehind takes everything after the first "id=" to the end of the URL,
                // including any later parameters.
                String id = RegexUtils.firstMatch(src, "(?<=id\\=).+");
                String sourceUrl = domain + "/hls/" + id + "/" + id + ".playlist.m3u8";
                Response<ResponseBody> callHlsUrl = animeHay.getApi().fetchPage(sourceUrl, src).execute();
                // Requires BANDWIDTH to come directly before RESOLUTION and a \n line end.
                // Playlists with other attributes between them, or with \r\n line ends, give an
                // empty list.
                Pattern hlsRegex = Pattern.compile("#EXT-X-STREAM-INF:BANDWIDTH=\\d+,RESOLUTION=\\d+x(\\d+)\\n(.+)");
                ResponseBody hlsInfo = (ResponseBody)callHlsUrl.body();
                Intrinsics.checkNotNull(hlsInfo);
                Matcher hlsMatcher = hlsRegex.matcher(hlsInfo.string());
                ArrayList list = new ArrayList();
                while (hlsMatcher.find()) {
                    String resolution = hlsMatcher.group(1);
                    Intrinsics.checkNotNullExpressionValue(resolution, "matcher.group(1)");
                    int quality = Integer.parseInt(resolution);
                    // The variant line is appended straight to the scheme and host, so only
                    // variant paths starting with '/' produce working URLs.
                    String m3u8 = Intrinsics.stringPlus(domain, hlsMatcher.group(2));
                    String lab = "";
                    String s1 = "[";
                    lab = Intrinsics.stringPlus(s1, AnimeSource.ANIMEHAY.getAnimeSourceCode());
                    lab = Intrinsics.stringPlus(lab, "][P2P]");
                    list.add(new LinkPlay(m3u8, lab, quality, 0, src, null, null, null, false, null, null, null, null, null, null, null, 65512, null));
                }
                emitter.onNext(list);
            }
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Emits exactly one list, because onNext comes after the catch. A failed fetch or parse gives
     * an empty list, and a failure halfway through gives the variants found so far. A URL
     * containing "lotus" is fetched with the lotus site as the second fetchPage argument, and any
     * other URL uses fetchUrl.
     */
    public final void parseM3u8Links(String m3u8, final String episodeUrl, final ObservableEmitter<List<LinkPlay>> emitter) {
        ArrayList list = new ArrayList();
        try {
            Response<ResponseBody> playlistUrl = StringsKt.contains(m3u8, "lotus", false) ? AnimeHay.INSTANCE.getApi().fetchPage(m3u8, "https://lotus.vn").execute() : AnimeHay.INSTANCE.getApi().fetchUrl(m3u8).execute();
            // Unlike the pattern in parseEmbedLinks, this one allows any attributes before
            // RESOLUTION. Variant lines are used as written, so relative variant paths stay
            // relative.
            Pattern regex = Pattern.compile("#EXT-X-STREAM-INF.+RESOLUTION=\\d+x(\\d+)\\n(.+)");
            ResponseBody pageResponse = (ResponseBody)playlistUrl.body();
            Intrinsics.checkNotNull(pageResponse);
            Matcher matcher = regex.matcher(pageResponse.string());
            while (matcher.find()) {
                String resolution = matcher.group(1);
                Intrinsics.checkNotNullExpressionValue(resolution, "matcher.group(1)");
                // For example, RESOLUTION=1920x1080 gives a quality of 1080.
                int quality = Integer.parseInt(resolution);
                String fileM3u8 = matcher.group(2);
                Intrinsics.checkNotNullExpressionValue(fileM3u8, "fileM3u8");
                String lab = "";
                String s1 = "[";
                lab = Intrinsics.stringPlus(s1, AnimeSource.ANIMEHAY.getAnimeSourceCode());
                lab = Intrinsics.stringPlus(lab, "][ST]");
                String a = UserAgentProvider.userAgent(false);
                LinkPlay link = new LinkPlay(fileM3u8, lab, quality, 0, null, null, null, null, false, null, null, null, a, null, null, null, 61432, null);
                // Variants on a lotuscdn host get the lotus site as both referer and origin. All
                // other variants keep only the shared user agent.
                if (StringsKt.contains(fileM3u8, "lotuscdn", false)) {
                    link.setReferer("https://lotus.vn");
                    link.setOrigin("https://lotus.vn");
                }
                list.add(link);
            }
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
        emitter.onNext(list);
    }

    /**
     * Looks in the page for an absolute m3u8 URL after "link". When there is none, it falls back
     * to the player's data-file attribute. The result goes to parseM3u8Links, which does the fetch
     * and the emit.
     */
    public final void parseLotusLinks(final String url, final String episodeUrl, final ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            Response<ResponseBody> response = AnimeHay.INSTANCE.getApi().fetchUrl(url).execute();
            ResponseBody pageResponse = (ResponseBody)response.body();
            Intrinsics.checkNotNull(pageResponse);
            String html = pageResponse.string();
            String m3u8 = RegexUtils.findGroup(html, "link.+(http.+\\.m3u8)", 1);
            if (m3u8.length() == 0) {
                Element videoElement = Jsoup.parse(html).selectFirst("div.videoplayerDetail");
                if (videoElement != null) {
                    m3u8 = videoElement.attr("data-file");
                    Intrinsics.checkNotNullExpressionValue(m3u8, "videoplayerDetail.attr(\"data-file\")");
                }
            }
            this.parseM3u8Links(m3u8, url, emitter);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public long getTimeoutMillis() {
        return 0L;
    }

    /**
     * Turns the keyword into the search slug, so "One Piece" becomes "one-piece", and parses the
     * result page. Neither page nor imdbId is sent. Any failure returns an empty list.
     */
    @Override
    public List<Anime> searchSync(final String keyword, final int page, final String imdbId) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");
        try {
            AnimeHay.Api api = AnimeHay.INSTANCE.getApi();
            String s = keyword.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(s, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // search slug: lower case, spaces replaced by dashes
            s = StringsKt.replace(s, " ", "-", false);
            final String body = CallExtensionsKt.executeBody(AnimeHay.Api.DefaultImpls.fetchSearch(api, s, null, 2, null));
            return AnimeHayParser.parseMovieList(body);
        }
        catch (Exception e) {
            e.printStackTrace();
            return CollectionsKt.emptyList();
        }
    }
}
