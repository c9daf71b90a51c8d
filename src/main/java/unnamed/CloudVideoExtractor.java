/*
 * Scrapes playable video links from a page in two HTTP rounds. It fetches the page, copies seven
 * hidden form inputs into a POST back to the same URL, unpacks the packed eval script in the
 * reply, and reads a sources array from it. Each m3u8 source is then fetched, and every variant
 * stream line in it becomes a LinkPlay whose quality is the stream height. loadLinksAsync runs
 * this blocking work on the IO scheduler and hands the list to the callback on the Android main
 * thread. getApi builds one Retrofit client lazily and keeps it in the static api field.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import kotlin.text.StringsKt;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.LinkPlay;

public final class CloudVideoExtractor {

    /**
     * Static, so one client is shared by every caller once getApi has built it.
     */
    public static Api api;

    /**
     * The lock is on this object while api is static, so the single build holds when callers share
     * one object, as fetchLinks does through instance.
     */
    public final synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            String baseUrl = "https://cloudvideo.tv";
            builder.addInterceptor(new BaseUrlInterceptor(baseUrl));
            builder.addInterceptor(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // At level NONE the interceptor stays in the chain but logs nothing; raise the level
            // to see requests and responses.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(loggingInterceptor);
            // Retrofit needs a base URL, but every Api method here is given a full URL through
            // @Url, which takes its place.
            Retrofit retrofit =
                    new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(JsonConverterFactory.create())
                            .client(builder.build())
                            .build();
            api = retrofit.create(Api.class);
        }
        return api;
    }

    public void loadLinksAsync(
            String link,
            String label,
            String referer,
            CallbackListener callback
    ) {

        // fetchLinks catches every Exception and still emits, so the callback gets an empty or
        // partial list on failure; handleError sees only throwables that escape that catch, such
        // as Errors, or a throw from the callback.
        Observable.<List<LinkPlay>>create(it -> fetchLinks(link, referer, label, it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (list) -> deliverLinks(callback, list),
                        CloudVideoExtractor::handleError
                );
    }

    /**
     * Makes blocking network calls on the calling thread and always ends by emitting one list and
     * completing, unless a non-Exception throwable escapes.
     */
    private static void fetchLinks(
            String link,
            String referer,
            String label,
            ObservableEmitter<List<LinkPlay>> it
    ) {
        // Declared outside the try so links added before a failure are still emitted after the
        // catch.
        final List<LinkPlay> results = new ArrayList<>();
        try {
            // Retrofit returns a null body for an unsuccessful response; requireNonNull turns that
            // into an exception, and the catch ends the scrape with an empty list.
            Element document = Jsoup.parse(
                    Objects.requireNonNull(
                            instance
                                    .getApi()
                                    .fetchPage(link, referer)
                                    .execute()
                                    .body()
                    )
                            .string()
            );
            // selectFirst returns null when an input is missing, so if any of these seven fields
            // is absent, attr throws and no links are produced.
            String op = document.selectFirst("input[name=op]").attr("value"),
                    userLogin = document.selectFirst("input[name=usr_login]").attr("value"),
                    linkId = document.selectFirst("input[name=id]").attr("value"),
                    fname = document.selectFirst("input[name=fname]").attr("value"),
                    linkReferer = document.selectFirst("input[name=referer]").attr("value"),
                    hash = document.selectFirst("input[name=hash]").attr("value"),
                    imhuman = document.selectFirst("input[name=imhuman]").attr("value");

            // The values go into one key=value string in this field order, exactly as read from
            // the page.
            RequestBody requestBody = RegexUtils.formBody(
                    "op=" + op +
                            "&usr_login=" + userLogin +
                            "&id=" + linkId +
                            "&fname=" + fname +
                            "&referer=" + linkReferer +
                            "&hash=" + hash +
                            "&imhuman=" + imhuman
            );
            // Posts to the same link and sends that link as the Referer.
            String response = Objects.requireNonNull(
                    instance
                            .getApi()
                            .postForm(
                                    link,
                                    requestBody,
                                    link
                            )
                            .execute()
                            .body()
            )
                    .string();

            String packedScript = RegexUtils.firstMatch(response, "eval\\(function\\(.+");
            // A zero-length match is treated as no packed script: the empty list is emitted and
            // the method returns without error.
            if (packedScript.length() == 0) {
                it.onNext(results);
                it.onComplete();
                return;
            }
            String unpackData = new PackerUnpacker(packedScript).unpack();
            // Same handling when unpacking yields nothing.
            if (unpackData.length() == 0) {
                it.onNext(results);
                it.onComplete();
                return;
            }

            // [^\]]+ stops at the first closing bracket, so the captured text is the first
            // bracketed list after "sources:".
            String sources = RegexUtils.findGroup(unpackData, "sources:(\\[[^\\]]+\\])", 1);

            // The unpacked script has bare keys, so these two replacements quote src and type to
            // make valid JSON; for example [{src:"a.m3u8",type:"hls"}] becomes
            // [{"src":"a.m3u8","type":"hls"}].
            sources = StringsKt.replace(
                    sources,
                    "src:",
                    "\"src\":",
                    false
            );
            sources = StringsKt.replace(
                    sources,
                    "type:",
                    "\"type\":",
                    false
            );

            JSONArray data = new JSONArray(sources);
            int len = data.length();
            for (int i = 0; i < len; ++i) {
                JSONObject entry = data.getJSONObject(i);
                String src = entry.getString("src");
                // Sources whose URL lacks "m3u8" add nothing to the results.
                if (src.contains("m3u8")) {
                    // Fetches the playlist with the page link as Referer.
                    String m3u8 = Objects.requireNonNull(
                            instance
                                    .getApi()
                                    .fetchPage(src, link)
                                    .execute()
                                    .body()
                    )
                            .string();

                    // Each match is a stream-info line carrying RESOLUTION=WxH plus the line after
                    // it; group 1 is the height and group 2 the variant URI, so
                    // "RESOLUTION=1280x720" followed by "hd/index.m3u8" gives quality 720 and URI
                    // hd/index.m3u8.
                    String regex = "#EXT-X-STREAM-INF.+RESOLUTION=\\d+x(\\d+).*\\n(.+)";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(m3u8);
                    while (matcher.find()) {
                        // Resolves the variant URI against the playlist URL: a relative name
                        // replaces the last path segment of src, while an absolute URL is kept as
                        // it is.
                        String variantLink = new URL(new URL(src), matcher.group(2)).toString();
                        int quality = Integer.parseInt(matcher.group(1));
                        results.add(
                                new LinkPlay(
                                        variantLink,
                                        label,
                                        quality,
                                        0,
                                        link,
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
                                        65512,
                                        null
                                )
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; the list as built so far is emitted below.
            ErrorLogger.log(e);
        }
        it.onNext(results);
        it.onComplete();
    }

    /**
     * Runs on the main thread because of observeOn in loadLinksAsync.
     */
    private static void deliverLinks(CallbackListener callback, List<LinkPlay> list) {
        callback.onResult(list);
    }

    /**
     * Wraps the throwable so the logger receives an Exception.
     */
    private static void handleError(Throwable it) {
        Exception e = new Exception(it);
        ErrorLogger.log(e);
    }

    /**
     * The shared object whose getApi is used by fetchLinks.
     */
    public static final CloudVideoExtractor instance = new CloudVideoExtractor();

    /**
     * Each call takes its target as a full URL and sets the Referer header explicitly.
     */
    public interface Api {
        @GET
        public Call<ResponseBody> fetchPage(
                @Url String page,
                @Header("Referer") String referer
        );

        @POST
        public Call<ResponseBody> postForm(
                @Url String page,
                @Body RequestBody body,
                @Header("Referer") String referer
        );
    }
}
