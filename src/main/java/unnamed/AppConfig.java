/*
 * Keeps the app's runtime settings in Hawk storage and exposes them through typed getters, each
 * returning the stored value for one key or a built-in default when that key is absent. Settings
 * arrive by two paths: loadConfig copies a bundled asset named config into storage on the first
 * run, and fetchConfig downloads a JSON document in the background and merges it in on the main
 * thread. Both paths go through applyJsonConfig, which writes each top-level JSON key straight
 * into storage, so a later write replaces an earlier one key by key. Getters cast what they read,
 * so each stored value must have the type its getter expects.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.methuselah.R;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;


import org.json.JSONException;
import org.json.JSONObject;

import xyz.vc.gogomovies.model.AnimeSource;

public final class AppConfig {
    /**
     * Single shared instance, built eagerly in the static initialiser; the static fetch helpers
     * and handlers work through it, and all settings live in Hawk storage rather than in fields.
     */
    public static final AppConfig instance;

    static {
        instance = new AppConfig();
    }

    public final String getPackageVip() {
        // Hawk.get returns the stored value, or the given default when the key has never been
        // written; "[]" gives callers empty JSON array text to parse.
        Object value = Hawk.get("package_vip", "[]");
        return (String) value;
    }

    public final String getPacksDonate() {
        Object value = Hawk.get("packs_donate", "[]");
        return (String) value;
    }

    public final String getPangleId() {
        Object value = Hawk.get("pangle_id", "");
        return (String) value;
    }

    public final int getShowStartAdAfterNumberLaunch() {
        Object value = Hawk.get("show_start_ad_after_number_launch", 1);
        // Cast to Number rather than Integer so a value written from JSON as Integer, Long or
        // Double still converts; a stored 2.0 returns 2.
        return ((Number) value).intValue();
    }

    public final JSONObject getSourceAnime() {
        try {
            // The stored value must be Base64 text, decoded with flags 0 (DEFAULT), whose bytes
            // are UTF-8 JSON; bad Base64 or bad JSON lands in the catch and is rethrown unchecked.
            byte[] decoded = Base64.decode((String) Hawk.get("source_anime_2", "eyJjYXQiOiJUSEVNT1ZJRURCIiwidGFicyI6W3sidGl0bGUiOiJQb3B1bGVyIiwic291cmNlIjoiVEhFTU9WSUVEQiIsInR5cGUiOiJ0cmVuZGluZyJ9LHsidGl0bGUiOiJGaWxtIFRlcmJhcnUiLCJzb3VyY2UiOiJMQVlBUkxFQkFSIiwidHlwZSI6Im1vdmllIn0seyJ0aXRsZSI6IlNlcmkiLCJzb3VyY2UiOiJBSUdPRFJBTUEiLCJ0eXBlIjoic2VyaWVzIn1dfQ=="), 0);
            String json = new String(decoded, Charsets.UTF_8);
            return new JSONObject(json);
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw in front of it tells the compiler this path
            // ends, so no return value is needed.
            throw sneakyThrow(e);
        }
    }

    public final List<AnimeSource> getSourcesSearch() {
        ArrayList<AnimeSource> sources = new ArrayList<AnimeSource>();
        // Comma-separated enum names; a value like "A,,B" splits into "A", "" and "B", and the
        // empty middle entry is skipped below.
        String value = (String) Hawk.get("sources_search", "THEMOVIEDB");
        List<String> names = StringsKt.split(value, new String[]{","}, false, 0);

        for (String name : names) {
            if (name.length() > 0) {
                // A name matching no AnimeSource constant makes valueOf throw
                // IllegalArgumentException out of this getter, unlike getExcludeSources, which
                // catches it.
                sources.add(AnimeSource.valueOf(name));
            }
        }

        return sources;
    }

    public final String getAdSplash() {
        Object value = Hawk.get("ad_splash", "[]");
        return (String) value;
    }

    public final String getString(final String key, final String myDefault) {
        // Generic accessor for any key; the cast fails if that key holds a non-string value, such
        // as a number written by applyJsonConfig.
        Object value = Hawk.get(key, myDefault);
        return (String) value;
    }

    public final long getTimeLimitActionAds() {
        Object value = Hawk.get("time_limit_action_ads", 60000L);
        // A remote 30000 is parsed by org.json as an Integer and stored that way; the Number cast
        // still returns it here as 30000L.
        return ((Number) value).longValue();
    }

    public final long getTimeLimitAdSplash() {
        Object value = Hawk.get("time_limit_ad_splash", 3688L);
        return ((Number) value).longValue();
    }

    public final String getTmdbApiKey() {
        Object value = Hawk.get("tmdb_api_key", "YOUR_TMDB_API_KEY");
        return (String) value;
    }

    public final String getUnityAppId() {
        Object value = Hawk.get("unity_app_id", "");
        return (String) value;
    }

    public final void loadConfig(final Context context, final Function0<Unit> callback) {
        if (!Hawk.get("initial_local", false)) {
            this.loadLocalConfig(context);
            // The flag is set only after the asset loads, so if loading throws, the next launch
            // retries the bundled config.
            Hawk.put("initial_local", true);
            // The remote fetch follows the bundled load, so fetched keys overwrite bundled ones.
            this.fetchConfig(context, callback);
        } else {
            // After the first run the asset is skipped, and values from earlier fetches stay in
            // storage until a new fetch replaces them.
            this.fetchConfig(context, callback);
        }
    }

    public final void applyJsonConfig(final String json) throws JSONException {
        // The whole text is parsed before any key is written, so malformed JSON throws
        // JSONException and leaves storage untouched.
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();

        while(keys.hasNext()) {
            String key = keys.next();
            // Each value is stored in whatever type org.json parsed it as, and keys missing from
            // this JSON keep their earlier value.
            Hawk.put(key, object.get(key));
        }
    }

    public final void loadLocalConfig(final Context context) {
        try {
            // A missing asset or bad JSON is rethrown unchecked, which also stops loadConfig
            // before it sets its flag.
            InputStream stream = context.getAssets().open("config");
            String json = this.readStream(stream);
            this.applyJsonConfig(json);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressLint({"CheckResult"})
    public final void fetchConfig(final Context context, final Function0<Unit> callback) {
        // The download runs on the IO scheduler and the result is applied on the main thread; the
        // returned Disposable is dropped, so nothing here can cancel the request.
        Observable.<String>create(emitter -> fetchRemoteConfig(context, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onConfigLoaded(callback, json), error -> onConfigError(callback, error));
    }

    public static final void fetchRemoteConfig(final Context context, final ObservableEmitter<String> emitter) throws IOException {
        // A stored config_url takes precedence over the app's resource string, so a fetched config
        // that sets config_url redirects every later fetch. An IOException here is caught by
        // Observable.create and delivered to onConfigError.
        InputStream inputStream = new URL(instance.getString("config_url", context.getString(R.string.config_url))).openConnection().getInputStream();
        String json = instance.readStream(inputStream);
        // The whole body is emitted as a single item, then the stream completes.
        emitter.onNext(json);
        emitter.onComplete();
    }

    public static final void onConfigLoaded(Function0<Unit> callback, String json) throws JSONException {
        // The fetched JSON is merged before the callback runs, so the callback sees the new
        // values.
        instance.applyJsonConfig(json);
        ErrorLogger.log("AppConfig", json);
        if (callback != null) {
            callback.invoke();
        }

    }

    public static final void onConfigError(Function0<Unit> callback, Throwable error) {
        ErrorLogger.log(new Exception(error));
        // The callback runs on failure too, so a caller waiting on it proceeds with stored or
        // default values.
        if (callback != null) {
            callback.invoke();
        }

    }

    public final boolean isEnableAcc() {
        Object value = Hawk.get("enable_acc", false);
        return (Boolean) value;
    }

    public final boolean isEnablePay() {
        Object value = Hawk.get("enable_pay", false);
        return (Boolean) value;
    }

    public final boolean isForceUpdate() {
        Object value = Hawk.get("force_update", false);
        return (Boolean) value;
    }

    public final boolean isCheckVersion() {
        Object value = Hawk.get("check_version", true);
        return (Boolean) value;
    }

    public final boolean isNotifyNewVersion() {
        Object value = Hawk.get("notify_new_version", true);
        return (Boolean) value;
    }

    public final String readStream(final InputStream inputStream) {
        // The \\A delimiter matches only at the start of input, so next() returns the entire
        // stream as one token; an empty stream has no token and yields "".
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        String item;
        if (scanner.hasNext()) {
            item = scanner.next();
        } else {
            item = "";
        }
        // Closing the scanner closes the stream, and with it the file or connection.
        scanner.close();
        return item;
    }

    public final boolean isShowAdAtEndApp() {
        Object value = Hawk.get("show_ad_at_end_app", false);
        return ((Boolean) value);
    }

    public final String getAdConfigEndApp() {
        Object value = Hawk.get("ad_config_end_app", "[]");
        return (String) value;
    }

    public final boolean isShowAdWhenEndPlay() {
        Object value = Hawk.get("show_ad_when_end_play", true);
        return ((Boolean) value);
    }

    public final String getAdConfigGoDetail() {
        Object value = Hawk.get("ad_config_go_detail", "[]");
        return (String) value;
    }

    public final boolean isShowAdAtStartApp() {
        Object value = Hawk.get("show_ad_at_start_app", false);
        return ((Boolean) value);
    }

    public final String getAdConfigStartApp() {
        Object value = Hawk.get("ad_config_start_app", "[]");
        return (String) value;
    }

    public final boolean isShowAdWhenStartPlay() {
        Object value = Hawk.get("show_ad_when_start_play", true);
        return ((Boolean) value);
    }

    public final String getAdConfigStartPlay() {
        Object value = Hawk.get("ad_config_start_play", "[]");
        return (String) value;
    }

    public final boolean isShowAdSplash() {
        Object value = Hawk.get("show_ad_splash", false);
        return ((Boolean) value);
    }

    public final String getFenreriaKey() {
        Object value = Hawk.get("fenreria_key", "YOUR_FENRERIA_APP_KEY");
        return (String) value;
    }

    public final boolean isShowAdsChangeTab() {
        Object value = Hawk.get("show_ads_change_tab", false);
        return ((Boolean) value);
    }

    public final String getFenreriaSecret() {
        Object value = Hawk.get("fenreria_secret", "YOUR_FENRERIA_SECRET");
        return (String) value;
    }

    public final boolean isShowAdsClickCategory() {
        Object value = Hawk.get("show_ads_click_category", false);
        return ((Boolean) value);
    }

    public final String getFenreriaSupportCountries() {
        Object value = Hawk.get("fenreria_sp_ct", "");
        return (String) value;
    }

    public final boolean isShowAdWhenDownload() {
        Object value = Hawk.get("show_ad_when_download", true);
        return ((Boolean) value);
    }

    public final int getFenreriaWidgetId() {
        Object value = Hawk.get("fenreria_widget_id", 1120);
        return ((Number) value).intValue();
    }

    public final boolean isShowAdsGoDetail() {
        Object value = Hawk.get("show_ads_go_detail", false);
        return ((Boolean) value);
    }

    public final String getAllPackVip() {
        Object value = Hawk.get("all_pack_vip", (Object) "[]");
        return (String) value;
    }

    public final boolean isFenreriaDetailScreen() {
        Object value = Hawk.get("fenreria_detail_screen", false);
        return ((Boolean) value);
    }

    public final String getBannerConfigDetail() {
        Object value = Hawk.get("banner_config_detail", "[]");
        return (String) value;
    }

    public final boolean isFenreriaHomeScreen() {
        Object value = Hawk.get("fenreria_home_screen", true);
        return ((Boolean) value);
    }

    public final String getBannerConfigPlayer() {
        Object value = Hawk.get("banner_config_player", "[]");
        return (String) value;
    }

    public final boolean isShowBannerInBottomEpisodes() {
        Object value = Hawk.get("show_banner_in_bottom_episodes", false);
        return ((Boolean) value);
    }

    public final String getBannerSearch() {
        Object value = Hawk.get("banner_search", "[]");
        return (String) value;
    }

    public final boolean isShowBannerInDetail() {
        Object value = Hawk.get("show_banner_in_detail", true);
        return ((Boolean) value);
    }

    public final String getBillingKey() {
        Object value = Hawk.get("billing_key", (Object) "");
        return (String) value;
    }

    public final boolean isShowBannerInPlayer() {
        Object value = Hawk.get("show_banner_in_player", true);
        return ((Boolean) value);
    }

    public final int getCurrentVersion() {
        // Both this and getMinVersionSupport default to 1, so with neither key stored they compare
        // equal.
        Object value = Hawk.get("current_version", 1);
        return ((Number) value).intValue();
    }

    public final boolean isShowBannerInSearch() {
        Object value = Hawk.get("show_banner_in_search", true);
        return ((Boolean) value);
    }

    public final int getSourceSearchDefault() {
        Object value = Hawk.get("source_search_default", 0);
        return ((Number) value).intValue();
    }

    public final boolean isShowNativeInDetail() {
        Object value = Hawk.get("show_native_in_detail", false);
        return ((Boolean) value);
    }

    public final String getEmailFeedback() {
        Object value = Hawk.get("email_feedback", "");
        return (String) value;
    }

    public final List<AnimeSource> getExcludeSources() {
        // The default "" splits into a single empty string, whose valueOf fails and is caught, so
        // with nothing stored the result is an empty list.
        Object value = Hawk.get("exclude_sources", "");

        Iterable names = StringsKt.split((String) value, new String[]{","}, false, 0);
        List sources = new ArrayList();

        Iterator iterator = names.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            String name = (String) item;
            try {
                // Unknown or empty names are logged and skipped rather than thrown; a value naming
                // one valid constant and one unknown name yields a one-element list.
                sources.add(AnimeSource.valueOf(name));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return (List) sources;
    }

    public final String getIronsourceId(String defaultId) {
        Object value = Hawk.get("ironsource_id", defaultId);
        return (String) value;
    }

    public final String getMainUi() {
        // The default is an enum constant's name, so a stored value here is read as an AnimeSource
        // name.
        Object value = Hawk.get("main_ui", AnimeSource.THEMOVIEDB.name());
        return (String) value;
    }

    public final void putString(String key, String value) {
        // Writes to the same storage the getters read, so from then on this value replaces the
        // matching getter's default.
        Hawk.put(key, value);
    }

    public final String getMediationBidding() {
        Object value = Hawk.get("mediation_bidding", "max");
        return (String) value;
    }

    public final String getMessageNotifyUpdate() {
        Object value = Hawk.get("message_notify_update", "Have new version. Update now ?");
        return (String) value;
    }

    public final int getMinVersionSupport() {
        Object value = Hawk.get("min_version_support", 1);
        return ((Number) value).intValue();
    }

    public final String getNativeAds() {
        Object value = Hawk.get("native_ads", "[]");
        return (String) value;
    }

    public final String getPackDiscount() {
        Object value = Hawk.get("pack_discount", (Object) "{}");
        return (String) value;
    }

    public final String getPackageName() {
        Object value = Hawk.get("package_name", "xyz.vc.gogomovies");
        return (String) value;
    }

    public static String getString$default(AppConfig config, String key, String defaultValue, int mask, Object marker) {
        // Bit 2 of mask marks the second argument as omitted, which then becomes ""; marker is
        // ignored. With mask 2 the call returns the stored value or "".
        if ((mask & 2) != 0) {
            defaultValue = "";
        }
        return config.getString(key, defaultValue);
    }

    public static void fetchConfig$default(AppConfig config, Context context, Function0<Unit> callback, int mask, Object marker) {
        // Bit 2 marks an omitted callback, which becomes null; both result handlers check for null
        // and then skip the call.
        if ((mask & 2) != 0) {
            callback = null;
        }
        config.fetchConfig(context, callback);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable propagates
        // with its own type and stack trace.
        throw (T) thrown;
    }
}
