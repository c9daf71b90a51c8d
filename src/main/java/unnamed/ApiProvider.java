/*
 * Builds and caches one Retrofit service for a site's pages and AJAX endpoints. On first use,
 * getApi builds an OkHttp client with two interceptors made from the base URL and a logging
 * interceptor. It then stores the service in the static api field, which every later call returns.
 * Each endpoint returns the raw response body and takes its Referer header from the caller. When
 * search is called without a referer, DefaultImpls passes the base URL instead.
 */
package unnamed;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Url;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

public final class ApiProvider {
   public static final ApiProvider INSTANCE = new ApiProvider();
   /**
    * Read once when the class loads, then used as both the Retrofit base URL and the interceptors'
    * argument.
    */
   public static final String baseUrl = AnimeSource.MOVIESTARS.getUrl();
   /**
    * Public and static, so other code can replace it; getApi only builds a service while this is
    * null.
    */
   public static ApiProvider.SiteService api;

   public final String getBaseUrl() {
      return baseUrl;
   }

   /**
    * Synchronized so two concurrent first calls cannot each build a client and overwrite the
    * cached service.
    */
   public final synchronized ApiProvider.SiteService getApi() {
      if (api == null) {
         OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
         clientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl));
         clientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
         HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
         // At level NONE the interceptor logs nothing; raise the level to see request traffic.
         loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
         clientBuilder.addInterceptor(loggingInterceptor);
         OkHttpClient client = clientBuilder.build();
         api = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(JsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client).build().create(ApiProvider.SiteService.class);
      }

      return api;
   }

   public interface SiteService {
      @GET
      Call<ResponseBody> fetchPage(@Url String url, @Header("Referer") String referer);

      @GET("/ajax/movie/episodes/{id}")
      @Headers("x-requested-with: XMLHttpRequest")
      Call<ResponseBody> getEpisodes(@Path("id") String id, @Header("Referer") String referer);

      @GET("/search/{keyword}")
      Call<ResponseBody> search(@Path("keyword") String keyword, @Header("Referer") String referer);

      @GET("/ajax/tv/seasons/{id}")
      @Headers("x-requested-with: XMLHttpRequest")
      Call<ResponseBody> getSeasons(@Path("id") String id, @Header("Referer") String referer);

      final class DefaultImpls {
         // Default-argument bridge for search: the referer falls back to the base URL.
         public static Call search$default(SiteService service, String keyword, String referer, int mask, Object marker) {
            // A non-null marker signals a super call, which this bridge rejects.
            if (marker != null) {
               throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
            // Bit value 2 marks the omitted referer: mask 2 sends the base URL, mask 0 sends the
            // given referer.
            return service.search(keyword, (mask & 2) != 0 ? ApiProvider.INSTANCE.getBaseUrl() : referer);
         }
      }
   }
}
