package unnamed;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

public final class UserloadExtractor {

    public static final UserloadExtractor instance = new UserloadExtractor();

    public static UserloadApi api;

    /**
     * Built once and cached in the static api field; synchronized so concurrent first calls never
     * build two clients. Later calls return the cached instance.
     */
    public final synchronized UserloadApi getApi() {
        UserloadApi result = api;
        if (result == null) {
            ls1.a_2 clientBuilder = new ls1.a_2();
            clientBuilder.a(new BaseUrlInterceptor("https://userload.co"));
            clientBuilder.a(new RefererInterceptor("https://userload.co"));
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(null, 1, null);
            // Level NONE keeps the logging interceptor in the chain but makes it log nothing.
            logging.c(HttpLoggingInterceptor.Level.NONE);

            clientBuilder.a(
                    logging
            );
            ua2 restAdapter = new ua2.b()
                    .c("https://userload.co")
                    .a(fb2.d())
                    .g(clientBuilder.b())
                    .e();
            UserloadApi apy = restAdapter.b(UserloadApi.class);
            api = apy;
            result = apy;
        }
        return result;
    }

    /**
     * Fetches the page, reads two tokens from its packed script, posts them and delivers the
     * resulting link list to callback. The callback always gets one list, empty when the script or
     * either token is missing, the body is blank, or any step throws.
     */
    public final void loadLinks(String link,
                                String label,
                                String referer,
                                LinkCallback callback) {
        j41.b((k41<List<LinkPlay>> it) -> {
                    ArrayList<LinkPlay> linkList = new ArrayList<>();
                    try {
                        ps1 page = getApi().getPage(link, referer).execute().a();
                        Intrinsics.checkNotNull(page);
                        // An empty result means the page has no packed script, so no further
                        // request is made.
                        String dataEval = RegexUtils.firstMatch(page.s(), "eval\\(function\\(.+");
                        // Unpack the packed script, read both tokens and request the video link with them
                        if (dataEval.length() > 0) {
                            String unpackData = new Unpacker(dataEval).unpack();
                            String morocco = RegexUtils.findGroup(unpackData, "dffbdffb=\"([^\"]+)", 1);
                            String mycountry = RegexUtils.findGroup(unpackData, "beafeeeecfbe=\"([^\"]+)", 1);
                            if (morocco.length() > 0) {
                                if (mycountry.length() > 0) {
                                    // Token values are joined into the body exactly as read,
                                    // without URL encoding.
                                    String json = "morocco=" + morocco + "&mycountry=" + mycountry;
                                    ns1 body = RegexUtils.formBody(json);
                                    ps1 response = getApi().postRequest(body, referer).execute().a();
                                    Intrinsics.checkNotNull(response);
                                    String linkUrl = response.s();
                                    // The response text itself is the playable link; a blank body
                                    // adds no entry.
                                    if (linkUrl.length() > 0) {
                                        // Quality is always given as 720, whatever the stream
                                        // actually is.
                                        linkList.add(new LinkPlay(linkUrl, label, 720, 0, null, null, null, null, false, null, null, null, null, null, null, null, 65528, null));
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                    // Reached after a caught failure too, so the subscriber still receives a list.
                    it.onNext(linkList);
                    it.onComplete();
                })
                .v(t81.d())
                .j(v41.a())
                .r(
                        it -> callback.onLinks(it),
                        e -> reportError(e));
    }

    /**
     * Wraps the error in a new Exception before logging it.
     */
    void reportError(Throwable e) {
        ErrorLogger.log(new Exception(e));
    }

    /**
     * Both calls send the caller's referer as the Referer header.
     */
    public interface UserloadApi {
        @ob2
        fa2<ps1> getPage(@hc2 String url, @rb2("Referer") String referer);

        @xb2("/api/request/")
        fa2<ps1> postRequest(@jb2 ns1 body, @rb2("Referer") String referer);
    }
}
