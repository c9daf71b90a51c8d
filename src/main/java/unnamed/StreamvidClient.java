/*
 * Fetches a hosted player page, unpacks its script and turns the sources array inside into
 * LinkPlay entries delivered to a LinkCallback. getService lazily builds one shared Retrofit
 * service; fetchLinks runs extractLinks on the io scheduler and passes the result to deliverLinks
 * on the Android main thread, with reportError logging stream errors. extractLinks always emits
 * exactly one list, possibly empty, and then completes.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;
import kotlin.jvm.internal.Intrinsics;

import org.jsoup.Jsoup;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

import xyz.vc.gogomovies.model.LinkPlay;

public final class StreamvidClient {
    /**
     * Shared service, null until the first getService call; every later call reuses it and its
     * OkHttp client.
     */
    public static StreamvidService service;
    public static final StreamvidClient INSTANCE = new StreamvidClient();

    /** Build cached service. */
    public final synchronized StreamvidService getService() {
        // The method is synchronized, so concurrent first calls build the service only once.
        if (service == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp runs application interceptors in the order added: base URL, then Referer,
            // then logging.
            builder.addInterceptor(new BaseUrlInterceptor("https://streamvid.co"));
            builder.addInterceptor(new RefererInterceptor("https://streamvid.co"));

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE keeps the logger in the chain but logs nothing.
            loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(loggingInterceptor);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
              .baseUrl("https://streamvid.co")
              .addConverterFactory(JsonConverterFactory.create())
              .client(builder.build());

            Retrofit retrofit = retrofitBuilder.build();
            StreamvidService create = retrofit.create(StreamvidService.class);

            // The message text only names the expression in the error if create were null.
            Intrinsics.checkNotNullExpressionValue(create, "Builder()\n              \u2026).create(Api::class.java)");
            service = create;
        }
        StreamvidService cached = service;
        if (cached == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        return cached;
    }

    @SuppressLint({"CheckResult"})
    public final void fetchLinks(String link, String label, String referer, LinkCallback callback) {
        Intrinsics.checkNotNullParameter(link, "link");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(referer, "referer");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Observable.<List<LinkPlay>>create(emitter -> {
          StreamvidClient.extractLinks(link, referer, label, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(links -> {
          StreamvidClient.deliverLinks(callback, links);
        }, err -> {
          StreamvidClient.reportError(err);
        });
    }

    public static final void extractLinks(String link, String referer, String label, ObservableEmitter it) {
        Intrinsics.checkNotNullParameter(link, "$link");
        Intrinsics.checkNotNullParameter(referer, "$referer");
        Intrinsics.checkNotNullParameter(label, "$label");
        Intrinsics.checkNotNullParameter(it, "it");
        ArrayList links = new ArrayList();
        try {
            // The page is fetched with the given Referer header.
            String body = CallExtensionsKt.executeBody(INSTANCE.getService().fetchPage(link, referer));
            VidSrcParser packedParser = VidSrcParser.INSTANCE;
            String selected = Jsoup.parse(body).select("body").toString();
            Intrinsics.checkNotNullExpressionValue(selected, "parse(body).select(\"body\").toString()");
            // The whole body element's HTML goes through VidSrcParser.unpackData, and the first
            // bracketed array after sources is captured; e.g. sources: [{"file":"a.m3u8"}] yields
            // that array, which JSONArray then parses.
            String arrayContent = RegexUtils.findGroup(packedParser.unpackData(selected), "sources[^\\[]+(\\[[^\\]]+\\])", 1);
            JSONArray jsonArray = new JSONArray(arrayContent);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Only the file field of each object is read; every entry gets the same label and
                // the same fixed remaining arguments.
                String fileUrl = jsonArray.getJSONObject(i).getString("file");
                Intrinsics.checkNotNullExpressionValue(fileUrl, "file");
                links.add(new LinkPlay(fileUrl, label, 1080, 0, "https://streamvid.co", null, "https://streamvid.co", null, false, null, null, null, null, null, null, null, 65448, null));
            }
        } catch (Exception e) {
            // Any failure, such as no sources array, keeps the entries added before it.
            ErrorLogger.log(e);
        }
        // Emission sits outside the try, so the subscriber always gets one list, empty on an early
        // failure, followed by completion.
        it.onNext(links);
        it.onComplete();
    }

    /**
     * Runs on the main thread through observeOn and passes the list to the callback unchanged.
     */
    public static final void deliverLinks(LinkCallback callback, List it) {
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.onResult(it);
    }

    public static final void reportError(Throwable it) {
        // The throwable is wrapped in a new Exception before logging.
        ErrorLogger.log(new Exception(it));
    }

    public interface StreamvidService {
        @GET
        Call<ResponseBody> fetchPage(@Url String url, @Header("Referer") String referer);
    }
}
