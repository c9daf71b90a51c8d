/*
 * Looks up a playable stream for a LinkPlay. loadLinks runs fetchStream on an io thread.
 * fetchStream downloads the page through the lazily built Retrofit api, pulls out a file URL with
 * a regex, and emits a list with at most one link. deliverResult then hands that list to the
 * callback on the main thread, and reportError logs any stream error. The static api field is
 * shared and built once, under a lock, by getApi.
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
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Repository for fetching VidSrc streams
 */
public final class VidSrcRepository {
    public static final VidSrcRepository INSTANCE = new VidSrcRepository();
    /**
     * Stays null until the first getApi call creates it.
     */
    public static VidSrcApi api;

    /**
     * API for fetching vidsrc.stream pages
     */
    public interface VidSrcApi {
        @GET
        Call<ResponseBody> fetchSource(@Url String url, @Header("Referer") String referer);
    }

    public static final void fetchStream(LinkPlay linkPlay, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(linkPlay, "$originalLink");
        Intrinsics.checkNotNullParameter(emitter, "it");
        
        ArrayList<LinkPlay> mutableList = new ArrayList();
        try {
            // For page text such as file":"x.m3u8", the [^"]+ part consumes the colon, and group 1
            // captures x.m3u8.
            String streamUrl = RegexUtils.findGroup(CallExtensionsKt.executeBody(INSTANCE.getApi().fetchSource(linkPlay.getLink(), linkPlay.getReferer())), "file\"[^\"]+\"([^\"]+)", 1);
            
            // When nothing matches, the list stays empty but is still emitted.
            if (streamUrl.length() > 0) {
                // Quality is fixed at 720, and the original page link is kept as the new entry's
                // link.
                mutableList.add(new LinkPlay(streamUrl, linkPlay.getLabel(), 720, 0, linkPlay.getLink(), null, null, null, false, null, null, null, null, null, null, null, 65512, null));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        
        emitter.onNext(mutableList);
        emitter.onComplete();
    }

    public static final void deliverResult(LinkCallback linkCallback, List<LinkPlay> list) {
        Intrinsics.checkNotNullParameter(linkCallback, "$callback");
        Intrinsics.checkNotNullExpressionValue(list, "it");
        linkCallback.onResult(list);
    }

    public static final void reportError(Throwable th) {
        ErrorLogger.log(new Exception(th));
    }

    public final VidSrcApi getApi() {
        VidSrcApi vidSrcApi;
        // The lock makes concurrent first calls build the client only once.
        synchronized (this) {
            if (api == null) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.addInterceptor(new BaseUrlInterceptor("https://vidsrc.stream"));
                clientBuilder.addInterceptor(new RefererInterceptor("https://vidsrc.stream"));
                
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                // Level NONE makes this interceptor log nothing.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                clientBuilder.addInterceptor(loggingInterceptor);
                
                VidSrcApi create = new Retrofit.Builder().baseUrl("https://vidsrc.stream").addConverterFactory(JsonConverterFactory.create()).client(clientBuilder.build()).build().create(VidSrcApi.class);
                Intrinsics.checkNotNullExpressionValue(create, "Builder()\n              \u2026).create(Api::class.java)");
                api = create;
            }
            vidSrcApi = api;
            if (vidSrcApi == null) {
                Intrinsics.throwUninitializedPropertyAccessException("api");
                vidSrcApi = null;
            }
        }
        return vidSrcApi;
    }

    public final void loadLinks(LinkPlay linkPlay, LinkCallback linkCallback) {
        Intrinsics.checkNotNullParameter(linkPlay, "originalLink");
        Intrinsics.checkNotNullParameter(linkCallback, "callback");
        // subscribeOn moves the blocking fetch off the caller's thread, and observeOn delivers the
        // result list or the error on the Android main thread.
        Observable.<List<LinkPlay>>create(emitter -> fetchStream(linkPlay, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> deliverResult(linkCallback, list), e -> reportError(e));
    }
}
