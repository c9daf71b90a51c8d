/*
 * Loads a hoster page described by a LinkPlay, takes the array after "sources" from its HTML, and
 * builds direct links from it, splitting HLS master playlists into one entry per variant height.
 * loadLinks runs emitLinks on an IO thread and hands the list to the callback on the Android main
 * thread. All requests go through one Retrofit service that getApi builds lazily and caches in a
 * static field.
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Extraction des liens directs depuis Vidlox.
 Flux : charge la page Vidlox -> lit la liste "sources" -> construit un LinkPlay par qualité/URL.
 Une URL contenant « m3u8 » renvoie une playlist HLS : on l'éclate en une entrée par résolution.
 Les URL vides ou contenant « small.mp4 » sont ignorées. */
public final class VidloxLinkSource {

    public static final VidloxLinkSource instance = new VidloxLinkSource();

    /**
     * getApi fills this on its first call and reuses it after that, writing it only while holding
     * the instance lock.
     */
    public static VidloxApi api;

    public interface VidloxApi {
        @GET
        Call<ResponseBody> fetchPage(@Url String url, @Header("Referer") String referer);

        @POST
        Call<ResponseBody> postPage(@Url String url, @Body RequestBody body);

        /** Playlist HLS : GET direct. */
        @GET
        Call<ResponseBody> fetchPlaylist(@Url String url);
    }

    /**
     * Synchronized, so concurrent getApi calls build at most one service.
     */
    public final synchronized VidloxApi getApi() {
        VidloxApi current = api;
        VidloxApi result = null;
        if (current == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(new BaseUrlInterceptor("https://vidlox.me"));
            clientBuilder.addInterceptor(new RefererInterceptor("https://vidlox.me"));
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but logs nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(logging);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://vidlox.me")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(clientBuilder.build())
                    .build();
            VidloxApi created = retrofit.create(VidloxApi.class);
            Intrinsics.checkNotNullExpressionValue(created, "Builder()\n              …).create(Api::class.java)");
            api = created;
        }
        VidloxApi latest = api;
        if (latest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        } else {
            result = latest;
        }
        return result;
    }

    /**
     * Charge les liens directs pour une source Vidlox et les transmet au callback.
     */
    @SuppressLint("CheckResult")
    public final void loadLinks(final LinkPlay originalLink, final LinkCallback callback) {
        Intrinsics.checkNotNullParameter(originalLink, "originalLink");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Subscribing starts the request at once. The returned Disposable is discarded, so the
        // work cannot be cancelled from here.
        Observable.create(emitter -> emitLinks(originalLink, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> deliverResults(callback, (List) it), it -> reportError(it));
    }

    /**
     * Exceptions caught inside emitLinks's try block are logged there and end in completion, so
     * they do not arrive here.
     */
    public static final void reportError(Throwable it) {
        ErrorLogger.logError(new Exception(it));
    }

    /**
     * Runs on the main thread and passes on the emitted list, which may be empty.
     */
    public static final void deliverResults(LinkCallback linkCallback, List it) {
        Intrinsics.checkNotNullParameter(linkCallback, "linkCallback");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        linkCallback.onResult(it);
    }

    /**
     * Emits at most one list and then completes: the found links on success, or nothing if a step
     * throws. Every produced link copies the original label.
     */
    public static final void emitLinks(LinkPlay linkPlay, ObservableEmitter it) {
        Intrinsics.checkNotNullParameter(linkPlay, "linkPlay");
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            String link = linkPlay.getLink();
            String label = linkPlay.getLabel();
            Call<ResponseBody> call;
            // Only a method of exactly "get" sends a GET with the link's referer. Anything else,
            // including null, POSTs the body built by RegexUtils.formBody.
            if (Intrinsics.areEqual(linkPlay.getMethod(), "get")) {
                call = instance.getApi().fetchPage(link, linkPlay.getReferer());
            } else {
                call = instance.getApi().postPage(link, RegexUtils.formBody(linkPlay.getRequestBody()));
            }
            ResponseBody pageBody = call.execute().body();
            Intrinsics.checkNotNull(pageBody);
            String html = pageBody.string();

            // The dot does not cross line breaks, so "sources" and the array must be on one line.
            // Because the first .+ is greedy, group 1 starts at the last "[" on that line that
            // still has a "]" after it.
            String sourcesPattern = "sources.+(\\[.+\\])";
            String sources = RegexUtils.findGroup(html, sourcesPattern, 1);
            // Text that is not a JSON array throws here, and no list is emitted.
            JSONArray jsonSources = new JSONArray(sources);
            List links = new ArrayList();
            int count = jsonSources.length();
            int i = 0;
            while (i < count) {
                int k = i++;
                String file = jsonSources.getString(k);
                Intrinsics.checkNotNullExpressionValue(file, "file");
                // The test is case-sensitive. An entry containing "m3u8" is fetched as a playlist,
                // and only its variants are added, not the entry itself.
                if (StringsKt.contains(file, "m3u8", false)) {
                    ResponseBody playlistBody = instance.getApi().fetchPlaylist(file).execute().body();
                    Intrinsics.checkNotNull(playlistBody);
                    String m3u8 = playlistBody.string();
                    // Group 2 is the whole next line, resolved against the playlist's URL. With
                    // "\r\n" line endings nothing matches, because . does not match
                    // "\r". Example: "RESOLUTION=1280x720" followed by "low/index.m3u8" gives
                    // height 720 for "low/index.m3u8".
                    String variantPattern = "#EXT-X-STREAM-INF.+RESOLUTION=\\d+x(\\d+).*\\n(.+)";
                    Matcher matcher = Pattern.compile(variantPattern).matcher(m3u8);
                    while (matcher.find()) {
                        String group = matcher.group(1);
                        Intrinsics.checkNotNullExpressionValue(group, "matcher.group(1)");
                        int height = Integer.parseInt(group);
                        // A relative variant path resolves against the playlist URL, and an
                        // absolute one replaces it.
                        String fileM3u8 = new URL(new URL(file), matcher.group(2)).toString();
                        Intrinsics.checkNotNullExpressionValue(fileM3u8, "fileM3u8");
                        links.add(new LinkPlay(fileM3u8, label, height, 0, null, null, null, null, false, null, null, null, null, null, null, null, 65528, null));
                    }
                } else {
                    boolean notEmpty = file.length() > 0;
                    if (notEmpty && !StringsKt.contains(file, "small.mp4", false)) {
                        links.add(new LinkPlay(file, label, 0, 0, null, null, null, null, false, null, null, null, null, null, null, null, 65532, null));
                    }
                }
            }
            // Reached only if every entry and playlist request succeeded. One failing playlist
            // fetch discards the links gathered so far.
            it.onNext(links);
        }
        catch (Exception error) {
            ErrorLogger.logError(error);
        }
        // Sits outside the try, so completion is signalled even after a caught exception.
        it.onComplete();
    }
}
