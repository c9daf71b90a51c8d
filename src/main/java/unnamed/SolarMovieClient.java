package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

public final class SolarMovieClient {

    public static final SolarMovieClient instance = new SolarMovieClient();
    /**
     * Read once when the class loads; the cached api keeps whatever URL it had then.
     */
    public static final String baseUrl = AnimeSource.SOLARMOVIE.getUrl();

    public static SolarMovieApi api;

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Built once and reused from the static api field; synchronized so two first callers don't
     * each build a client.
     */
    public final synchronized SolarMovieApi getApi() {
        SolarMovieApi result = api;
        if (result == null) {
            ls1.a_2 clientBuilder = new ls1.a_2();
            String baseUrl = getBaseUrl();
            clientBuilder.a(new BaseUrlInterceptor(baseUrl, false, false));
            clientBuilder.a(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(null, 1, null);
            logging.c(HttpLoggingInterceptor.Level.NONE);

            clientBuilder.a(
                    logging
            );
            ua2 restAdapter = new ua2.b()
                    .c(getBaseUrl())
                    .a(fb2.d())
                    .b(gb2.f())
                    .g(clientBuilder.b())
                    .e();
            SolarMovieApi apy = restAdapter.b(SolarMovieApi.class);
            api = apy;
            result = apy;
        }
        return result;
    }

    public interface SolarMovieApi {
        @ob2
        fa2<ps1> getPage(@hc2 String url, @rb2("Referer") String referer);

        @tb2("X-Requested-With: XMLHttpRequest")
        @ob2("/movie_episodes/{movieId}")
        fa2<ps1> getMovieEpisodes(@bc2("movieId") String movieId, @rb2("Referer") String referer);

        /**
         * Form post with the query under keyword; cookie and referer are supplied on every call.
         */
        @nb2
        @tb2({"x-requested-with: XMLHttpRequest"})
        @xb2("/search.html")
        fa2<ps1> search(@lb2("keyword") String query, @rb2("Cookie") String cookie, @rb2("Referer") String referer);

        @tb2("X-Requested-With: XMLHttpRequest")
        @ob2("/movie_embed/{movieId}/{epId}/{svId}")
        fa2<ps1> getEmbed(@bc2("movieId")
                          String movieId,
                          @bc2("epId") String epId,
                          @bc2("svId") String svId,
                          @rb2("Cookie") String cookie,
                          @rb2("Referer") String referer);

        // Default-argument helpers: a set bit in mask selects the default value of that argument
        final class Defaults {
            /**
             * Only bit 2 is read: when set, referer is replaced by RefererProvider's value. Mask 2
             * ignores the passed referer; mask 0 uses it. A non-null marker always throws.
             */
            public static fa2<ps1> getPage(SolarMovieApi solarMovieApi, String url, String referer, int mask, Object marker) {
                if (marker == null) {
                    String resolvedReferer = (mask & 2) != 0 ? RefererProvider.instance.referer() : referer;
                    return solarMovieApi.getPage(url, resolvedReferer);
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pageSync");
            }

            /**
             * Only bit 4 is read: when set, referer becomes the base URL, e.g. mask 4 sends
             * baseUrl as Referer. Keyword and cookie are always passed through unchanged.
             */
            public static fa2<ps1> search(SolarMovieApi solarMovieApi, String keyword, String cookie, String referer, int mask, Object marker) {
                if (marker == null) {
                    if ((mask & 4) != 0) {
                        referer = SolarMovieClient.instance.getBaseUrl();
                    }
                    return solarMovieApi.search(keyword, cookie, referer);
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
        }
    }
}
