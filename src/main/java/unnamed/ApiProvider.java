package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

public final class ApiProvider {
   public static final ApiProvider INSTANCE = new ApiProvider();
   /**
    * Read once when the class initializes; the service's base URL, both interceptors and the
    * default referer all take this value.
    */
   public static final String baseUrl = AnimeSource.MOVIESTARS.getUrl();
   public static ApiProvider.SiteService api;

   public final String getBaseUrl() {
      return baseUrl;
   }

   /**
    * Synchronized so that concurrent first calls build the service only once; later calls return
    * the cached instance.
    */
   public final synchronized ApiProvider.SiteService getApi() {
      if (api == null) {
         WebClient.Builder clientBuilder = new WebClient.Builder();
         clientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl));
         clientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
         HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
         // Level NONE keeps the logging interceptor in the chain while logging nothing.
         loggingInterceptor.c(HttpLoggingInterceptor.Level.NONE);
         clientBuilder.addInterceptor(loggingInterceptor);
         WebClient client = clientBuilder.build();
         api = (ApiProvider.SiteService)(new RestAdapter.RetrofitBuilder()).baseUrl(baseUrl).addConverterFactory(ConverterFactories.create()).addCallAdapterFactory(CallAdapterFactories.create()).client(client).build().create(ApiProvider.SiteService.class);
      }

      return api;
   }

   public interface SiteService {
      @HttpGet
      HttpCall<ResponseContent> fetchPage(@FullUrl String url, @HeaderParam("Referer") String referer);

      @HttpGet("/ajax/movie/episodes/{id}")
      @StaticHeaders("x-requested-with: XMLHttpRequest")
      HttpCall<ResponseContent> getEpisodes(@PathParam("id") String id, @HeaderParam("Referer") String referer);

      @HttpGet("/search/{keyword}")
      HttpCall<ResponseContent> search(@PathParam("keyword") String keyword, @HeaderParam("Referer") String referer);

      @HttpGet("/ajax/tv/seasons/{id}")
      @StaticHeaders("x-requested-with: XMLHttpRequest")
      HttpCall<ResponseContent> getSeasons(@PathParam("id") String id, @HeaderParam("Referer") String referer);

      final class DefaultImpls {
         // Default-argument bridge for search: the referer falls back to the base URL.
         public static HttpCall search$default(SiteService service, String keyword, String referer, int mask, Object marker) {
            // A non-null marker means a super call, which this bridge rejects.
            if (marker != null) {
               throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
            // Bit 2 set in the mask means the caller omitted the referer, so the base URL is sent
            // instead.
            return service.search(keyword, (mask & 2) != 0 ? ApiProvider.INSTANCE.getBaseUrl() : referer);
         }
      }
   }
}
