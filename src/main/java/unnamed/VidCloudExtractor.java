/*
 * Turns an embed link into stream links, one per resolution. fetch runs fetchLinks on an I/O
 * thread and passes its list to the callback on the main thread through deliver. fetchLinks posts
 * the code from the link to the data endpoint and decodes the returned url field; when that names
 * an HLS playlist, it reads each variant's height and URI from it. Requests go through one lazily
 * built Retrofit client kept in the static api field.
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
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;

import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

public final class VidCloudExtractor {
    public static final VidCloudExtractor INSTANCE = new VidCloudExtractor();
    public static VidCloudApi api;


    /**
     * Always emits exactly one list and then completes; after any failure or skipped step, the
     * list holds whatever was added so far, possibly nothing.
     */
    public static final void fetchLinks(String link, String label, ObservableEmitter<List<LinkPlay>> emitter) {
        Intrinsics.checkNotNullParameter(link, "$link");
        Intrinsics.checkNotNullParameter(label, "$label");
        Intrinsics.checkNotNullParameter(emitter, "it");

        List<LinkPlay> linkList = new ArrayList<>();

        try {
            // Takes everything after the first "v=" to the end, e.g. "/embed?v=abc" gives "abc"; a
            // link without it leaves the list empty.
            String jsonCode = RegexUtils.findGroup(link, "v=(.+)", 1);
            if (jsonCode.length() > 0) {
                JsonObject jsonConfig = new JsonObject();
                jsonConfig.addProperty("code", jsonCode);


                // The embed link doubles as the Referer header.
                JsonObject jsonObject = INSTANCE.getApi().postData(jsonConfig, link).execute().body();
                Intrinsics.checkNotNull(jsonObject);
                Intrinsics.checkNotNullExpressionValue(jsonObject, "instance.data(jsonConfig, link).execute().body()!!");

                String baseUrl = RegexUtils.firstMatch(link, "https?:\\/\\/[^\\/]+");
                // The "url" field is Base64, read as UTF-8.
                byte[] url = Base64.decode(jsonObject.get("url").getAsString(), Base64.DEFAULT);
                Intrinsics.checkNotNullExpressionValue(url, "decode(jsonObject.get(\"u\u2026asString, Base64.DEFAULT)");
                Charset charset = Charsets.UTF_8;
                String stream = new String(url, charset);
                // Only a decoded value containing "hls" (case-sensitive) is followed, joined to
                // the base by concatenation; any other value leaves the list empty.
                if (StringsKt.contains(stream, "hls", false)) {
                    stream = Intrinsics.stringPlus(baseUrl, stream);
                    ResponseBody playlistBody = INSTANCE.getApi().getPage(stream, link).execute().body();
                    Intrinsics.checkNotNull(playlistBody);
                    String response = playlistBody.string();
                    // Matches each variant entry of a master playlist, with group 1 the height
                    // from RESOLUTION and group 2 the URI on the next line. For example, an entry
                    // with RESOLUTION=1280x720, followed by a newline and v/720.m3u8, gives
                    // quality 720 and the base plus "v/720.m3u8".
                    Pattern pattern = Pattern.compile("#EXT-X-STREAM-INF.+RESOLUTION=\\d+x(\\d+)\\n(.+)");
                    Matcher matcher = pattern.matcher(response);
                    while (matcher.find()) {
                        stream = Intrinsics.stringPlus(baseUrl, matcher.group(2));
                        String quality = matcher.group(1);
                        Intrinsics.checkNotNullExpressionValue(quality, "matcher.group(1)");
                        int q = Integer.parseInt(quality);
                        // Variants are added in playlist order, one LinkPlay per match.
                        linkList.add(new LinkPlay(stream, label, q, 0, link, null, null, null, false, null, null, null, null, null, null, null, 65512, null));
                    }
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        emitter.onNext(linkList);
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
     * Synchronized on INSTANCE, so concurrent first calls through here build a single client;
     * later calls reuse it.
     */
    public final synchronized VidCloudApi getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor("https://vidcloud.is"));
            builder.addInterceptor(new RefererInterceptor("https://vidcloud.is"));
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.level(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(logging);

            VidCloudApi created = new Retrofit.Builder()
                    .baseUrl("https://vidcloud.is")
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(VidCloudApi.class);
            Intrinsics.checkNotNullExpressionValue(created, "Builder()\n              \u2026).create(Api::class.java)");
            api = created;
        }
        VidCloudApi vidCloudApi = api;
        if (vidCloudApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            return null;
        }
        return vidCloudApi;
    }

    public final void fetch(String link, String label, String referer, Callback callback) {
        Intrinsics.checkNotNullParameter(link, "link");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(referer, "referer");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Exceptions thrown outside fetchLinks's try, such as its null checks, go to logError
        // instead of the callback.
        Observable.<List<LinkPlay>>create(emitter -> fetchLinks(link, label, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> deliver(callback, it),
                        e -> logError(e));
    }


    public interface VidCloudApi {

        /**
         * Posts to /data under the base URL with the caller's Referer.
         */
        @POST("/data")
        Call<JsonObject> postData(@Body JsonObject data, @Header("Referer") String referer);


        /**
         * The full URL is given per call.
         */
        @GET
        Call<ResponseBody> getPage(@Url String url, @Header("Referer") String referer);
    }
}
