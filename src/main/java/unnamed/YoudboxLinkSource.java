/*
 * Resolves one LinkPlay into a direct video link: it fetches the page with the link's referer,
 * rebuilds hidden text from hex escapes and reads a <source> tag's src address. fetchLinks does
 * the work on an io thread and delivers the result to the callback on the main thread. This source
 * always emits a list, which is empty when nothing is found.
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
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

public final class YoudboxLinkSource {
    public static final YoudboxLinkSource INSTANCE = new YoudboxLinkSource();
    public static Api api;

    public interface Api {
        @GET
        Call<ResponseBody> fetchPage(@Url String url, @Header("Referer") String referer);
    }

    /**
     * Built once and kept in the static field; the logging interceptor is set to NONE, so nothing
     * is logged.
     */
    public synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor("https://youdbox.net"));
            builder.addInterceptor(new RefererInterceptor("https://youdbox.net"));
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(interceptor);
            api = new Retrofit.Builder()
                    .baseUrl("https://youdbox.net")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    @SuppressLint({"CheckResult"})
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
        List<LinkPlay> links = new ArrayList<>();
        try {
            String link = originalLink.getLink();
            String label = originalLink.getLabel();

            // fetchPage sends the LinkPlay's own referer as the Referer header for this request.
            String html = CallExtensionsKt.executeBody(INSTANCE.getApi().fetchPage(link, originalLink.getReferer()));
            // Rebuild the text from the quoted \xNN escapes found in the page
            Pattern hexPattern = Pattern.compile("\"(\\\\x(.{2}))\"");
            // For html containing "\x3c" with its quotes, group 2 is "3c", which parses in base 16
            // to 60 and appends '<'. Text outside such quoted escapes is dropped.
            Matcher matcher = hexPattern.matcher(html);
            StringBuilder result = new StringBuilder();

            while (matcher.find()) {
                String hex = matcher.group(2);
                // A pair that is not valid hex throws NumberFormatException; the catch logs it and
                // the list stays empty.
                result.append((char) Integer.parseInt(hex, CharsKt.checkRadix(16)));
            }

            String data = result.toString();
            // trim removes surrounding whitespace, such as spaces rebuilt from \x20, before
            // matching.
            String decodedData = StringsKt.trim(data).toString();
            // Only a double-quoted src that begins with http and follows "<source" counts.
            String videoLink = RegexUtils.findGroup(decodedData, "<source.+src=\"(http[^\"]+)", 1);

            if (videoLink.length() > 0) {
                links.add(new LinkPlay(
                        videoLink, label, 720, 0, link, null, null, null, false, null,
                        null, null, null, null, null, null, 65512, null
                ));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Emitted outside the try, so the callback runs even after a failure and receives an empty
        // list.
        emitter.onNext(links);
        emitter.onComplete();
    }

    public static void deliverResults(LinkCallback callback, List<LinkPlay> links) {
        callback.onLinks(links);
    }

    public static void reportError(Throwable error) {
        ErrorLogger.log(new Exception(error));
    }
}
