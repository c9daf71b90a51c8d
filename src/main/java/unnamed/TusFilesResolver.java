/*
 * Resolves a TusFiles embed page into one playable link. fetchLinkPlays runs emitLinks on the io
 * scheduler. emitLinks blocks on the page request, extracts the file URL and emits a single
 * LinkPlay, which is handed to the callback on the Android main thread. The Retrofit API is built
 * on first use and cached in a static field shared by every caller. A failed fetch is logged and
 * still completes the stream, so the callback is not called for it. Errors that reach the
 * subscriber are wrapped and logged.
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
import retrofit2.http.Url;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.LinkPlay;

public final class TusFilesResolver {
   /**
    * Cached API, filled by the first getApi call.
    */
   public static TusFilesResolver.TusFilesApi api;
   public static final TusFilesResolver INSTANCE = new TusFilesResolver();

   // Reads the embed page, pulls the "file:" URL out of it and emits a single LinkPlay.
   public static final void emitLinks(String linkEmbed, String label, String referer, ObservableEmitter it) {
      Intrinsics.checkNotNullParameter(linkEmbed, "$linkEmbed");
      Intrinsics.checkNotNullParameter(label, "$label");
      Intrinsics.checkNotNullParameter(referer, "$referer");
      Intrinsics.checkNotNullParameter(it, "it");
      try {
         ResponseBody body = INSTANCE.getApi().fetchEmbedPage(linkEmbed).execute().body();
         Intrinsics.checkNotNull(body);
         // Takes the text after file: " up to the next quote. For example, file: "abc.mp4" yields
         // abc.mp4.
         String url = RegexUtils.firstMatch(body.string(), "(?<=file: \")[^\"]+");
         // Playback headers are built for the tusfiles.com origin and stored on the link.
         String headers = HeaderProvider.INSTANCE.getHeaders("https://tusfiles.com");
         // referer is the page the embed was found on (resolveEmbed passes the link's referer);
         // the link gets no subtitle.
         it.onNext(CollectionsKt.listOf(new LinkPlay(url, label, 0, 0, linkEmbed, headers, null, null, false, null, null, null, null, null, null, null, 65484, null)));
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
      // Reached after both a successful emit and a logged failure.
      it.onComplete();
   }

   /**
    * Runs on the main thread because of observeOn in fetchLinkPlays.
    */
   public static final void deliverLinks(LinksCallback callback, List list) {
      Intrinsics.checkNotNullParameter(callback, "$callback");
      Intrinsics.checkNotNullExpressionValue(list, "it");
      callback.onLinksLoaded(list);
   }

   public static final void reportError(Throwable e) {
      // The subscriber's Throwable is wrapped in an Exception before logging.
      ErrorLogger.log(new Exception(e));
   }

   // Builds the Retrofit client on first use.
   public final synchronized TusFilesResolver.TusFilesApi getApi() {
      // Synchronizing on the resolver makes the check-and-build step happen once for callers that
      // go through INSTANCE.
      TusFilesResolver.TusFilesApi current = api;
      TusFilesResolver.TusFilesApi result = null;
      if (current == null) {
         OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
         clientBuilder.addInterceptor(new BaseUrlInterceptor("https://tusfiles.com"));
         clientBuilder.addInterceptor(new RefererInterceptor("https://tusfiles.com"));
         HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
         // Logging level NONE means the logging interceptor records nothing.
         interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
         clientBuilder.addInterceptor(interceptor);
         // Retrofit requires a base URL, but fetchEmbedPage passes a full URL through @Url.
         TusFilesResolver.TusFilesApi created = new Retrofit.Builder().baseUrl("https://tusfiles.com").addConverterFactory(JsonConverterFactory.create()).client(clientBuilder.build()).build().create(TusFilesResolver.TusFilesApi.class);
         Intrinsics.checkNotNullExpressionValue(created, "Builder()\n              \u2026).create(Api::class.java)");
         api = created;
      }
      TusFilesResolver.TusFilesApi instance = api;
      if (instance == null) {
         Intrinsics.throwUninitializedPropertyAccessException("api");
      } else {
         result = instance;
      }
      return result;
   }

   public final void fetchLinkPlays(String linkEmbed, String label, String referer, LinksCallback callback) {
      Intrinsics.checkNotNullParameter(linkEmbed, "linkEmbed");
      Intrinsics.checkNotNullParameter(label, "label");
      Intrinsics.checkNotNullParameter(referer, "referer");
      Intrinsics.checkNotNullParameter(callback, "callback");
      // The blocking request runs on Schedulers.io, and results and errors are delivered on the
      // main thread.
      Observable.<List>create(emitter -> emitLinks(linkEmbed, label, referer, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(list -> deliverLinks(callback, list), e -> reportError(e));
   }

   public interface TusFilesApi {
      @GET
      Call<ResponseBody> fetchEmbedPage(@Url String url);
   }
}
