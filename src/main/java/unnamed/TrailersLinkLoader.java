package unnamed;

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
    public static final void loadLinks(String link, String referrerUrl, String origLabel, ItemEmitter it) {
        List links = new ArrayList();
        try {
            String src = Jsoup.parse(CallExtensionsKt.executeBody(INSTANCE.getApi().loadPage(link, RegexUtils.baseUrl(referrerUrl)))).selectFirst("source").attr("src");
            // An empty src means no usable source, so nothing is added.
            if (src.length() > 0) {
                links.add(new LinkPlay(src, origLabel, 720, 0, link, null, null, null, false,
                        null, null, null, null, null, null, null, 65512, null));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        it.onNext(links);
        it.onComplete();
    }

    public static final void deliverLinks(LinksCallback callback, List it) {
        callback.onLinks(it);
    }

    public static final void logError(Throwable e) {
        ErrorLogger.log(new Exception(e));
    }

    @SuppressLint({"CheckResult"})
    public final void fetchLinks(final String link, final String origLabel, final String referrerUrl, final LinksCallback callback) {
        // Loading runs on a background scheduler, and the callback runs on the main thread. Stream
        // errors are only logged, so the callback is not called in that case.
        EventStream.create(k -> loadLinks(link, referrerUrl, origLabel, k))
                .subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadSchedulers.main())
                .subscribe(list -> deliverLinks(callback, list), e -> logError(e));
    }

    /**
     * Synchronized lazy creation. The first call builds the client, and later calls reuse the
     * static api.
     */
    public final synchronized TrailersApi getApi() {
        if (api == null) {
            HttpClient.Builder okHttpClientBuilder = new HttpClient.Builder();
            okHttpClientBuilder.addInterceptor(new BaseUrlInterceptor("https://trailers.to", false));
            okHttpClientBuilder.addInterceptor(new RefererInterceptor("https://trailers.to"));
            // Level.NONE leaves the logging interceptor in the chain but logs nothing.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
            httpLoggingInterceptor.c(HttpLoggingInterceptor.Level.NONE);
            okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);

            api = (TrailersApi) new RestClient.Builder()
                    .baseUrl("https://trailers.to")
                    .addConverterFactory(ConverterFactories.create())
                    .client(okHttpClientBuilder.build())
                    .build().create(TrailersApi.class);
        }
        return api;
    }

    public interface TrailersApi {
        @HttpGet
        HttpCall<ResponseContent> loadPage(@DynamicUrl String url, @HeaderParam("Referer") String referrerUrl);
    }
}
