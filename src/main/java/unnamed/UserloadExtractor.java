/*
 * Gets one playable video link from a host page with two requests on an IO thread, and delivers
 * the result list on the main thread. getApi builds one cached Retrofit service with base-URL and
 * referer interceptors on first use. loadLinks fetches the page and finds the packed eval script.
 * It unpacks the script, reads two quoted values from it, posts them as a form and takes the
 * response text as the link. Failures in these steps are logged and leave the list empty, so the
 * callback still receives one list.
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

public final class UserloadExtractor {

    public static final UserloadExtractor instance = new UserloadExtractor();

    public static UserloadApi api;

    /**
     * Synchronized on this object, so callers sharing instance build the client and service only
     * once. Later calls return the cached field.
     */
    public final synchronized UserloadApi getApi() {
        UserloadApi result = api;
        if (result == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(new BaseUrlInterceptor("https://userload.co"));
            clientBuilder.addInterceptor(new RefererInterceptor("https://userload.co"));
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            clientBuilder.addInterceptor(
                    logging
            );
            // Only a JSON converter is added and no call adapter, so the service methods return
            // plain Call objects.
            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl("https://userload.co")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(clientBuilder.build())
                    .build();
            UserloadApi created = restAdapter.create(UserloadApi.class);
            api = created;
            result = created;
        }
        return result;
    }

    /**
     * Returns at once. subscribeOn moves the blocking requests to the IO scheduler, and
     * callback.onLinks gets a list of zero or one LinkPlay on the main thread.
     */
    public final void loadLinks(String link,
                                String label,
                                String referer,
                                LinkCallback callback) {
        Observable.create((ObservableEmitter<List<LinkPlay>> it) -> {
                    ArrayList<LinkPlay> linkList = new ArrayList<>();
                    try {
                        // A null page body makes checkNotNull throw, which the catch below logs.
                        ResponseBody page = getApi().getPage(link, referer).execute().body();
                        Intrinsics.checkNotNull(page);
                        // The .+ takes the rest of the matching line. The length check below
                        // treats an empty result as no script and skips both requests.
                        String dataEval = RegexUtils.firstMatch(page.string(), "eval\\(function\\(.+");
                        // Unpack the packed script, read both tokens and request the video link with them
                        if (dataEval.length() > 0) {
                            String unpackData = new PackerUnpacker(dataEval).unpack();
                            // Group 1 is the text between the opening quote after the given
                            // assignment and the next quote.
                            String morocco = RegexUtils.findGroup(unpackData, "dffbdffb=\"([^\"]+)", 1);
                            String mycountry = RegexUtils.findGroup(unpackData, "beafeeeecfbe=\"([^\"]+)", 1);
                            if (morocco.length() > 0) {
                                if (mycountry.length() > 0) {
                                    // The values are joined without URL-encoding, so the form body
                                    // carries them exactly as read.
                                    String form = "morocco=" + morocco + "&mycountry=" + mycountry;
                                    RequestBody body = RegexUtils.formBody(form);
                                    ResponseBody response = getApi().postRequest(body, referer).execute().body();
                                    Intrinsics.checkNotNull(response);
                                    // The whole response text becomes the link. An empty text adds
                                    // nothing to the list.
                                    String linkUrl = response.string();
                                    if (linkUrl.length() > 0) {
                                        linkList.add(new LinkPlay(linkUrl, label, 720, 0, null, null, null, null, false, null, null, null, null, null, null, null, 65528, null));
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                    // Emits once, with an empty list when no link was found or an exception was
                    // caught, then completes.
                    it.onNext(linkList);
                    it.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        it -> callback.onLinks(it),
                        e -> reportError(e));
    }

    /**
     * RxJava passes errors that escape the emitter here, including one thrown by callback.onLinks.
     * Each is wrapped in an Exception and logged.
     */
    void reportError(Throwable e) {
        ErrorLogger.log(new Exception(e));
    }

    /**
     * getPage takes the full page link as its URL, while postRequest resolves from the host root.
     */
    public interface UserloadApi {
        @GET
        Call<ResponseBody> getPage(@Url String url, @Header("Referer") String referer);

        @POST("/api/request/")
        Call<ResponseBody> postRequest(@Body RequestBody body, @Header("Referer") String referer);
    }
}
