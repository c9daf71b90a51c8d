/*
 * Fetches a page from trailers.to through a lazily built Retrofit API, parses it with Jsoup and
 * turns the first source element's src into a single LinkPlay. fetchLinks runs loadLinks on the io
 * scheduler and hands the resulting list to the callback on the main thread. Failures inside
 * loadLinks are logged and produce an empty list, so the callback still runs. Calls are executed
 * synchronously through executeBody, and the page is requested with the base of the caller's
 * referrer url as the Referer header.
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
import retrofit2.http.Header;
import retrofit2.http.Url;

import org.jsoup.Jsoup;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

public final class TrailersLinkLoader {
    public static final TrailersLinkLoader INSTANCE = new TrailersLinkLoader();
    public static TrailersApi api;

    // Reads the page and emits the src of its first <source> element as a playable link
    public static final void loadLinks(String link, String referrerUrl, String origLabel, ObservableEmitter it) {
        // Always emitted, even when empty: with no source element, selectFirst returns null and
        // the exception is caught, and a missing src attribute gives an empty string that is
        // skipped.
        List links = new ArrayList();
        try {
            // Only the base of referrerUrl, as RegexUtils.baseUrl returns it, is sent as Referer.
            String src = Jsoup.parse(CallExtensionsKt.executeBody(INSTANCE.getApi().loadPage(link, RegexUtils.baseUrl(referrerUrl)))).selectFirst("source").attr("src");
            if (src.length() > 0) {
                links.add(new LinkPlay(src, origLabel, 720, 0, link, null, null, null, false,
                        null, null, null, null, null, null, null, 65512, null));
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        // Both are called after a caught failure too, so the error consumer only sees errors
        // thrown outside the try block.
        it.onNext(links);
        it.onComplete();
    }

    public static final void deliverLinks(LinksCallback callback, List it) {
        callback.onLinks(it);
    }

    public static final void logError(Throwable e) {
        Logger.log(new Exception(e));
    }

    /**
     * The returned Disposable is dropped, hence the suppressed CheckResult lint; the request
     * cannot be cancelled once started.
     */
    @SuppressLint({"CheckResult"})
    public final void fetchLinks(final String link, final String origLabel, final String referrerUrl, final LinksCallback callback) {
        Observable.<List>create(emitter -> loadLinks(link, referrerUrl, origLabel, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> deliverLinks(callback, list), e -> logError(e));
    }

    /**
     * Synchronized and stored statically, so one client is shared by all calls; unlike the movies
     * client, it registers no RxJava call adapter.
     */
    public final synchronized TrailersApi getApi() {
        if (api == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.addInterceptor(new BaseUrlInterceptor("https://trailers.to", false));
            okHttpClientBuilder.addInterceptor(new RefererInterceptor("https://trailers.to"));
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);

            api = new Retrofit.Builder()
                    .baseUrl("https://trailers.to")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build().create(TrailersApi.class);
        }
        return api;
    }

    public interface TrailersApi {
        @GET
        Call<ResponseBody> loadPage(@Url String url, @Header("Referer") String referrerUrl);
    }
}
