package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Resolves a youdbox.net link by rebuilding an escaped payload from the page and extracting the
 * video source from it.
 */
public final class YoudboxLinkSource {
    public static final YoudboxLinkSource INSTANCE = new YoudboxLinkSource();
    public static Api api;

    public interface Api {
        @ob2
        fa2<ps1> fetchPage(@hc2 String url, @rb2("Referer") String referer);
    }

    public synchronized Api getApi() {
        if (api == null) {
            ls1.a_2 builder = new ls1.a_2();
            builder.a(new BaseUrlInterceptor("https://youdbox.net"));
            builder.a(new RefererInterceptor("https://youdbox.net"));
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(null, 1, null);
            interceptor.c(HttpLoggingInterceptor.Level.NONE);
            builder.a(interceptor);
            api = (Api) new ua2.b()
                    .c("https://youdbox.net")
                    .a(fb2.d())
                    .g(builder.b())
                    .e()
                    .b(Api.class);
        }
        return api;
    }

    /**
     * CheckResult is suppressed because the subscription handle is discarded, so a running lookup
     * cannot be cancelled.
     */
    @SuppressLint({"CheckResult"})
    public void fetchLinks(LinkPlay originalLink, LinkCallback callback) {
        j41.<List<LinkPlay>>b(emitter -> resolveLinks(originalLink, emitter))
                .v(t81.d())
                .j(v41.a())
                .r(
                        links -> deliverResults(callback, links),
                        error -> reportError(error)
                );
    }

    /**
     * Always emits exactly one list, then completes. The list is empty when the fetch, decoding or
     * matching fails. Unlike MStreamLinkSource, the callback is therefore always called.
     */
    public static void resolveLinks(LinkPlay originalLink, k41<List<LinkPlay>> emitter) {
        List<LinkPlay> links = new ArrayList<>();
        try {
            String link = originalLink.getLink();
            String label = originalLink.getLabel();

            // The Referer header sent with this request comes from the incoming link.
            String html = CallExtensionsKt.executeBody(INSTANCE.getApi().fetchPage(link, originalLink.getReferer()));
            // Rebuild the text from the quoted \xNN escapes found in the page
            Pattern hexPattern = Pattern.compile("\"(\\\\x(.{2}))\"");
            Matcher matcher = hexPattern.matcher(html);
            StringBuilder result = new StringBuilder();

            while (matcher.find()) {
                // Group 2 is any two characters; for example, "\x41" gives 'A'. A non-hex pair
                // throws NumberFormatException, which is caught below and leaves the list empty.
                String hex = matcher.group(2);
                result.append((char) Integer.parseInt(hex, bg1.a(16)));
            }

            String data = result.toString();
            String decodedData = tg1.I0(data).toString();
            // Needs a <source> tag whose src starts with http. An empty result adds no link.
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
