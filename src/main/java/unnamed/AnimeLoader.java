/*
 * Loads playable links for a catalogue entry from many source sites and returns them as RxJava
 * streams. Subclasses supply searching, episode loading, detail resolution and their source id,
 * and getLinks strings these together: search by title, pick a matching result, load that result's
 * episodes, filter them to the wanted episode, then emit that episode's links. The static
 * Companion runs a whole fetch. fetchLinks picks the sources, clears the shared playedLinks list,
 * builds a loader per source and subscribes to each loader's getLinks. Each non-empty batch goes
 * through onLinksFound, which either passes it to the callback or sends an embed link to
 * resolveEmbed, where an extractor is chosen by substring.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.text.Regex;

import xyz.vc.gogomovies.api.flixtoris.FlixtorisLoader;
import xyz.vc.gogomovies.api.site_5movies.Site_5MoviesLoader;
import xyz.vc.gogomovies.api.tmdb.TmdbLoader;
import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.CategorySection;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Raw types are used on purpose in searchSync$default, findMatch and onLinksFound, which take or
 * iterate plain List and Iterator values.
 */
@SuppressWarnings("rawtypes")
public abstract class AnimeLoader {

    /**
     * Holds the fetch and dispatch logic. The static create, fetchLinks and loadLinks methods
     * forward to it, and onLinksFound calls back into it.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Links already handed to an extractor during the current fetch. It is static, so every loader
     * instance and every fetch share one list. In the fetchLinks path it is only read and written
     * from main-thread callbacks.
     */
    public static final ArrayList<String> playedLinks = new ArrayList<>();
    /**
     * Simple name of the concrete subclass, computed once per instance when it is constructed.
     */
    public final String className = getClass().getSimpleName();

    /**
     * The base stream emits no item and never completes, so a subscriber waits forever unless a
     * subclass overrides this.
     */
    public Observable<List<Anime>> fetchAnimeList(Anime anime) {
        return Observable.create(k -> { });
    }

