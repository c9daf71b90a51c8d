package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Fetches a vidcloud9 page and adds one LinkPlay per entry in its sources array.
 */
public final class VidCloud9Extractor {

    public static Api api;

    public final synchronized Api getApi() {
        if (api == null) {
            ls1.a_2 builder = new ls1.a_2();
            String baseUrl = "https://vidcloud9.com";
            builder.a(new BaseUrlInterceptor(baseUrl));
            builder.a(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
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

    public void loadSourcesAsync(String link, String label, CallbackListener callback) {
        j41.<List<LinkPlay>>b(it -> loadSources(link, label, it))
                .v(t81.d())
                .j(v41.a())
                .r(
                        (list) -> deliverSources(callback, list),
                        VidCloud9Extractor::handleError
                );
    }

    /**
     * onNext is reached only if every step succeeds. After any exception only onComplete is
     * called, with no list.
     */
    private static void loadSources(
            String link,
            String label,
            k41<List<LinkPlay>> it
    ) {
        try {
            String response = Objects.requireNonNull(
                    instance
                            .getApi()
                            .fetchSources(link)
                            .execute()
                            .a()
            )
                    .s();


            // The greedy .+ runs to the last ] on the line. If nothing matches the result is "",
            // and the JSONArray constructor then throws into the catch.
            String sources = RegexUtils.findGroup(response, "sources:(\\[.+\\])", 1, "");
            // These replacements quote the bare keys file, type and label.
            sources = rg1.w(
                    sources,
                    "file:", "\"file\":",
                    false, 4, null
            );
            sources = rg1.w(
                    sources,
                    "type:", "\"type\":",
                    false, 4, null
            );

            sources = rg1.w(
                    sources,
                    "label:", "\"label\":",
                    false, 4, null
            );

            // Turns every single quote into a double quote, e.g. 'hls' becomes "hls". This also
            // changes any apostrophe inside a value.
            sources = rg1.w(
                    sources,
                    "'", "\"",
                    false, 4, null
            );

            ErrorLogger.log("VIDCLOUD9", sources);

            JSONArray data = new JSONArray(sources);
            List<LinkPlay> results = new ArrayList<>();
            int len = data.length();
            for (int i = 0; i < len; ++i) {
                JSONObject json = data.getJSONObject(i);
                // getString throws if an entry lacks file, which discards the whole list. The
                // height argument stays 0 because no resolution is parsed here.
                String src = json.getString("file");
                results.add(
                        new LinkPlay(
                                src,
                                label,
                                0,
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
                                65516,
                                null
                        )
                );
            }
            it.onNext(results);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        it.onComplete();
    }

    private static void deliverSources(CallbackListener callback, List<LinkPlay> list) {
        callback.onResult(list);
    }

    private static void handleError(Throwable it) {
        Exception e = new Exception(it);
        ErrorLogger.log(e);
    }

    public static final VidCloud9Extractor instance = new VidCloud9Extractor();

    public interface Api {
        @ob2
        public fa2<ps1> fetchSources(
                @hc2 String video
        );
    }
}
