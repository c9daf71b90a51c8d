/*
 * Fetches a page through a lazily built Retrofit client on the IO scheduler and passes its HTML to
 * VidSrcParser. The parsed link list is delivered to the callback on the Android main thread.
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

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

public final class SchoolBalebaleRepository {
    public interface Api {
        @GET
        Call<ResponseBody> fetchPage(@Url String link);
    }

    /**
     * Built on the first getApi call and reused afterwards; fetchLinks reads it only through
     * getApi.
     */
    public static Api api;
    public static final SchoolBalebaleRepository INSTANCE = new SchoolBalebaleRepository();

    public final synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Interceptors run in the order added. Logging comes last and is set to NONE, so it
            // records nothing.
            clientBuilder.addInterceptor(new BaseUrlInterceptor("https://schoolbalebale2.club"));
            clientBuilder.addInterceptor(new RefererInterceptor("https://schoolbalebale2.club"));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(loggingInterceptor);
            // The base URL is fixed, but an absolute @Url argument passed to fetchPage replaces
            // it.
            api = new Retrofit.Builder().baseUrl("https://schoolbalebale2.club").addConverterFactory(
                    JsonConverterFactory.create()
            ).client(clientBuilder.build()).build()
                    .create(Api.class);
        }
        return api;
    }

    public final void loadLinks(String link, String label, ListCallback callback) {
        // Fetching runs on the IO scheduler, while delivery and error logging run on the main
        // thread.
        Observable.<List>create(emitter -> fetchLinks(link, label, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(links -> deliverLinks(callback, links), e -> reportError(e));
    }

    public static final void fetchLinks(String link, String label, ObservableEmitter emitter) {
        try {
            // A null body throws on the next line inside the try and is logged like any other
            // failure.
            ResponseBody page = INSTANCE.getApi().fetchPage(link).execute()
                    .body();
            // On success exactly one list is emitted, whatever the parser returns, including an
            // empty list.
            emitter.onNext(VidSrcParser.INSTANCE.parseLinks(link, label, page.string()));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // Runs after failures too, so this method never signals onError; failures appear only in
        // the log.
        emitter.onComplete();
    }

    public static final void deliverLinks(ListCallback callback, List links) {
        callback.onLinksLoaded(links);
    }

    public static final void reportError(Throwable throwable) {
        // Wraps the throwable in a new Exception before logging it.
        Exception exception = new Exception(throwable);
        ErrorLogger.log(exception);
    }
}
