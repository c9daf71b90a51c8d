/*
 * Fetches playable video links for an embed URL from a remote source API and hands them to a
 * callback on the Android main thread. fetchLinks wraps fetchLinkPlays in an Observable run on the
 * io scheduler; fetchLinkPlays extracts an id from the embed URL, posts a form to the source
 * endpoint with the embed URL as Referer, parses the JSON "data" array into LinkPlay objects and
 * emits them as one list. The Retrofit API is built lazily once and cached in a static field
 * shared by all calls.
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
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.vc.gogomovies.model.LinkPlay;

public final class LayarKacaLinkFetcher {

    public static final LayarKacaLinkFetcher INSTANCE = new LayarKacaLinkFetcher();

    public static LayarKacaApi api;

    /**
     * Emits at most one list and always completes, even after a failure, so subscribers see
     * onComplete rather than onError for network or parse problems.
     */
    public static final void fetchLinkPlays(String linkEmbed, String label, ObservableEmitter<List<LinkPlay>> emitter) {
        Intrinsics.checkNotNullParameter(linkEmbed, "$linkEmbed");
        Intrinsics.checkNotNullParameter(label, "$label");
        Intrinsics.checkNotNullParameter(emitter, "it");

        try {
            // Takes everything after "/v/" in the embed URL, e.g. ".../v/abc123" gives "abc123".
            String id = RegexUtils.firstMatch(linkEmbed, "(?<=\\/v\\/).+");

            // With no id nothing is emitted and the stream just completes.
            if (id.length() > 0) {
                Map<String, String> formFields = new HashMap<String, String>();
                formFields.put("r", "");
                formFields.put("d", "layarkacaxxi.org");

                // execute() blocks, which is why this runs on the io scheduler; a null body fails
                // the check below and lands in the catch.
                ResponseBody response = INSTANCE.getApi().fetchSource(id, formFields, linkEmbed).execute().body();
                Intrinsics.checkNotNull(response);

                String result = response.string();

                JSONObject jsonObject = new JSONObject(result);
                JSONArray data = jsonObject.getJSONArray("data");

                ArrayList list = new ArrayList();
                int length = data.length();

                for (int i = 0; i < length; i++) {
                    JSONObject jsonLink = data.getJSONObject(i);
                    String file = jsonLink.getString("file");
                    String qualityLabel = jsonLink.getString("label");
                    Intrinsics.checkNotNullExpressionValue(qualityLabel, "jsonObject.getString(\"label\")");
                    // Strips "p" from labels such as "720p" to get 720; a label that is still not
                    // numeric throws and drops the whole list.
                    int quality = Integer.parseInt(StringsKt.replace(qualityLabel, "p", "", false));

                    Intrinsics.checkNotNullExpressionValue(file, "file");

                    // Only the file URL, label, quality and embed URL are set; the remaining
                    // arguments stay null, zero or false.
                    list.add(
                            new LinkPlay(file, label, quality, 0, linkEmbed, null, null,
                                    null, false, null, null, null, null,
                                    null, null, null, 65512, null)
                    );
                }

                // One emission carrying the whole list, which is empty if "data" has no entries.
                emitter.onNext(list);
            }
        } catch (Exception exception) {
            Logger.logError(exception);
        }
        // Reached after both success and failure.
        emitter.onComplete();
    }

    /**
     * Runs on the main thread with the emitted list.
     */
    public static final void deliverResults(LinkPlayCallback callback, List value) {
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullExpressionValue(value, "it");
        callback.onLinkPlays(value);
    }

    /**
     * Wraps the throwable in an Exception so the logger can take it.
     */
    public static final void reportError(Throwable value) {
        Logger.logError(new Exception(value));
    }

    /**
     * Synchronized so concurrent first calls build only one client. Interceptors run in the order
     * added: base URL, Referer, then logging at level NONE, which logs nothing.
     */
    public final synchronized LayarKacaApi getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor("https://layarkacaxxi.org"));
            builder.addInterceptor(new RefererInterceptor("https://layarkacaxxi.org"));

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(loggingInterceptor);

            LayarKacaApi retrofitApi = new Retrofit.Builder()
                    .baseUrl("https://layarkacaxxi.org")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(LayarKacaApi.class);

            Intrinsics.checkNotNullExpressionValue(retrofitApi, "Builder()\n              \u2026).create(Api::class.java)");
            api = retrofitApi;
        }

        LayarKacaApi loadedApi = api;

        if (loadedApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            return null;
        }

        return loadedApi;
    }

    /**
     * Returns at once; the result reaches callback on the main thread, and the subscription is not
     * kept, so the request cannot be cancelled.
     */
    public final void fetchLinks(String linkEmbed, String label, final LinkPlayCallback callback) {
        Intrinsics.checkNotNullParameter(linkEmbed, "linkEmbed");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(callback, "callback");

        Observable.<List<LinkPlay>>create(emitter -> fetchLinkPlays(linkEmbed, label, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> deliverResults(callback, result), error -> reportError(error));
    }

    /**
     * Form-encoded POST to /api/source/{id}; the Referer header is supplied per call, while the
     * XMLHttpRequest header is fixed.
     */
    public interface LayarKacaApi {

        @FormUrlEncoded
        @Headers("X-Requested-With: XMLHttpRequest")
        @POST("/api/source/{id}")
        public Call<ResponseBody> fetchSource(
                @Path("id") String id,
                @FieldMap Map<String, String> formFields,
                @Header("Referer") String referer
        );
    }
}
