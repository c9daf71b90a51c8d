/*
 * A data record for one catalog title, holding its metadata together with its episodes, seasons,
 * categories, suggestions and related seasons. It crosses process and storage boundaries in two
 * ways: as JSON through the Gson key annotations, and as an Android Parcel through writeToParcel
 * and the nested ParcelCreator, which must read fields in exactly the order they are written. The
 * main constructor enforces non-null for every field except the last three, and forces the episode
 * number for single titles. Both withValues and copy$default rebuild through that constructor, so
 * they pass on its checks while sharing the same list objects. The title helpers strip tags and
 * punctuation to produce display and search strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import xyz.vc.gogomovies.model.AnimeSource;

public final class Anime implements Parcelable {

    /**
     * Android locates this field by the exact name CREATOR when unparceling, so it must stay
     * public, static and named this way.
     */
    public static final Creator<Anime> CREATOR = new ParcelCreator();

    /**
     * Gson reads and writes each field under the key in its annotation rather than under the field
     * name, so renaming a Java field keeps the JSON format but changing an annotation value does
     * not. Because the class has no no-argument constructor, Gson typically builds instances
     * without running any constructor, so the null checks and the single-title rule below do not
     * apply to JSON input and missing keys stay null.
     */
    @SerializedName("a")
    public String id;
    @SerializedName("b")
    public String title;
    @SerializedName("c")
    public String thumb;
    @SerializedName("d")
    public boolean isSingleAnime;
    @SerializedName("e")
    public String score;
    @SerializedName("f")
    public String totalEpisode;
    /**
     * For a single title the constructor overrides whatever value is passed with 1;
     * setCurrentEpisode can still change it afterwards.
     */
    @SerializedName("g")
    public int currentEpisode;
    @SerializedName("h")
    public String duration;
    @SerializedName("i")
    public String cover;
    @SerializedName("j")
    public String rate;
    @SerializedName("k")
    public String rateCount;
    @SerializedName("l")
    public String year;
    @SerializedName("m")
    public String views;
    /**
     * Defaults to true in both the mask constructor and the short search-result constructor.
     */
    @SerializedName("n")
    public boolean release;
    @SerializedName("o")
    public String description;
    @SerializedName("p")
    public String urlLoadEpisode;
    @SerializedName("q")
    public String slug;
    @SerializedName("r")
    public List<AnimeItem> categories;
    @SerializedName("s")
    public List<Season> seasons;
    @SerializedName("t")
    public String commentFacebook;
    @SerializedName("u")
    public List<Episode> episodes;
    @SerializedName("v")
    public List<Anime> suggestions;
    @SerializedName("w")
    public AnimeSource animeSource;
    @SerializedName("x")
    public long lastChanged;
    /**
     * This field, trailer and imdbId are the only fields the constructor lets be null;
     * writeToParcel and hashCode handle that case explicitly for each of them.
     */
    @SerializedName("y")
    public List<Anime> seasonsReleated;
    @SerializedName("z")
    public String trailer;
    @SerializedName("imdb_id")
    public String imdbId;

    /**
     * Every String and List parameter except seasonsReleated, trailer and imdbId goes through
     * checkNotNullParameter, which throws on null. The checks run before any assignment, so a
     * failure never leaves a half-filled object.
     */
    public Anime(String id, String title, String thumb, boolean isSingleAnime, String score, String totalEpisode, int currentEpisode, String duration, String cover, String rate, String rateCount, String year, String views, boolean release, String description, String urlLoadEpisode, String slug, List<AnimeItem> categories, List<Season> seasons, String commentFacebook, List<Episode> episodes, List<Anime> suggestions, AnimeSource animeSource, long lastChanged, List<Anime> seasonsReleated, String trailer, String imdbId) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(thumb, "thumb");
        Intrinsics.checkNotNullParameter(score, "score");
        Intrinsics.checkNotNullParameter(totalEpisode, "totalEpisode");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(cover, "cover");
        Intrinsics.checkNotNullParameter(rate, "rate");
        Intrinsics.checkNotNullParameter(rateCount, "rateCount");
        Intrinsics.checkNotNullParameter(year, "year");
        Intrinsics.checkNotNullParameter(views, "views");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(urlLoadEpisode, "urlLoadEpisode");
        Intrinsics.checkNotNullParameter(slug, "slug");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        Intrinsics.checkNotNullParameter(commentFacebook, "commentFacebook");
        Intrinsics.checkNotNullParameter(episodes, "episodes");
        Intrinsics.checkNotNullParameter(suggestions, "suggestions");
        Intrinsics.checkNotNullParameter(animeSource, "animeSource");
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.isSingleAnime = isSingleAnime;
        this.score = score;
        this.totalEpisode = totalEpisode;
        this.currentEpisode = currentEpisode;
        this.duration = duration;
        this.cover = cover;
        this.rate = rate;
        this.rateCount = rateCount;
        this.year = year;
        this.views = views;
        this.release = release;
        this.description = description;
        this.urlLoadEpisode = urlLoadEpisode;
        this.slug = slug;
        this.categories = categories;
        this.seasons = seasons;
        this.commentFacebook = commentFacebook;
        this.episodes = episodes;
        this.suggestions = suggestions;
        this.animeSource = animeSource;
        this.lastChanged = lastChanged;
        this.seasonsReleated = seasonsReleated;
        this.trailer = trailer;
        this.imdbId = imdbId;
        // A single anime always starts at its only episode
        if(isSingleAnime) {
            // This rule runs on every construction path, including withValues, copy, copy$default
            // and createFromParcel. A single title whose episode was changed through
            // setCurrentEpisode therefore comes back with 1 after being copied or unparceled.
            this.currentEpisode = 1;
        }
    }

    public /* synthetic */ Anime(String id, String title, String thumb, boolean isSingleAnime, String score, String totalEpisode, int currentEpisode,
                                String duration, String cover, String rate, String rateCount, String year, String views, boolean release,
                                String description, String urlLoadEpisode, String slug, List categories, List seasons, String commentFacebook, List episodes,
                                List suggestions, AnimeSource animeSource, long lastChanged, List seasonsReleated, String trailer, String imdbId, int mask, DefaultConstructorMarker constructMarker) {
        // Each bit of mask selects a default for one parameter, counted from bit 1 for the first
        // parameter. Bits 1 to 16 are never tested here, so id, title, thumb, isSingleAnime and
        // score have no default. For example, mask 96 (32 plus 64) replaces totalEpisode with ""
        // and currentEpisode with 0, and keeps the other arguments. Defaults worth noting: release
        // becomes true, animeSource becomes ANIMEHAY, each list becomes a new ArrayList, and the
        // last three fields become null.
        this(id, title, thumb, isSingleAnime, score, ((mask & 32) != 0) ? "" : totalEpisode,
                ((mask & 64) != 0) ? 0 : currentEpisode, ((mask & 128) != 0) ? "" : duration, ((mask & 256) != 0) ? "" : cover,
                ((mask & 512) != 0) ? "" : rate, ((mask & 1024) != 0) ? "" : rateCount, ((mask & 2048) != 0) ? "" : year,
                ((mask & 4096) != 0) ? "" : views, ((mask & 8192) != 0) ? true : release, ((mask & 16384) != 0) ? "" : description,
                ((mask & 32768) != 0) ? "" : urlLoadEpisode, ((mask & 65536) != 0) ? "" : slug, ((mask & 131072) != 0) ? new ArrayList() : categories,
                ((mask & 262144) != 0) ? new ArrayList() : seasons, ((mask & 524288) != 0) ? "" : commentFacebook, ((mask & 1048576) != 0) ? new ArrayList() : episodes,
                ((mask & 2097152) != 0) ? new ArrayList() : suggestions, ((mask & 4194304) != 0) ? AnimeSource.ANIMEHAY : animeSource, ((mask & 8388608) != 0) ? 0L : lastChanged,
                ((mask & 16777216) != 0) ? null : seasonsReleated, ((mask & 33554432) != 0) ? null : trailer, ((mask & 67108864) != 0) ? null : imdbId);
    }

    /**
     * For the sources' search results: every other field takes the default of the mask
     * constructor above.
     */
    public Anime(String id, String title, String thumb, boolean isSingleAnime, String score, String year, AnimeSource animeSource) {
        // Each empty list is a fresh ArrayList, so two instances built here never share a list,
        // unlike copies made with copy or withValues.
        this(id, title, thumb, isSingleAnime, score, "", 0, "", "", "", "", year, "", true, "", "", "", new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), new ArrayList<>(), animeSource, 0L, null, null, null);
    }

    /**
     * The string depends only on isSingleAnime: true gives "movie" and false gives "tv".
     * setSingleAnime therefore changes the result.
     */
    public final String getType(){
        if(isSingleAnime){
            return "movie";
        }
        return "tv";
    }

    public final boolean hasNoEpisodes() {
        return episodes.isEmpty();
    }

    /**
     * Returns null when categories is empty, and callers must handle that case.
     */
    public final AnimeItem randomCategory(){
        if(!categories.isEmpty()){
            // A new Random is created on each call. nextInt(size) yields 0 through size minus 1,
            // so with three categories the index is 0, 1 or 2 and is always in range.
            int random = new Random().nextInt(categories.size());
            return categories.get(random);
        }
        return null;
    }

    public final void setCategories(List<AnimeItem> newValue){
        // Every setter checked this way throws on null, keeping the same non-null rule as the
        // constructor for that field.
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.categories = newValue;
    }

    public final void setCover(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.cover = newValue;
    }

    /**
     * A copy with every field the same; the lists are shared.
     */
    public final Anime copy() {
        // Because this goes through withValues and the constructor, the copy repeats the null
        // checks. It throws if a public field was set to null directly, and it resets
        // currentEpisode to 1 for a single title.
        return withValues(id, title, thumb, isSingleAnime, score, totalEpisode, currentEpisode, duration, cover, rate, rateCount, year, views, release, description, urlLoadEpisode, slug, categories, seasons, commentFacebook, episodes, suggestions, animeSource, lastChanged, seasonsReleated, trailer, imdbId);
    }

    /**
     * No range check, and no single-title rule is applied here, so any int is stored as is.
     */
    public final void setCurrentEpisode(int newValue) {
        this.currentEpisode = newValue;
    }

    public final void setDescription(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.description = newValue;
    }

    public final void setDuration(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.duration = newValue;
    }

    public final void setEpisodes(List<Episode> newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.episodes = newValue;
    }

    public final void setImdbId(String newValue) {
        // No null check, because imdbId is one of the nullable fields; setSeasonsReleated follows
        // the same rule.
        this.imdbId = newValue;
    }

    public final void setLastChanged(long newValue) {
        this.lastChanged = newValue;
    }

    public final void setRate(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.rate = newValue;
    }

    public final void setRateCount(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.rateCount = newValue;
    }

    public final void setRelease(boolean newValue) {
        this.release = newValue;
    }

    public final void setSeasonsReleated(List<Anime> seasonsReleated) {
        this.seasonsReleated = seasonsReleated;
    }

    public final void setSingleAnime(boolean newValue) {
        this.isSingleAnime = newValue;
    }

    public final void setSlug(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.slug = newValue;
    }

    public final void setSuggestions(List<Anime> newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.suggestions = newValue;
    }

    public final void setThumb(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.thumb = newValue;
    }

    public final void setTitle(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.title = newValue;
    }

    public final void setTotalEpisode(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.totalEpisode = newValue;
    }

    public final void setUrlLoadEpisode(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.urlLoadEpisode = newValue;
    }

    public final void setYear(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        this.year = newValue;
    }

    /**
     * Checks the same twenty parameters as the constructor and then builds a new instance. Lists
     * are passed through as references, not copied, so a list changed on the result also changes
     * for every instance holding it.
     */
    public final Anime withValues(String id, String title, String thumb, boolean isSingleAnime, String score, String totalEpisode, int currentEpisode, String duration, String cover, String rate, String rateCount, String year, String views, boolean release, String description, String urlLoadEpisode, String slug, List<AnimeItem> categories, List<Season> seasons, String commentFacebook, List<Episode> episodes, List<Anime> suggestions, AnimeSource animeSource, long lastChanged, List<Anime> seasonsReleated, String trailer, String imdbId) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(thumb, "thumb");
        Intrinsics.checkNotNullParameter(score, "score");
        Intrinsics.checkNotNullParameter(totalEpisode, "totalEpisode");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(cover, "cover");
        Intrinsics.checkNotNullParameter(rate, "rate");
        Intrinsics.checkNotNullParameter(rateCount, "rateCount");
        Intrinsics.checkNotNullParameter(year, "year");
        Intrinsics.checkNotNullParameter(views, "views");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(urlLoadEpisode, "urlLoadEpisode");
        Intrinsics.checkNotNullParameter(slug, "slug");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        Intrinsics.checkNotNullParameter(commentFacebook, "commentFacebook");
        Intrinsics.checkNotNullParameter(episodes, "episodes");
        Intrinsics.checkNotNullParameter(suggestions, "suggestions");
        Intrinsics.checkNotNullParameter(animeSource, "animeSource");
        return new Anime(id, title, thumb, isSingleAnime, score, totalEpisode, currentEpisode, duration, cover, rate, rateCount, year, views, release, description, urlLoadEpisode, slug, categories, seasons, commentFacebook, episodes, suggestions, animeSource, lastChanged, seasonsReleated, trailer, imdbId);
    }

    public final AnimeLoader getSourceProvider(){
        // The loader is chosen only by animeSource. Two instances with the same source get their
        // loader from the same factory call, whatever their other fields hold.
        return AnimeLoader.companion.createLoader(this.animeSource);
    }

    public final AnimeSource getAnimeSource() {
        return this.animeSource;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public final List<AnimeItem> getCategories() {
        return this.categories;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality covers all twenty-seven fields, including mutable ones like currentEpisode and
        // lastChanged. Two records of the same id stop being equal once either is changed, and an
        // instance used as a hash key must not be mutated while stored.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Anime)) {
            return false;
        }
        Anime anime = (Anime) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. The lists
        // compare element by element through List.equals.
        if (!Intrinsics.areEqual(this.id, anime.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, anime.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumb, anime.thumb)) {
            return false;
        }
        if (this.isSingleAnime != anime.isSingleAnime) {
            return false;
        }
        if (!Intrinsics.areEqual(this.score, anime.score)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.totalEpisode, anime.totalEpisode)) {
            return false;
        }
        if (this.currentEpisode != anime.currentEpisode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, anime.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, anime.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rate, anime.rate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rateCount, anime.rateCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, anime.year)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.views, anime.views)) {
            return false;
        }
        if (this.release != anime.release) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, anime.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urlLoadEpisode, anime.urlLoadEpisode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.slug, anime.slug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categories, anime.categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seasons, anime.seasons)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.commentFacebook, anime.commentFacebook)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.episodes, anime.episodes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.suggestions, anime.suggestions)) {
            return false;
        }
        // animeSource is an enum, so comparing references is the same as comparing values.
        if (this.animeSource != anime.animeSource) {
            return false;
        }
        if (this.lastChanged != anime.lastChanged) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seasonsReleated, anime.seasonsReleated)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.trailer, anime.trailer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imdbId, anime.imdbId)) {
            return false;
        }
        return true;
    }

    public final int getCurrentEpisode() {
        return this.currentEpisode;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDuration() {
        return this.duration;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chain over the same fields, in the same order, as equals,
        // so equal objects get equal hashes. Booleans count as 1 or 0, and int overflow simply
        // wraps. The non-nullable fields are dereferenced directly, so a null placed in one of
        // them through the public field throws NullPointerException here.
        int hashCode = ((((id.hashCode() * 31) + title.hashCode()) * 31) + thumb.hashCode()) * 31;
        int singleHash = this.isSingleAnime ? 1 : 0;
        int middleHash = ((((((((((hashCode + singleHash) * 31 + score.hashCode()) * 31 + totalEpisode.hashCode()) * 31 + currentEpisode) * 31
                + duration.hashCode()) * 31 + cover.hashCode()) * 31 + rate.hashCode()) * 31 + rateCount.hashCode()) * 31
                + year.hashCode()) * 31 + views.hashCode()) * 31;
        int releaseHash = this.release ? 1 : 0;
        int listHash = (((((((((((middleHash + releaseHash) * 31 + description.hashCode()) * 31 + urlLoadEpisode.hashCode()) * 31
                + slug.hashCode()) * 31 + categories.hashCode()) * 31 + seasons.hashCode()) * 31 + commentFacebook.hashCode()) * 31
                + episodes.hashCode()) * 31 + suggestions.hashCode()) * 31 + animeSource.hashCode()) * 31 + Long.hashCode(lastChanged)) * 31;
        // The three nullable fields each contribute 0 when null, so null and an absent value hash
        // the same.
        int relatedHash = (listHash + (this.seasonsReleated == null ? 0 : seasonsReleated.hashCode())) * 31;
        int trailerHash = (relatedHash + (trailer == null ? 0 : trailer.hashCode())) * 31;
        return trailerHash + (imdbId == null ? 0 : imdbId.hashCode());
    }

    public final List<Episode> getEpisodes() {
        return this.episodes;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImdbId() {
        return this.imdbId;
    }

    public final long getLastChanged() {
        return this.lastChanged;
    }

    public final String getRate() {
        return this.rate;
    }

    public final String getRateCount() {
        return this.rateCount;
    }

    public final String getScore() {
        return this.score;
    }

    public final String getDisplayTitle() {
        // Case-sensitive removal, since the false argument disables ignoreCase. For example, "One
        // Piece (TV) [Dub] (2020)" loses "(TV)" here, "(2020)" at the next step and "[Dub]" after
        // that, leaving "One Piece" followed by three spaces.
        String display = StringsKt.replace(this.title, "(TV)", "", false);
        Regex regex = new Regex("\\([0-9]+\\)");
        String display2 = regex.replace(display, "");
        // Matches only a bracket holding letters alone, so "[Dub]" is removed but "[Sub 2]"
        // survives this step and only its brackets stay.
        Regex regex2 = new Regex("(\\[[A-Za-z]+)\\]");
        String display3 = regex2.replace(display2, "");
        // Matches a literal "(Ss" followed by digits and ")", case-sensitive, so "(Ss2)" is
        // removed but "(ss2)" is not.
        String display4 = new Regex("\\(Ss\\d+\\)").replace(display3, "");
        // A plain substring removal, so "BD" is also cut from inside any word that contains it.
        String input = StringsKt.replace(display4, "BD", "", false);
        String text = StringsKt.replace(input, ")", "", false);
        String text2 = StringsKt.replace(text, "(", "", false);
        String replace = StringsKt.replace(text2, "☆", " ", false);
        Regex spaceDetector = new Regex(" +");
        // Runs of spaces collapse to one but the result is not trimmed, so the earlier example
        // ends as "One Piece" with one trailing space; getSearchTitle trims instead.
        return spaceDetector.replace(replace, " ");
    }

    public final String getSlug() {
        return this.slug;
    }

    public final List<Anime> getSuggestions() {
        return this.suggestions;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        return "Anime(id=" + this.id + ", title=" + this.title + ", thumb=" + this.thumb + ", isSingleAnime=" + this.isSingleAnime + ", score=" + this.score + ", totalEpisode=" + this.totalEpisode + ", currentEpisode=" + this.currentEpisode + ", duration=" + this.duration + ", cover=" + this.cover + ", rate=" + this.rate + ", rateCount=" + this.rateCount + ", year=" + this.year + ", views=" + this.views + ", release=" + this.release + ", description=" + this.description + ", urlLoadEpisode=" + this.urlLoadEpisode + ", slug=" + this.slug + ", categories=" + this.categories + ", seasons=" + this.seasons + ", commentFacebook=" + this.commentFacebook + ", episodes=" + this.episodes + ", suggestions=" + this.suggestions + ", animeSource=" + this.animeSource + ", lastChanged=" + this.lastChanged + ", seasonsReleated=" + this.seasonsReleated + ", trailer=" + this.trailer + ", imdbId=" + this.imdbId + ')';
    }

    public final String getSearchTitle() {
        // Applies the same first cleanup steps as getDisplayTitle, then also handles the
        // punctuation below. The two methods must be edited together if the shared steps change.
        String withoutTv = StringsKt.replace(this.title, "(TV)", "", false);
        Regex regex2 = new Regex("\\([0-9]+\\)");
        String replace = regex2.replace(withoutTv, "");
        Regex regex3 = new Regex("(\\[[A-Za-z]+)\\]");
        String replace2 = regex3.replace(replace, "");
        String replace3 = new Regex("\\(Ss\\d+\\)").replace(replace2, "");
        String text = StringsKt.replace(replace3, "BD", "", false);
        String replace4 = StringsKt.replace(text, ")", "", false);
        String replace5 = StringsKt.replace(replace4, "(", "", false);
        String replace6 = StringsKt.replace(replace5, "☆", " ", false);
        String replace7 = StringsKt.replace(replace6, "~", "", false);
        // Hyphen and colon become spaces, while comma, tilde and en dash are removed outright, so
        // "A–B" turns into "AB" but "A-B" turns into "A B".
        String replace8 = StringsKt.replace(replace7, "-", " ", false);
        String replace9 = StringsKt.replace(replace8, ":", " ", false);
        String replace10 = StringsKt.replace(replace9, ",", "", false);
        String replace11 = StringsKt.replace(replace10, "–", "", false);
        String spaceReplacement = " ";
        Regex spaceDetector = new Regex(" +");
        // For example, "Re:Zero - Season 2 (TV)" gives "Re Zero   Season 2 " before this line, and
        // then "Re Zero Season 2" after collapsing and trimming.
        return StringsKt.trim(spaceDetector.replace(replace11, spaceReplacement)).toString();
    }

    public final String getTotalEpisode() {
        return this.totalEpisode;
    }

    public final String getTrailer() {
        return this.trailer;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The order of writes here is the wire format, and createFromParcel reads back in exactly
        // this order. Adding, removing or reordering a field must be done in both places, or every
        // later value is read into the wrong field.
        out.writeString(this.id);
        out.writeString(this.title);
        out.writeString(this.thumb);
        // Booleans go out as 1 or 0 and are read back as any non-zero value meaning true.
        out.writeInt(this.isSingleAnime ? 1 : 0);
        out.writeString(this.score);
        out.writeString(this.totalEpisode);
        out.writeInt(this.currentEpisode);
        out.writeString(this.duration);
        out.writeString(this.cover);
        out.writeString(this.rate);
        out.writeString(this.rateCount);
        out.writeString(this.year);
        out.writeString(this.views);
        out.writeInt(release ? 1 : 0);
        out.writeString(this.description);
        out.writeString(this.urlLoadEpisode);
        out.writeString(this.slug);
        List<AnimeItem> categoryList = this.categories;
        // Each list is written as its size followed by each element's own writeToParcel. The
        // reader relies on that count to know how many elements to rebuild.
        out.writeInt(categoryList.size());
        for (AnimeItem category : categoryList) {
            category.writeToParcel(out, flags);
        }
        List<Season> seasonList = this.seasons;
        out.writeInt(seasonList.size());
        for (Season season : seasonList) {
            season.writeToParcel(out, flags);
        }
        out.writeString(commentFacebook);
        List<Episode> episodeList = this.episodes;
        out.writeInt(episodeList.size());
        for (Episode episode : episodeList) {
            episode.writeToParcel(out, flags);
        }
        List<Anime> suggestionList = this.suggestions;
        out.writeInt(suggestionList.size());
        // Suggestions, and the related list below, are written in full together with their own
        // nested lists. The object graph reached through them must therefore contain no cycle back
        // to an instance already being written, or the recursion never ends.
        for (Anime suggestion : suggestionList) {
            suggestion.writeToParcel(out, flags);
        }
        // The enum is stored by constant name, and createFromParcel restores it with valueOf. A
        // name that is no longer a constant makes reading fail.
        out.writeString(animeSource.name());
        out.writeLong(lastChanged);
        List<Anime> relatedList = this.seasonsReleated;
        // Nullable list: a presence flag precedes the items
        if (relatedList == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(relatedList.size());
            for (Anime related : relatedList) {
                related.writeToParcel(out, flags);
            }
        }
        out.writeString(trailer);
        out.writeString(imdbId);
    }

    public final String getUrlLoadEpisode() {
        return this.urlLoadEpisode;
    }

    public final String getYear() {
        return this.year;
    }

    public final boolean isSingle() {
        return this.isSingleAnime;
    }

    /**
     * The mask bits mean the opposite of those in the mask constructor: a set bit keeps this
     * instance's current value instead of the argument. For example, with all twenty-seven bits
     * set, 134217727, minus 64 for currentEpisode, the mask is 134217663. That copy keeps every
     * field and takes only currentEpisode from the argument.
     */
    public static /*synthetic*/ Anime copy$default(Anime anime, String id, String title, String thumb, boolean isSingleAnime, String score, String totalEpisode, int currentEpisode, String duration, String cover, String rate, String rateCount, String year, String views, boolean release, String description, String urlLoadEpisode, String slug, List categories, List seasons, String commentFacebook, List episodes, List suggestions, AnimeSource animeSource, long lastChanged, List seasonsReleated, String trailer, String imdbId, int mask, Object constructMarker) {
        return anime.withValues(((mask & 1) != 0) ? anime.id : id, ((mask & 2) != 0) ? anime.title : title, ((mask & 4) != 0) ? anime.thumb : thumb, ((mask & 8) != 0) ? anime.isSingleAnime : isSingleAnime,
                ((mask & 16) != 0) ? anime.score : score, ((mask & 32) != 0) ? anime.totalEpisode : totalEpisode, ((mask & 64) != 0) ? anime.currentEpisode : currentEpisode, ((mask & 128) != 0) ? anime.duration : duration,
                ((mask & 256) != 0) ? anime.cover : cover, ((mask & 512) != 0) ? anime.rate : rate, ((mask & 1024) != 0) ? anime.rateCount : rateCount, ((mask & 2048) != 0) ? anime.year : year,
                ((mask & 4096) != 0) ? anime.views : views, ((mask & 8192) != 0) ? anime.release : release, ((mask & 16384) != 0) ? anime.description : description, ((mask & 32768) != 0) ? anime.urlLoadEpisode : urlLoadEpisode,
                ((mask & 65536) != 0) ? anime.slug : slug, ((mask & 131072) != 0) ? anime.categories : categories, ((mask & 262144) != 0) ? anime.seasons : seasons, ((mask & 524288) != 0) ? anime.commentFacebook : commentFacebook,
                ((mask & 1048576) != 0) ? anime.episodes : episodes, ((mask & 2097152) != 0) ? anime.suggestions : suggestions, ((mask & 4194304) != 0) ? anime.animeSource : animeSource, ((mask & 8388608) != 0) ? anime.lastChanged : lastChanged,
                ((mask & 16777216) != 0) ? anime.seasonsReleated : seasonsReleated, ((mask & 33554432) != 0) ? anime.trailer : trailer, ((mask & 67108864) != 0) ? anime.imdbId : imdbId);
    }


    /**
     * Rebuilds an instance by reading the parcel in the same order writeToParcel wrote it.
     */
    private static final class ParcelCreator implements Parcelable.Creator<Anime> {
        @Override
        public final Anime createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // readString may return null. For a field the constructor requires, that null makes
            // the final constructor call throw rather than produce a partial object.
            String id = parcel.readString();
            String title = parcel.readString();
            String thumb = parcel.readString();
            boolean isSingleAnime = parcel.readInt() != 0;
            String score = parcel.readString();
            String totalEpisode = parcel.readString();
            int currentEpisode = parcel.readInt();
            String duration = parcel.readString();
            String cover = parcel.readString();
            String rate = parcel.readString();
            String rateCount = parcel.readString();
            String year = parcel.readString();
            String views = parcel.readString();
            boolean release = parcel.readInt() != 0;
            String description = parcel.readString();
            String urlLoadEpisode = parcel.readString();
            String slug = parcel.readString();
            int categoryCount = parcel.readInt();
            // The stored count sizes the list up front and then drives exactly that many element
            // reads from the nested creators.
            ArrayList<AnimeItem> categories = new ArrayList<>(categoryCount);
            for (int i = 0; i != categoryCount; i++) {
                categories.add(AnimeItem.CREATOR.createFromParcel(parcel));
            }
            int seasonCount = parcel.readInt();
            ArrayList<Season> seasons = new ArrayList<>(seasonCount);
            for (int i = 0; i != seasonCount; i++) {
                seasons.add(Season.CREATOR.createFromParcel(parcel));
            }
            String commentFacebook = parcel.readString();
            int episodeCount = parcel.readInt();
            ArrayList<Episode> episodes = new ArrayList<>(episodeCount);
            for (int i = 0; i != episodeCount; i++) {
                episodes.add(Episode.CREATOR.createFromParcel(parcel));
            }
            int suggestionCount = parcel.readInt();
            ArrayList<Anime> suggestions = new ArrayList<>(suggestionCount);
            for (int i = 0; i != suggestionCount; i++) {
                suggestions.add(Anime.CREATOR.createFromParcel(parcel));
            }
            // valueOf throws IllegalArgumentException if the stored name matches no constant, and
            // a null name also throws.
            AnimeSource animeSource = AnimeSource.valueOf(parcel.readString());
            long lastChanged = parcel.readLong();
            ArrayList<Anime> seasonsReleated;
            // Reads the presence flag that writeToParcel put before this list. A zero restores
            // null rather than an empty list, so the null-versus-empty distinction survives the
            // round trip.
            if (parcel.readInt() == 0) {
                seasonsReleated = null;
            } else {
                int relatedCount = parcel.readInt();
                seasonsReleated = new ArrayList<>(relatedCount);
                for (int i = 0; i != relatedCount; i++) {
                    seasonsReleated.add(Anime.CREATOR.createFromParcel(parcel));
                }
            }
            String trailer = parcel.readString();
            String imdbId = parcel.readString();
            // Going through the main constructor reapplies its null checks and resets
            // currentEpisode to 1 for single titles.
            return new Anime(id, title, thumb, isSingleAnime, score, totalEpisode, currentEpisode, duration, cover, rate, rateCount, year, views, release, description, urlLoadEpisode, slug, categories, seasons, commentFacebook, episodes, suggestions, animeSource, lastChanged, seasonsReleated, trailer, imdbId);
        }

        @Override
        public final Anime[] newArray(int size) {
            // Required by Parcelable.Creator; returns an array whose slots are all null.
            return new Anime[size];
        }
    }
}