    /**
     * Emits exactly one batch per episode, built synchronously by getEpisodeLinks. The base
     * getEpisodeLinks returns an empty list, so without an override every episode yields an empty
     * batch.
     */
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        emitter.onNext(getEpisodeLinks(episode, anime));
    }

    /**
     * Like fetchAnimeList, the base stream emits nothing and never terminates.
     */
    public Observable<List<VideoItem>> fetchSeasonList(Anime anime) {
        return Observable.create(k -> { });
    }

    /**
     * Always passes 0 as the season index, whatever season the entry has. Anything thrown by
     * loadEpisodes inside create reaches the subscriber's onError.
     */
    public final Observable<List<Episode>> fetchEpisodes(Anime anime) {
        return Observable.create(k -> {
            k.onNext(this.loadEpisodes(anime, 0));
            k.onComplete();
        });
    }

    /**
     * getLinks passes the chosen episode's season as the second argument, and fetchEpisodes passes
     * 0.
     */
    public abstract List<Episode> loadEpisodes(Anime anime, int index);

    /**
     * Emits in list order on one shared emitter and does not complete it; getLinks calls
     * onComplete afterwards. An empty list emits nothing.
     */
    public final void emitEpisodeLinks(List<Episode> episodes, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        for (Episode episode : episodes) {
            emitLinksForEpisode(episode, anime, emitter);
        }
    }

    /**
     * Mask 6 sets bits 2 and 4: (6 & 2) != 0 gives season 0, and (6 & 4) != 0 gives an empty
     * extra. The search therefore runs unscoped and emits one list before completing.
     */
    public final Observable<List<Anime>> searchAnime(final String keyword) {
        return Observable.create(emitter -> {
            emitter.onNext(searchSync$default(this, keyword, 0, null, 6, null));
            emitter.onComplete();
        });
    }

    /**
     * getLinks calls this with the lowercased title, the chosen episode's season and the IMDb id,
     * or an empty string when the id is null.
     */
    public abstract List<Anime> searchSync(String keyword, int season, String extra);

    // Fills in the default arguments of searchSync: season 0 and an empty extra.
    public static List searchSync$default(AnimeLoader animeLoader, String query, int season, String imdbId, int mask, Object marker) {
        // Only a null marker is accepted; every call in this class passes null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchSync");
        }
        // Bit 2 resets the season to its default. With mask 2 the season becomes 0 but the passed
        // extra is kept; with mask 4 the season is kept and only extra is reset.
        int searchSeason = (mask & 2) != 0 ? 0 : season;
        if ((mask & 4) != 0) {
            imdbId = "";
        }
        return animeLoader.searchSync(query, searchSeason, imdbId);
    }

    /**
     * Returns the shared list itself, not a copy; fetchLinks clears it through this getter.
     */
    public static final ArrayList<String> getPlayedLinks() {
        return playedLinks;
    }

    /**
     * The base stream completes at once without emitting anything.
     */
    public Observable<Anime> fetchLatest() {
        return Observable.empty();
    }

    /**
     * fetchLinks delays each item and the completion of this loader's getLinks stream by this many
     * milliseconds. The base value of 0 adds no delay.
     */
    public long getTimeoutMillis() {
        return 0;
    }

    /**
     * Emits one or more link batches for the episode at position index in the raw entry's episode
     * list, then completes. Every failed step emits one empty list, so a subscriber always gets at
     * least one item. fetchLinks passes its nSeason argument as index. An index outside the list
     * throws inside create, and the throwable reaches onError.
     */
    public final Observable<List<LinkPlay>> getLinks(Anime animeRaw, int index) {
        return Observable.create(k -> {
            // Identity comparison of enum values: when the entry already came from this source,
            // its episodes are used directly and no search runs.
            if (this.getSource() == animeRaw.getAnimeSource()) {
                // A single-item entry sends every episode it holds. A series keeps only the
                // entries whose number, and season or season 0, match the chosen episode.
                this.emitEpisodeLinks(animeRaw.isSingle() ? animeRaw.getEpisodes() : this.filterEpisodes((Episode)animeRaw.getEpisodes().get(index), animeRaw.getEpisodes()), animeRaw, k);
            } else {
                String title = this.getTitle(animeRaw, index).toLowerCase(Locale.ROOT);
                String extra = animeRaw.getImdbId() != null ? animeRaw.getImdbId() : "";
                // The chosen episode's season narrows the search on the other source.
                List<Anime> animes = this.searchSync(title, ((Episode) animeRaw.getEpisodes().get(index)).getSeason(), extra);
                // Null means that no search result passed the title, type and year checks.
                Anime anime = this.findMatch(animeRaw, index, animes);
                if (anime != null) {
                    // The matched entry's episodes are loaded for the same season as the raw
                    // episode.
                    List<Episode> episodes = this.loadEpisodes(anime, ((Episode)animeRaw.getEpisodes().get(index)).getSeason());
                    if (!episodes.isEmpty()) {
                        // The match is filtered against the raw entry's chosen episode, so both
                        // its season and its number must line up.
                        List<Episode> filteredEpisodes = anime.isSingle() ? episodes : this.filterEpisodes((Episode)animeRaw.getEpisodes().get(index), episodes);
                        if (!filteredEpisodes.isEmpty()) {
                            this.emitEpisodeLinks(filteredEpisodes, anime, k);
                        } else {
                            k.onNext(CollectionsKt.emptyList());
                        }
                    } else {
                        k.onNext(CollectionsKt.emptyList());
                    }
                 } else {
                    // An empty list still reaches the subscriber, and onLinksFound ignores it, so
                    // the only visible result of a failed lookup is silence.
                    k.onNext(CollectionsKt.emptyList());
                }
            }
            // Completes after emitEpisodeLinks has returned. The emitter ignores any onNext after
            // this point, so overrides of emitLinksForEpisode must emit before they return.
            k.onComplete();
        });
    }

    // First search result whose title, type and year agree with the raw entry.
    public final Anime findMatch(Anime animeRaw, int index, List<Anime> animes) {
        // Results are scanned in search order, and the first one that passes all three checks
        // wins.
        Iterator iterator = animes.iterator();

        while (iterator.hasNext()) {
            Anime it = (Anime) iterator.next();
            // The title is checked on the raw search result before resolveDetails runs, so details
            // are fetched only for results whose titles match.
            if (this.isSameTitle(animeRaw, index, it)) {
                Anime anime = this.resolveDetails(it);
                // Type and year are compared on the resolved entry, not on the search result.
                if (animeRaw.isSingle() == anime.isSingle()) {
                    if (this.isSameYear(animeRaw, index, anime)) {
                        return anime;
                    }

                    // A year mismatch is logged and the scan moves on to the next result.
                    ErrorLogger.log("Loader", animeRaw.getYear() + " " + anime.getYear());
                } else {
                    ErrorLogger.log("Loader", animeRaw.isSingle() + " " + anime.isSingle());
                }
            } else {
                ErrorLogger.log("Loader", animeRaw.getSearchTitle() + " " + it.getSearchTitle());
            }
        }

        // Reached when the list is empty or no result passes every check.
        return null;
    }

    /**
     * Keeps each candidate whose number equals the target's number and whose season is 0 or equals
     * the target's season. Example with target S2E5: S2E5 and S0E5 are kept, while S1E5 and S2E6
     * are dropped. With a target in season 0, only season-0 candidates can pass.
     */
    public List<Episode> filterEpisodes(Episode episode, List<Episode> episodes) {
        // Kotlin's null check fails fast here, before any filtering.
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(episodes, "episodes");

        ErrorLogger.log("findEpisode", episode.toString());

        ArrayList<Episode> bucket = new ArrayList<>();
        ErrorLogger.log("findEpisode", episodes.toString());
        for (Episode candidate : episodes) {
            int season = candidate.getSeason();
            // Season 0 matches any season.
            boolean anySeason = season == 0;
            // The season > 0 guard keeps this test from overlapping the season-0 case above.
            boolean sameSeason = candidate.getSeason() > 0 && candidate.getSeason() == episode.getSeason();
            // A non-short-circuit OR; both flags are already computed, so the result is the same
            // as with ||.
            if (anySeason | sameSeason) {
                // Null-safe equality, so two null numbers count as equal.
                if (Intrinsics.areEqual(episode.getNumber(), candidate.getNumber())) {
                    bucket.add(candidate);
                }
            }
        }
        // A new list in the input's order; it may be empty.
        return bucket;
    }

    /**
     * The base ignores index and uses the entry's display title for every episode.
     */
    public String getTitle(Anime anime, int index) {
        return anime.getDisplayTitle();
    }

    /**
     * getLinks compares this with the raw entry's source by identity to choose the direct path.
     */
    public abstract AnimeSource getSource();

    /**
     * Case-insensitive equality of the two search titles under Locale.ROOT. The base ignores
     * index. For example, "The Matrix" and "the matrix" match.
     */
    public boolean isSameTitle(Anime raw, int index, Anime cur) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        Intrinsics.checkNotNullParameter(cur, "cur");
        String lowerCase = raw.getSearchTitle().toLowerCase(Locale.ROOT);
        if (lowerCase.equals(cur.getSearchTitle().toLowerCase(Locale.ROOT))) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe equality, so two null years count as the same year. "2010" and "2010" match, while
     * "2010" and "2011" do not.
     */
    public boolean isSameYear(Anime raw, int index, Anime cur) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        Intrinsics.checkNotNullParameter(cur, "cur");
        if (!Intrinsics.areEqual(raw.getYear(), cur.getYear())) {
            return false;
        }
        return true;
    }

    /**
     * The base stream emits nothing and never terminates.
     */
    public Observable<List<CategorySection>> getCategories() {
        return Observable.create(k -> { });
    }

    public abstract Anime resolveDetails(Anime anime);

    /**
     * Runs resolveDetails when subscribed, emits its result as the only item, then completes.
     */
    public final Observable<Anime> getDetails(Anime anime) {
        return Observable.create(k -> {
            k.onNext(this.resolveDetails(anime));
            k.onComplete();
        });
    }

    /**
     * The base has no links for any episode.
     */
    public List<LinkPlay> getEpisodeLinks(Episode episode, Anime anime) {
        return CollectionsKt.emptyList();
    }

    /**
     * Builds a new loader each call through the companion's switch.
     */
    public static AnimeLoader create(AnimeSource animeSource) {
        return companion.createLoader(animeSource);
    }

    /**
     * Static entry point that forwards unchanged to Companion.fetchLinks.
     */
    public static CompositeDisposable fetchLinks(Context context, Anime anime, int nSeason, LinkCallback callback) {
        return companion.fetchLinks(context, anime, nSeason, callback);
    }

    // The player's listener takes the links under its own method name.
    public static CompositeDisposable loadLinks(Context context, Anime anime, int nSeason, LinkLoadListener listener) {
        // Every source's batches, and every extractor result from resolveEmbed, go to the listener
        // through this method reference.
        return companion.fetchLinks(context, anime, nSeason, listener::onLinksFound);
    }

    /**
     * Holds no fields of its own; the only state it touches is the outer static playedLinks.
     */
    public static final class Companion {
        public Companion() { }

        /**
         * Only delegates. The static companion field is built through it with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Wraps the throwable in a new Exception before logging. Each source has its own
         * subscription, so a failing source ends only its own stream.
         */
        public static final void onError(Throwable th) {
            ErrorLogger.logException(new Exception(th));
        }

        /**
         * Empty batches are dropped. When any link in a batch is an embed, only the batch's first
         * link is sent to resolveEmbed, and the rest of that batch never reaches the callback.
         */
        public static final void onLinksFound(Context context, LinkCallback linkCallback, List list) {
            if (!list.isEmpty()) {
                if (companion.hasEmbedLink(list)){
                    companion.resolveEmbed(context, (LinkPlay) list.get(0), linkCallback);
                } else {
                    linkCallback.onResult(list);
                }
            }
        }

        // Hands the link to the extractor matching its host; each link is resolved only once a fetch.
        public final void resolveEmbed(Context context, LinkPlay linkplay, LinkCallback callback) {
            // The link and the provider are both tested below; some branches match on the provider
            // alone.
            String link = linkplay.getLink();
            String provider = linkplay.getProvider();
            ErrorLogger.log("LINK EMBED", linkplay.getLink() + " " + provider);
            // The link is recorded before it is dispatched, so it is never dispatched again even
            // if no branch matches or its extractor fails, until fetchLinks begins a new fetch and
            // clears the list. The list is static and shared by every loader.
            if (!AnimeLoader.playedLinks.contains(link)) {
                AnimeLoader.playedLinks.add(link);
                // Branches are tested in order and only the first match runs. contains is called
                // with ignoreCase false, so matching is case-sensitive. In the two-part tests, |
                // evaluates both sides.
                if (StringsKt.contains(link, "onlystream", false)) {
                    OnlyStreamLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "verystream", false)) {
                    VeryStreamLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "layarkacaxxi", false)) {
                    LayarKacaLinkFetcher.INSTANCE.fetchLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "metube", false)) {
                    MetubeLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "drive.google", false)) {
                    GoogleDriveLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "tusfiles", false)) {
                    TusFilesResolver.INSTANCE.fetchLinkPlays(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "ok.ru", false)) {
                    OkRuLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "720px", false)) {
                    PlayLinkRepository.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "efek.stream", false)) {
                    EfekStreamLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "gdriveplayer", false) | StringsKt.contains(link, "databasegdriveplayer", false)) {
                    GdrivePlayerLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "yuudrive", false)) {
                    YuuDriveLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "muvix", false)) {
                    MuvixLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "gounlimited", false)) {
                    GoUnlimitedLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "clipwatching", false) | StringsKt.contains(provider, "clipwatching", false)) {
                    ClipWatchingExtractor.INSTANCE.fetch(linkplay, callback);
                } else if (StringsKt.contains(link, "upstream", false) | StringsKt.contains(provider, "upstream", false)) {
                    UpstreamExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "files.im", false)) {
                    FilesImLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "uptobox", false) | StringsKt.contains(link, "uptostream", false)) {
                    UptoboxLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "vidlox", false) | StringsKt.contains(provider, "vidlox", false)) {
                    VidloxLinkSource.instance.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "youdbox", false)) {
                    YoudboxLinkSource.INSTANCE.fetchLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "vidtodo", false) | StringsKt.contains(provider, "vidtodo", false)) {
                    VidtodoLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "cloudvideo", false) | StringsKt.contains(provider, "cloudvideo", false)) {
                    CloudVideoExtractor.instance.loadLinksAsync(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "vidia", false)) {
                    VidiaLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "jetload", false)) {
                    JetloadExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "mixdrop", false) | StringsKt.contains(provider, "mixdrop", false)) {
                    MixdropExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "videobin", false) | StringsKt.contains(provider, "videobin", false)) {
                    VideobinExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (new Regex("streamtape|play\\.streamango").containsMatchIn(link) | StringsKt.contains(provider, "streamtape", false)) {
                    StreamtapeExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "dood", false) | StringsKt.contains(provider, "dood", false)) {
                    DoodExtractor.INSTANCE.extractLinks(linkplay, callback);
                } else if (new Regex("vidnext").containsMatchIn(link)) {
                    VidnextLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "aparat", false) | StringsKt.contains(provider, "aparat", false)) {
                    AparatExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "voe", false) | StringsKt.contains(provider, "voe", false)) {
                    VoeExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "streamz", false) | StringsKt.contains(provider, "streamz", false)) {
                    StreamzExtractor.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "userload", false)) {
                    UserloadExtractor.instance.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "yourupload", false)) {
                    YourUploadExtractor.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "jawcloud", false)) {
                    JawcloudExtractor.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "anonfiles", false)) {
                    AnonfilesExtractor.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "vidoo", false)) {
                    VidooExtractor.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (new Regex("vidcloud9|vidembed").containsMatchIn(link)) {
                    VidCloud9Extractor.instance.loadSourcesAsync(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "vidcloud", false)) {
                    VidCloudExtractor.INSTANCE.fetch(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "schoolbalebale2", false)) {
                    SchoolBalebaleRepository.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "stream365", false)) {
                    Stream365LinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (new Regex("mystream|mstream").containsMatchIn(link)) {
                    MStreamLinkSource.INSTANCE.fetchLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "supervideo", false)) {
                    SupervideoExtractor.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "youtube", false)) {
                    YoutubeLinkSource.INSTANCE.fetchLinks(context, link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "m4umv", false)) {
                    M4uMvLinkSource.INSTANCE.loadLinks(linkplay, callback);
                } else if (new Regex("play\\.playoffsite").containsMatchIn(link)) {
                    PlayOffSiteLinkSource.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "movcloud", false)) {
                    MovCloudLinkSource.INSTANCE.loadLinks(linkplay, callback);
                } else if (StringsKt.contains(link, "beststream", false)) {
                    BeststreamExtractor.INSTANCE.loadLinks(context, link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "playm4u", false)) {
                    PlayM4uExtractor.INSTANCE.loadLinks(context, link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "ninjastream", false) | StringsKt.contains(provider, "ninjastream", false)) {
                    NinjaStreamExtractor.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "voxzer", false)) {
                    VoxzerLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "hls.hdv.fun", false)) {
                    HlsHdvLinkSource.INSTANCE.loadLinks(context, link, linkplay.getLabel(), callback);
                } else if (new Regex("streamsb|sbembed|sbvideo|sbplay|sbcloud1|cloudemb|sbplay1").containsMatchIn(link)) {
                    StreamSbLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "eplayvid", false)) {
                    EplayvidLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "trailers", false)) {
                    TrailersLinkLoader.INSTANCE.fetchLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (StringsKt.contains(link, "streamvid", false)) {
                    StreamvidClient.INSTANCE.fetchLinks(link, linkplay.getLabel(), linkplay.getOrigin(), callback);
                } else if (GenericLinkSource.INSTANCE.canHandle(link)) {
                    GenericLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (new Regex("https?:\\/\\/([^\\/]+)\\/v\\/([^\\/?#]+)").containsMatchIn(link)) {
                    VLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), linkplay.getReferer(), callback);
                } else if (StringsKt.contains(link, "moplay", false)) {
                    MoplayLinkSource.INSTANCE.loadLinks(link, linkplay.getLabel(), callback);
                } else if (StringsKt.contains(link, "vidsrc", false)) {
                    // When no branch matches, nothing is called and the callback receives nothing
                    // for this link, which still stays recorded in playedLinks.
                    VidSrcRepository.INSTANCE.loadLinks(linkplay, callback);
                }

            }
        }

        /**
         * Builds the source list: the entry's own source first, then extra sources only when both
         * FeatureFlags checks pass, minus the configured exclusions. It then subscribes to every
         * source's getLinks. The caller owns the returned CompositeDisposable and disposes it to
         * cancel every pending source.
         */
        public final CompositeDisposable fetchLinks(Context context, Anime anime, int nSeason, LinkCallback callback) {
            // Regex.matches needs the whole string to match: "1965" passes, but "1965-05" and ""
            // do not.
            Regex yearPattern = new Regex("\\d{4}");
            List<AnimeSource> selectedSources = new ArrayList<>();
            // The entry's own source is always queried, and always first, unless it is excluded
            // below.
            selectedSources.add(anime.getAnimeSource());

            // When either check fails, only the entry's own source is queried and the exclusion
            // list is not applied.
            if (FeatureFlags.isChecked() && FeatureFlags.getResult()) {
                for (AnimeSource source : getDefaultSources()) {
                    // The own source is skipped so it appears only once.
                    if (source != anime.getAnimeSource()) {
                        selectedSources.add(source);
                    }
                }

                // Series-only sources are added for entries that are not single.
                if (!anime.isSingle()) {
                    for(AnimeSource seriesSource : getSeriesSources()){
                        if (seriesSource != anime.getAnimeSource()) {
                            selectedSources.add(seriesSource);
                        }
                    }
                }

                String year = anime.getYear();

                // The && stops before parseInt for any year that is not exactly four digits, so
                // the parse never sees text. "1965" passes, and 1965 < 1970 adds the legacy
                // sources; "2001" adds nothing.
                if (yearPattern.matches(year) && Integer.parseInt(anime.getYear()) < 1970) {
                    for (AnimeSource source : getLegacySources()){
                        if (source != anime.getAnimeSource()) {
                            selectedSources.add(source);
                        }
                    }
                }

                // remove(Object) drops the first occurrence of each excluded source, and this can
                // include the entry's own source.
                for (AnimeSource toRemove : AppConfig.instance.getExcludeSources()) {
                    selectedSources.remove(toRemove);
                }
            }

            // A new fetch of one episode's links resolves each of them once again.
            AnimeLoader.getPlayedLinks().clear();
            CompositeDisposable compositeDisposable = new CompositeDisposable();

            // One new loader and one independent subscription per source. Their results arrive in
            // completion order, not list order.
            for (AnimeSource source : selectedSources) {
                AnimeLoader loader = companion.createLoader(source);
                // subscribeOn moves the blocking search and load work to the io pool. observeOn
                // runs onLinksFound, resolveEmbed and playedLinks updates on the Android main
                // thread. The delay holds each result back by the loader's timeout.
                compositeDisposable.add(loader.getLinks(anime, nSeason).delay(loader.getTimeoutMillis(),TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(links -> {Companion.onLinksFound(context, callback, links); }, e -> {Companion.onError(e);}));
            }

            return compositeDisposable;
        }


        /**
         * Returns a new instance on each call. Any source not listed falls to the default branch
         * and gets the same loader class as the first case.
         */
        public final AnimeLoader createLoader(AnimeSource animeSource) {
            switch (animeSource) {
                case ANIMEHAY:
                    return new AnimeHaySource();
                case SWATCHSERIES:
                    return new SwatchseriesSource();
                case FLIXTOR:
                    return new FlixtorAnimeSource();
                case FLIXTORIS:
                    return new FlixtorisLoader();
                case PUBFILM:
                    return new PubfilmLoader();
                case SITE_5MOVIES:
                    return new Site_5MoviesLoader();
                case MOTV:
                    return new MotvSource();
                case THEM4FREE:
                    return new Them4freeLoader();
                case YESMOVIES:
                    return new YesmoviesLoader();
                case SEEHD:
                    return new SeehdLoader();
                case M4UFREE:
                    return new M4ufreeLoader();
                case PUTLOCKER:
                    return new PutlockerLoader();
                case GOSTREAM:
                    return new GostreamSource();
                case HDONLINE:
                    return new HdOnlineSource();
                case LOOKMOVIE:
                    return new LookmovieLoader();
                case LOSMOVIES:
                    return new LosMoviesSource();
                case SOLARMOVIE:
                    return new SolarMovieSource();
                case FMOVIES:
                    return new FmoviesLoader();
                case PRIMEWIRE:
                    return new PrimewireLoader();
                case STREAMDOR:
                    return new StreamdorLoader();
                case ANTMOVIES:
                    return new AntmoviesLoader();
                case FREEMOVIESCINEMA:
                    return new FreeMoviesCinemaSource();
                case TRENDZ:
                    return new TrendzLoader();
                case VUMOO:
                    return new VumooLoader();
                case MOVIESJOY:
                    return new MoviesjoyLoader();
                case OLDMOVIES:
                    return new OldmoviesLoader();
                case MOVIESTARS:
                    return new MoviestarsLoader();
                case SITE_123MOVIES:
                    return new Site123moviesLoader();
                case PUTLOCKERS:
                    return new PutlockersSource();
                case AFDAH:
                    return new AfdahLoader();
                case CINEB:
                    return new CinebLoader();
                case WATCHSERIESHD:
                    return new WatchserieshdLoader();
                case MOVIESFOUNDONLINE:
                    return new MoviesFoundOnlineSource();
                case IMDB:
                    return new ImdbLoader();
                case THEMOVIEDB:
                    return new TmdbLoader();
                default:
                    return new AnimeHaySource();
            }
        }

        /**
         * True as soon as any link is an embed; an empty list gives false.
         */
        public final boolean hasEmbedLink(List<LinkPlay> linkList) {
            Iterator<LinkPlay> iterator = linkList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isEmbed()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Fixed order, which sets the order of subscriptions in fetchLinks but not the order in
         * which results arrive.
         */
        public final List<AnimeSource> getDefaultSources() {
            return CollectionsKt.listOf(new AnimeSource[]{AnimeSource.FLIXTOR, AnimeSource.PUBFILM, AnimeSource.MOTV, AnimeSource.YESMOVIES,AnimeSource.SEEHD, AnimeSource.M4UFREE, AnimeSource.PUTLOCKER, AnimeSource.HDONLINE, AnimeSource.LOOKMOVIE, AnimeSource.SOLARMOVIE, AnimeSource.PRIMEWIRE, AnimeSource.STREAMDOR, AnimeSource.LOSMOVIES, AnimeSource.SITE_123MOVIES, AnimeSource.PUTLOCKERS, AnimeSource.MOVIESTARS, AnimeSource.CINEB, AnimeSource.WATCHSERIESHD, AnimeSource.MOVIESFOUNDONLINE});
        }

        /**
         * fetchLinks adds these only for entries whose year is four digits and before 1970.
         */
        public final List<AnimeSource> getLegacySources() {
            return CollectionsKt.listOf(new AnimeSource[]{AnimeSource.OLDMOVIES});
        }

        /**
         * Returns a new empty list on each call, so the series step in fetchLinks currently adds
         * no sources.
         */
        public final List<AnimeSource> getSeriesSources() {
            return new ArrayList<>();
        }
    }
}
