/*
 * Fetches a page from a full URL, cuts the sources array out of its script text, rewrites the
 * JavaScript object syntax as JSON, and turns each entry's file into a LinkPlay with quality 0.
 * loadSourcesAsync runs the blocking work on the IO scheduler and passes the list to the callback
 * on the Android main thread. getApi builds the Retrofit client once and keeps it in the static
 * api field, with instance as the shared entry point.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.vc.gogomovies.model.LinkPlay;

public final class VidCloud9Extractor {

    public static Api api;

    /**
     * The lock is on this object while api is static; the single build holds when callers share
     * instance, as loadSources does.
     */
    public final synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            String baseUrl = "https://vidcloud9.com";
            builder.addInterceptor(new BaseUrlInterceptor(baseUrl));
            builder.addInterceptor(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(loggingInterceptor);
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

    /**
     * On failure no list is emitted, because onNext sits inside the try, so the callback is not
     * called at all, though the stream still completes.
     */
    public void loadSourcesAsync(String link, String label, CallbackListener callback) {
        Observable.<List<LinkPlay>>create(it -> loadSources(link, label, it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (list) -> deliverSources(callback, list),
                        VidCloud9Extractor::handleError
                );
    }

    private static void loadSources(
            String link,
            String label,
            ObservableEmitter<List<LinkPlay>> it
    ) {
        try {
            String response = Objects.requireNonNull(
                    instance
                            .getApi()
                            .fetchSources(link)
                            .execute()
                            .body()
            )
                    .string();


            // The greedy .+ runs to the last "]" it can reach on the line, so text after the array
            // on that line can be swept into the capture.
            String sources = RegexUtils.findGroup(response, "sources:(\\[.+\\])", 1, "");
            // This replacement and the three after it turn JavaScript literals into JSON, so
            // {file:'x',label:'hd'} becomes {"file":"x","label":"hd"}; the last one turns every
            // single quote into a double quote.
            sources = StringsKt.replace(
                    sources,
                    "file:", "\"file\":",
                    false
            );
            sources = StringsKt.replace(
                    sources,
                    "type:", "\"type\":",
                    false
            );

            sources = StringsKt.replace(
                    sources,
                    "label:", "\"label\":",
                    false
            );

            sources = StringsKt.replace(
                    sources,
                    "'", "\"",
                    false
            );

            // Logs the rewritten text before parsing, so it can be checked against any parse
            // error.
            ErrorLogger.debug("VIDCLOUD9", sources);

            JSONArray data = new JSONArray(sources);
            List<LinkPlay> results = new ArrayList<>();
            int len = data.length();
            for (int i = 0; i < len; ++i) {
                JSONObject json = data.getJSONObject(i);
                // Only file is read; type and label are quoted just so the array parses. getString
                // throws if an entry has no file, and then nothing is emitted.
                String src = json.getString("file");
                // Quality is 0 because these entries carry no resolution.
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

    /**
     * Unlike the CloudVideoExtractor calls, no Referer is passed here.
     */
    public interface Api {
        @GET
        public Call<ResponseBody> fetchSources(
                @Url String url
        );
    }
}
