/*
 * Declares the two Retrofit calls made on the FLIXTOR service: fetching any page, and the search.
 * DefaultImpls supplies the site's base URL as the referer when a caller leaves it out.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The FLIXTOR site's pages (FlixtorApiHolder builds it on AnimeSource.FLIXTOR.getUrl()).
 */
public interface FlixtorService {
    @GET
    Call<ResponseBody> pageSync(@Url String url, @Header("Referer") String referer);

    /**
     * The keyword is substituted into the path, so /search/{keyword} becomes for example
     * /search/matrix.
     */
    @GET("/search/{keyword}")
    Call<ResponseBody> search(@Path("keyword") String keyword, @Header("Referer") String referer);

    // Default-argument helpers: bit 2 of the mask means the referer was left out, and the site's
    // base URL is sent instead.
    final class DefaultImpls {
        public static Call<ResponseBody> pageSync$default(FlixtorService service, String url, String referer, int mask, Object marker) {
            // Mask bit 2 stands for the second parameter, referer. With mask 2 the base URL is
            // sent; with mask 0 the given referer is sent. The marker argument is ignored.
            return service.pageSync(url, (mask & 2) != 0 ? FlixtorApiHolder.INSTANCE.getBaseUrl() : referer);
        }

        public static Call<ResponseBody> search$default(FlixtorService service, String keyword, String referer, int mask, Object marker) {
            return service.search(keyword, (mask & 2) != 0 ? FlixtorApiHolder.INSTANCE.getBaseUrl() : referer);
        }
    }
}
