package unnamed;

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

/**
 * Scrapes play links from a cloudvideo.tv page. It reads the page's hidden form, posts it back,
 * unpacks the packed script in the reply and turns each HLS variant into a LinkPlay.
 */
public final class CloudVideoExtractor {

    /**
     * Shared by all instances and built lazily by getApi.
     */
    public static Api api;

    /**
     * Synchronized so that concurrent first calls build one client; every later call returns the
     * cached api.
     */
    public final synchronized Api getApi() {
        if (api == null) {
            ls1.a_2 builder = new ls1.a_2();
            String baseUrl = "https://cloudvideo.tv";
            builder.a(new BaseUrlInterceptor(baseUrl));
            builder.a(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
            // The interceptor is attached with level NONE, so it records nothing.
            loggingInterceptor.c(HttpLoggingInterceptor.Level.NONE);
            builder.a(loggingInterceptor);
            ua2 retrofit =
                    new ua2.b()
                            .c(baseUrl)
                            .a(fb2.d())
                            .g(builder.b())
                            .e();
            api = retrofit.b(Api.class);
        }
        return api;
    }

    /**
     * fetchLinks catches its own exceptions and emits a list, possibly empty. handleError only
     * logs and never calls the callback.
     */
    public void loadLinksAsync(
            String link,
            String label,
            String referer,
            CallbackListener callback
    ) {

        j41.<List<LinkPlay>>b(it -> fetchLinks(link, referer, label, it))
                .v(t81.d())
                .j(v41.a())
                .r(
                        (list) -> deliverLinks(callback, list),
                        CloudVideoExtractor::handleError
                );
    }

    /**
     * Always emits exactly one list and then completes. After a caught exception it emits whatever
     * was collected before the failure.
     */
    private static void fetchLinks(
            String link,
            String referer,
            String label,
            k41<List<LinkPlay>> it
    ) {
        final List<LinkPlay> results = new ArrayList<>();
        try {
            // requireNonNull turns a missing response body into an exception, which the catch
            // below turns into an empty result.
            Element document = Jsoup.parse(
                    Objects.requireNonNull(
                            instance
                                    .getApi()
                                    .fetchPage(link, referer)
                                    .execute()
                                    .a()
                    )
                            .s()
            );
            String op = document.a1("input[name=op]").g("value"),
                    usLogin = document.a1("input[name=usr_login]").g("value"),
                    linkId = document.a1("input[name=id]").g("value"),
                    fname = document.a1("input[name=fname]").g("value"),
                    linkReferer = document.a1("input[name=referer]").g("value"),
                    hash = document.a1("input[name=hash]").g("value"),
                    imhuman = document.a1("input[name=imhuman]").g("value");

            // The hidden form values go back in the same order they were read, and the page link
            // is sent as the Referer.
            ns1 requestBody = RegexUtils.formBody(
                    "op=" + op +
                            "&usr_login=" + usLogin +
                            "&id=" + linkId +
                            "&fname=" + fname +
                            "&referer=" + linkReferer +
                            "&hash=" + hash +
                            "&imhuman=" + imhuman
            );
            String response = Objects.requireNonNull(
                    instance
                            .getApi()
                            .postForm(
                                    link,
                                    requestBody,
                                    link
                            )
                            .execute()
                            .a()
            )
                    .s();

            // No packed script means nothing to extract, so the empty list is emitted without
            // raising.
            String re = RegexUtils.firstMatch(response, "eval\\(function\\(.+");
            if (!(re.length() > 0)) {
                it.onNext(results);
                it.onComplete();
                return;
            }
            // An empty unpack result is treated the same as a missing script.
            String unpackData = new ScriptUnpacker(re).unpack();
            if (!(unpackData.length() > 0)) {
                it.onNext(results);
                it.onComplete();
                return;
            }

            // Group 1 is the array literal after "sources:", e.g. [{src:"a.m3u8",type:"x"}].
            String sources = RegexUtils.findGroup(unpackData, "sources:(\\[[^\\]]+\\])", 1);

            // Quotes the bare key, so src:"a.m3u8" becomes "src":"a.m3u8".
            sources = rg1.w(
                    sources,
                    "src:",
                    "\"src\":",
                    false,
                    4,
                    null
            );
            sources = rg1.w(
                    sources,
                    "type:",
                    "\"type\":",
                    false,
                    4,
                    null
            );

            JSONArray data = new JSONArray(sources);
            int len = data.length();
            for (int i = 0; i < len; ++i) {
                JSONObject entry = data.getJSONObject(i);
                String src = entry.getString("src");
                // Only sources whose URL contains m3u8 are expanded; other entries add nothing.
                if (src.contains("m3u8")) {
                    String m3u8 = Objects.requireNonNull(
                            instance
                                    .getApi()
                                    .fetchPage(src, link)
                                    .execute()
                                    .a()
                    )
                            .s();

                    // Each stream tag with a RESOLUTION is followed by its variant URI on the next
                    // line. For RESOLUTION=1280x720 the height 720 is group 1 and the next line is
                    // group 2.
                    String regex = "#EXT-X-STREAM-INF.+RESOLUTION=\\d+x(\\d+).+\\n(.+)";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(m3u8);
                    while (matcher.find()) {
                        String chunkLink = matcher.group(2);
                        // If the digits overflow an int, parsing throws and the scan stops,
                        // keeping the variants already added.
                        int efBits = Integer.parseInt(matcher.group(1));
                        results.add(
                                new LinkPlay(
                                        chunkLink,
                                        label,
                                        efBits,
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
            ErrorLogger.log(e);
        }
        // Reached both after success and after a caught exception.
        it.onNext(results);
        it.onComplete();
    }

    private static void deliverLinks(CallbackListener callback, List<LinkPlay> list) {
        callback.onResult(list);
    }

    /**
     * Errors from the chain are only logged, and the callback is not invoked.
     */
    private static void handleError(Throwable it) {
        Exception e = new Exception(it);
        ErrorLogger.log(e);
    }

    public static final CloudVideoExtractor instance = new CloudVideoExtractor();

    /**
     * Each call takes a full URL and the value to send in its Referer header.
     */
    public interface Api {
        @ob2
        public fa2<ps1> fetchPage(
                @hc2 String page,
                @rb2("Referer") String referer
        );

        @xb2
        public fa2<ps1> postForm(
                @hc2 String page,
                @jb2 ns1 body,
                @rb2("Referer") String referer
        );
    }
}
