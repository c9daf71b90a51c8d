/*
 * Turns one LinkPlay into a playable video link by requesting its page, decoding the body and
 * taking an http address that follows "src". fetchLinks runs resolveLinks on an io thread and
 * delivers the result to the callback on the Android main thread. getApi builds the Retrofit
 * client once and keeps it in the shared static api field.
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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.api.providers.DecodeUSDKt;
import xyz.vc.gogomovies.model.LinkPlay;

public final class MStreamLinkSource {
    public static final MStreamLinkSource INSTANCE = new MStreamLinkSource();
    public static Api api;

    public interface Api {
        @GET
        Call<ResponseBody> getPage(@Url String url);

        @POST
        Call<ResponseBody> postPage(@Url String url, @Body RequestBody body);
    }

    public synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor("https://mstream.fun"));
            builder.addInterceptor(new RefererInterceptor("https://mstream.fun"));
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Level NONE means this interceptor logs nothing.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(interceptor);
            api = new Retrofit.Builder()
                    .baseUrl("https://mstream.fun")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public void fetchLinks(LinkPlay originalLink, LinkCallback callback) {
        Observable.<List<LinkPlay>>create(emitter -> resolveLinks(originalLink, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        links -> deliverResults(callback, links),
                        error -> reportError(error)
                );
    }

    public static void resolveLinks(LinkPlay originalLink, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            String link = originalLink.getLink();
            String label = originalLink.getLabel();
            Response<ResponseBody> response;
            String href = "";

            // areEqual is null-safe, so a null method or any method other than "get" falls through
            // to the POST branch.
            if (Intrinsics.areEqual(originalLink.getMethod(), "get")) {
                href = link;
                // The pattern takes the last path segment and ignores one trailing slash: for
                // ".../watch/abc/" the slug is "abc", and href becomes the host root plus "abc/".
                String slug = RegexUtils.findGroup(href, "\\/([^\\/]+)\\/?$", 1);
                href = "https://mstream.fun/" + slug + "/";
                response = INSTANCE.getApi().getPage(href).execute();
            } else {
                // POST sends the link unchanged, with a form body built from the stored request
                // body; href stays empty on this path.
                response = INSTANCE.getApi().postPage(link, RegexUtils.formBody(originalLink.getRequestBody())).execute();
            }

            // Without a built page URL, take the slug from the URL the request ended at
            if (href.length() == 0) {
                // raw().request() is the request OkHttp finally sent, so after a redirect the slug
                // comes from the redirected URL rather than from the posted one.
                String finalUrl = response.raw().request().url().url().toString();
                String slug = RegexUtils.findGroup(finalUrl, "\\/([^\\/]+)\\/?$", 1);
                href = "https://mstream.fun/" + slug + "/";
            }

            ResponseBody body = response.body();
            // Retrofit leaves body null on unsuccessful responses; the check then throws, the
            // catch logs it, and nothing is emitted.
            Intrinsics.checkNotNull(body);
            String decoded = DecodeUSDKt.decodeData(body.string());
            String videoLink = RegexUtils.findGroup(decoded, "src.+(http[^'\"]+)", 1);

            // An empty match emits nothing, so the stream only completes and the callback is not
            // called.
            if (videoLink.length() > 0) {
                emitter.onNext(CollectionsKt.listOf(new LinkPlay(
                        videoLink, label, 0, 0, href, null, null, null, false, null,
                        "bytes=0-", null, null, null, null, null, 64492, null
                )));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Reached on success and on failure alike, so the subscriber always gets a completion, and
        // errors caught above never reach reportError.
        emitter.onComplete();
    }

    public static void deliverResults(LinkCallback callback, List<LinkPlay> links) {
        callback.onLinks(links);
    }

    public static void reportError(Throwable error) {
        ErrorLogger.log(new Exception(error));
    }
}
