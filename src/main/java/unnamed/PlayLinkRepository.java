/*
 * Loads playable links for a page. loadLinks runs fetchLinks on the IO scheduler; fetchLinks
 * downloads the page through a lazily built Retrofit client, finds a packed eval script, unpacks
 * it and reads its sources array into LinkPlay entries that share one subtitle URL. The resulting
 * list reaches the callback on the Android main thread.
 */
package unnamed;
import retrofit2.Retrofit;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

import xyz.vc.gogomovies.model.LinkPlay;

public final class PlayLinkRepository {
    public interface Api {
        @GET
        Call<ResponseBody> fetchPage(@Url String link);
    }

    /**
     * Built on the first getApi call and reused afterwards; fetchLinks reads it only through
     * getApi.
     */
    public static Api api;
    public static final PlayLinkRepository INSTANCE = new PlayLinkRepository();

    public final synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Interceptors run in the order added. Logging comes last and is set to NONE, so it
            // records nothing.
            clientBuilder.addInterceptor(new BaseUrlInterceptor("https://720px.net"));
            clientBuilder.addInterceptor(new RefererInterceptor("https://720px.net"));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(loggingInterceptor);
            // The base URL is fixed, but fetchPage takes an @Url argument, which Retrofit uses in
            // its place when the argument is absolute.
            api = new Retrofit.Builder().baseUrl("https://720px.net").addConverterFactory(
                    JsonConverterFactory.create()
            ).client(clientBuilder.build()).build()
                    .create(Api.class);
        }
        return api;
    }

    public final void loadLinks(String link, String label, String referer, ListCallback callback) {
        // Fetching runs on the IO scheduler, while the callback and error logging run on the main
        // thread. The referer argument is not used.
        Observable.<List<LinkPlay>>create(emitter -> fetchLinks(link, label, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(links -> deliverLinks(callback, links), e -> reportError(e));
    }

    public static final void fetchLinks(String link, String label, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            ResponseBody page = INSTANCE.getApi().fetchPage(link).execute()
                    .body();
            // Takes the first match of "eval(" through the end of its line, because . does not
            // cross newlines, then strips a closing script tag on that line. An empty script skips
            // all parsing.
            String script = RegexUtils.firstMatch(page.string(), "eval\\(.+")
                    .replace("</script>", "");
            ErrorLogger.log("parseLinks", script);
            if (script.length() > 0) {
                String unpacked = new PackerUnpacker(script).unpack(62);
                ErrorLogger.log("parseLinks", unpacked);
                if (unpacked.length() > 0) {
                    // The lookbehind selects the array right after "sources:", from "[{" up to the
                    // last "}]" on that line, since .+ is greedy.
                    String sources = RegexUtils.firstMatch(unpacked, "(?<=sources:)\\[\\{.+\\}\\]");
                    JSONArray jsonArray = new JSONArray(sources);
                    List<LinkPlay> links = new ArrayList<>();
                    // Takes the first .srt URL anywhere in the unpacked script and attaches it to
                    // every link from this page.
                    String subtitle = RegexUtils.firstMatch(unpacked, "https?[^\"]+\\.srt");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String file = jsonArray.getJSONObject(i).getString("file");
                        // Each entry's file becomes one link, carrying the given label and the
                        // page link.
                        links.add(new LinkPlay(file, label, 0, 0, link, null, null, subtitle, false, null, null,
                                null, null, null, null, null, 65388, null));
                    }
                    // An empty sources array still emits an empty list.
                    emitter.onNext(links);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // Runs even after a failure, so this method never signals onError; failures show up only
        // in the log.
        emitter.onComplete();
    }

    public static final void deliverLinks(ListCallback callback, List<LinkPlay> links) {
        callback.onLinksLoaded(links);
    }

    public static final void reportError(Throwable throwable) {
        // Wraps the throwable in a new Exception before logging it.
        Exception exception = new Exception(throwable);
        ErrorLogger.log(exception);
    }
}
