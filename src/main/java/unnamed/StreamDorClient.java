package unnamed;

import com.google.gson.JsonObject;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

public final class StreamDorClient {

    /**
     * Read once from the STREAMDOR entry at class load. The cached api keeps this base even if the
     * value later differs.
     */
    public final static String baseUrl = AnimeSource.STREAMDOR.getUrl();

    public static Api api;

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final synchronized Api getApi() {
        if (api == null) {
            ls1.a_2 builder = new ls1.a_2();
            builder.a(new BaseUrlInterceptor(baseUrl));
            builder.a(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
            loggingInterceptor.c(HttpLoggingInterceptor.Level.NONE);
            builder.a(loggingInterceptor);
            ua2.b retrofitBuilder = new ua2.b();
            // Unlike the other clients here, this builder also passes gb2.f() to b.
            retrofitBuilder
                    .c(baseUrl)
                    .a(fb2.d())
                    .b(gb2.f())
                    .g(builder.b());
            ua2 retrofit = retrofitBuilder.e();
            api = retrofit.b(Api.class);
        }
        return api;
    }

    public final static StreamDorClient instance = new StreamDorClient();

    public interface Api {

        @ob2(value = "/ontology/EntityDetails?")
        fa2<ps1> detail(
                @cc2("entityName") String entityName,
                @rb2("Referer") String referer
        );

        @xb2(value = "/ontology/Entities?limitPerPage=24&pageNumber=1&topic=movie")
        fa2<ps1> search(
                @cc2(value = "entityName") String entityName,
                @jb2 JsonObject body,
                @rb2(value = "Referer") String referer
        );

        final class DefaultImpls {
            /**
             * Mask bit 2 means referer was omitted, so the base URL is sent instead. A non-null
             * handler is always rejected.
             */
            public static fa2 detail$default(Api api, String entityName, String referer, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: detail");
                }
                return api.detail(entityName, (mask & 2) != 0 ? StreamDorClient.instance.getBaseUrl() : referer);
            }

            /**
             * Bit 2 replaces the body with {"Language":"English"} and bit 4 uses the base URL as
             * referer. Bit 1 is ignored, so entityName is always passed through.
             */
            public static fa2 search$default(Api api, String entityName, JsonObject body, String referer, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
                }
                if ((mask & 2) != 0) {
                    body = new JsonObject();
                    body.addProperty("Language", "English");
                }
                return api.search(entityName, body, (mask & 4) != 0 ? StreamDorClient.instance.getBaseUrl() : referer);
            }
        }
    }

}
