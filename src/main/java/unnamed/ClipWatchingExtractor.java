/*
 * Resolves a page link into playable source links. fetch runs fetchLinks on an I/O thread, and
 * fetchLinks downloads the page with GET or POST, pulls the sources array out of the page text and
 * turns each entry into a LinkPlay. deliver then hands the list to the callback on the main
 * thread. Requests go through one lazily built Retrofit client, created by getApi and held in the
 * static api field.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

import xyz.vc.gogomovies.model.LinkPlay;

public final class ClipWatchingExtractor {
    public static final ClipWatchingExtractor INSTANCE = new ClipWatchingExtractor();
    public static LinkApi api;


    /**
     * Emits at most one list: the sources on success, and nothing on any failure, since the catch
     * only logs. onComplete runs in both cases, so on failure the callback is never called.
     */
    public static final void fetchLinks(LinkPlay originalLink, ObservableEmitter<List<LinkPlay>> emitter) {
        Intrinsics.checkNotNullParameter(originalLink, "$originalLink");
        Intrinsics.checkNotNullParameter(emitter, "it");

        try {
            String link = originalLink.getLink();
            String label = originalLink.getLabel();

            ResponseBody response;
            // Only the exact lowercase string "get" selects GET; any other method, null included,
            // sends a POST with the stored request body as a form.
            if (Intrinsics.areEqual(originalLink.getMethod(), "get")) {
                response = INSTANCE.getApi().getPage(link).execute().body();
            } else {
                response = INSTANCE.getApi().postPage(link, RegexUtils.formBody(originalLink.getRequestBody())).execute().body();
            }
            // A null body throws here and ends up in the catch.
            Intrinsics.checkNotNull(response);


            // Captures the bracketed list after "sources: "; with no match, the empty default
            // makes the JSONArray constructor throw, and the catch logs it.
            String sourcesJson = RegexUtils.findGroup(response.string(), "sources: (\\[.+\\])", 1, "");

            // The page holds a script literal with unquoted keys, so both keys are quoted to make
            // it parse as JSON, e.g. [{file:"a.mp4",label:"HD"}] becomes
            // [{"file":"a.mp4","label":"HD"}].
            sourcesJson = StringsKt.replace(sourcesJson, "file:", "\"file\":", false);
            sourcesJson = StringsKt.replace(sourcesJson, "label:", "\"label\":", false);
            JSONArray sourceArray = new JSONArray(sourcesJson);

            List<LinkPlay> links = new ArrayList<>();
            for (int i = 0, l = sourceArray.length(); i < l; ++i) {
                String file = sourceArray.getJSONObject(i).getString("file");
                Intrinsics.checkNotNullExpressionValue(file, "file");

                // Each entry keeps the original link's label, not the label from the sources
                // array.
                LinkPlay item = new LinkPlay(file, label, 0, 0, link, null,
                        null, null, false, null, null, null,
                        null, null, null, null, 65516, null);
                links.add(item);
            }
            emitter.onNext(links);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }


        emitter.onComplete();
    }

    public static final void deliver(Callback callback, List<LinkPlay> it) {
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.onResult(it);
    }

    public static final void logError(Throwable e) {

        ErrorLogger.log(new Exception(e));
    }

    /**
     * Synchronized on INSTANCE, so concurrent first calls through here build only one client;
     * later calls reuse it.
     */
    public final synchronized LinkApi getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor("https://clipwatching.com"));
            builder.addInterceptor(new RefererInterceptor("https://clipwatching.com"));
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.level(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(logging);
            LinkApi created = new Retrofit.Builder()
                    .baseUrl("https://clipwatching.com")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(LinkApi.class);
            Intrinsics.checkNotNullExpressionValue(created, "Builder()\n              \u2026).create(Api::class.java)");
            api = created;
        }
        LinkApi linkApi = api;
        if (linkApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            return null;
        }
        return linkApi;
    }

    public final void fetch(LinkPlay originalLink, Callback callback) {
        Intrinsics.checkNotNullParameter(originalLink, "originalLink");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Exceptions thrown outside fetchLinks's try, such as its null checks, go to logError
        // instead of the callback.
        Observable.<List<LinkPlay>>create(emitter -> fetchLinks(originalLink, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> deliver(callback, it),
                        e -> logError(e));
    }

    public interface LinkApi {
        @GET
        Call<ResponseBody> getPage(@Url String link);


        @POST
        Call<ResponseBody> postPage(@Url String link, @Body RequestBody requestBody);

    }
}
