/*
 * Builds the GOSTREAM Retrofit API once on first request and shares it. Pages and the search
 * default their Referer to the site address through DefaultImpls. getVideo is a POST to the iframe
 * host, given as a full URL, and it carries a JSON body together with CSRF, Referer and Origin
 * headers that the caller supplies.
 */
package unnamed;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The GOSTREAM site: its pages, the search, and the player's getVideo API on the iframe's host.
 */
public final class Gostream {
    public static final Gostream INSTANCE = new Gostream();
    private Api api;

    /**
     * The address is read from AnimeSource on every call. It serves both as the base of the first
     * build and as the default referer and origin.
     */
    public String getDomain() {
        return AnimeSource.GOSTREAM.getUrl();
    }

    /**
     * getInstance is synchronized so that only one Api is created. Later address changes do not
     * rebuild it.
     */
    public synchronized Api getInstance() {
        if (api == null) {
            api = SiteClients.create(getDomain(), Api.class);
        }
        return api;
    }

    public interface Api {
        /**
         * getPage and fetch share the same shape: an absolute URL plus a Referer header.
         */
        @GET
        Call<ResponseBody> getPage(@Url String url, @Header("Referer") String referer);

        @GET
        Call<ResponseBody> fetch(@Url String url, @Header("Referer") String referer);

        @GET("/movie/search/{keyword}")
        Call<ResponseBody> search(@Path("keyword") String keyword, @Header("Referer") String referer);

        /**
         * Sends the header X-Requested-With: XMLHttpRequest on every getVideo call. The url is
         * absolute, so the request can target the iframe's host instead of the base.
         */
        @Headers("X-Requested-With: XMLHttpRequest")
        @POST
        Call<ResponseBody> getVideo(@Url String url, @Body JsonObject body, @Header("X-CSRF-TOKEN") String csrf, @Header("Referer") String referer, @Header("Origin") String origin);

        // Default-argument helpers: a set bit of the mask means that argument was left out. The
        // referer defaults to the site, the origin to the site too.
        final class DefaultImpls {
            public static Call<ResponseBody> getPage$default(Api api, String url, String referer, int mask, Object marker) {
                // Mask bit 2 stands for the referer parameter. When it is set, the site address is
                // sent in its place.
                return api.getPage(url, (mask & 2) != 0 ? INSTANCE.getDomain() : referer);
            }

            public static Call<ResponseBody> search$default(Api api, String keyword, String referer, int mask, Object marker) {
                // The search uses the same rule: with mask 2 the referer becomes the site address.
                return api.search(keyword, (mask & 2) != 0 ? INSTANCE.getDomain() : referer);
            }

            public static Call<ResponseBody> getVideo$default(Api api, String url, JsonObject body, String csrf, String referer, String origin, int mask, Object marker) {
                // Bit 16 stands for the fifth parameter, origin, and only that parameter is
                // defaulted here. The referer is passed exactly as it is given.
                return api.getVideo(url, body, csrf, referer, (mask & 16) != 0 ? INSTANCE.getDomain() : origin);
            }
        }
    }
}
