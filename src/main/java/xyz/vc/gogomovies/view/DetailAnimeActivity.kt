/*
 * Shows the detail screen for one anime or film. It takes the Anime from the launch intent, draws
 * it at once, and refreshes it through the AnimeLoader that comes from that anime. A successful
 * details fetch replaces the anime and starts separate episode, video and suggestion fetches. Each
 * of these returns on the main thread and redraws only its own section. Episodes are grouped by
 * season, and the starting season is the one holding the last watched episode recorded in
 * UserDataStore, which also holds the watchlist, subscription and play-history state. All
 * subscriptions share one CompositeDisposable that onDestroy disposes, and the EventBus
 * registration lasts only from onResume to onPause.
 */
package xyz.vc.gogomovies.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.PinkiePie
import com.fenreria.sdk.interactive.InteractiveAdView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.methuselah.R

import kotlinx.android.synthetic.main.activity_detail_anime.*

import androidx.core.app.ActivityOptionsCompat
import androidx.browser.customtabs.CustomTabsIntent
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.greenrobot.eventbus.Subscribe
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.Anime
import unnamed.AnimeAdapter
import unnamed.AnimeItem
import unnamed.AnimeLoader
import unnamed.AppConfig
import unnamed.BlurUtils
import unnamed.ColorUtils
import unnamed.DisplayUtils
import unnamed.Episode
import unnamed.EpisodeAdapter
import unnamed.FeatureFlags
import unnamed.GridSpacingDecoration
import unnamed.ImageLoader
import xyz.vc.gogomovies.model.LinkPlay
import unnamed.Logger
import unnamed.SeasonAdapter
import unnamed.UserDataStore
import unnamed.VideoAdapter

import xyz.vc.gogomovies.ads.BannerWrapper
import xyz.vc.gogomovies.bus.BusEvent
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.view.widget.ImageViewRatio
import xyz.vc.gogomovies.view.widget.MovieGridLayoutManager

class DetailAnimeActivity : BaseActivity() {

    /**
     * Comes from the intent anime's sourceProvider in onCreate and is kept when onAnimeLoaded
     * swaps in a new Anime object.
     */
    private lateinit var loader: AnimeLoader
    /**
     * Starts as the intent copy and is replaced by each successful details fetch; episode and
     * suggestion callbacks then write into whichever object is current.
     */
    private lateinit var anime: Anime
    /**
     * A season number, not a list index; getEpisodesOfSeason keeps the episodes whose season
     * equals it.
     */
    private var selectedSeason: Int = 1
    /**
     * Set by pull-to-refresh so that loadAnimeDetails fetches even when episodes are already
     * present; only a successful load clears it.
     */
    private var loading = false
    /**
     * Filled once by loadVideos and reused afterwards, so refreshes do not fetch the list
     * again.
     */
    private val videos = ArrayList<LinkPlay>()
    /**
     * Holds every fetch started here so that onDestroy can cancel them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * The scroll offset at which the toolbar turns opaque. It is 0 until the first layout pass, so
     * before then any scrollY, even 0, counts as past the poster.
     */
    private var posterHeight = 0
    /**
     * Set from the "from_news" extra, which launch sets to true when the passed anime has an empty
     * title.
     */
    private var fromNews = false
    private lateinit var animeDb: UserDataStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 21 and up the content is laid out under a transparent status bar;
        // updateToolbarOnScroll later sets its color through updateStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }

        // The !! makes a launch without the "anime" extra crash here, so the screen should be
        // started through launch.
        anime = intent.getParcelableExtra<Anime>("anime")!!
        fromNews = intent.getBooleanExtra("from_news", false)

        loader = anime.sourceProvider
        animeDb = UserDataStore.getInstance(this)

        // The synthetic view properties only resolve after setContentView, so every setup call
        // below must come after it.
        setContentView(R.layout.activity_detail_anime)
        // The "poster" name must match the one launch passes to makeSceneTransitionAnimation.
        ViewCompat.setTransitionName(poster, "poster")

        // bindAnimeInfo draws the intent copy right away. loadAnimeDetails then fetches only if
        // that copy has no episodes.
        setupToolbar()
        setupSwipeRefresh()
        setupPosterLayout()
        updateWatchlistButtons()
        setupScrollListener()
        setupClickListeners()
        bindAnimeInfo()
        loadAnimeDetails()
        loadBanner()
        loadNativeAds()
        loadInteractiveAd()
    }

    private fun setupToolbar() {
        toolbar.title = ""
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(DisplayUtils.getAttrColor(this, R.attr.colorPrimary))
        swipeRefresh.setOnRefreshListener { reloadOnRefresh() }
    }

    private fun setupPosterLayout() {
        // This runs on every global layout pass, so posterHeight follows the poster's current
        // height, including after the image loads and resizes it.
        poster.viewTreeObserver.addOnGlobalLayoutListener { updatePosterHeight() }
    }

    private fun setupScrollListener() {
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, sx, sy, osx, osy ->
            updateToolbarOnScroll(v, sx, sy, osx, osy)
        })
    }

    /**
     * Both flags are read fresh from UserDataStore, so this must run after every setInWatchlist or
     * setSubscribed call to keep icons and backgrounds matched to storage.
     */
    private fun updateWatchlistButtons() {
        addWatchlist.setImageResource(
            if (animeDb.isInWatchlist(anime.id))
                R.drawable.ic_check_white_24dp
            else
                R.drawable.ic_add_white_24dp
        )
        addWatchlist.setBackgroundResource (
            if (animeDb.isInWatchlist(anime.id))
                R.drawable.bg_circle_action_btn_selected
            else
                R.drawable.bg_circle_action_btn
        )
        notification.setImageResource(
            if (animeDb.isSubscribed(anime.id))
                R.drawable.ic_notifications_active_white_24dp
            else
                R.drawable.ic_notifications_off_white_24dp
        )
        notification.setBackgroundResource(
            if (animeDb.isSubscribed(anime.id))
                R.drawable.bg_circle_action_btn_selected
            else
                R.drawable.bg_circle_action_btn
        )
    }

    private fun setupClickListeners() {
        addWatchlist.setOnClickListener { toggleWatchlist(it) }
        trailer.setOnClickListener { openTrailer(it) }
        download.setOnClickListener { openDownloader(it) }
        notification.setOnClickListener { toggleNotification(it) }
        play.setOnClickListener { playFirstEpisode(it) }
    }

    private fun toggleWatchlist(mView: View) {
        // The new state is the inverse of what storage held just before. The button stays disabled
        // only during the synchronous write.
        addWatchlist.isEnabled = false
        val flagFav = animeDb.isInWatchlist(anime.id)
        animeDb.setInWatchlist(anime, !flagFav)
        updateWatchlistButtons()
        addWatchlist.isEnabled = true
    }

    private fun openImdbReviews() {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        // The imdb menu item is hidden while imdbId is null, so this link is built only from a
        // present id.
        customTabsIntent.launchUrl(this, Uri.parse("https://www.imdb.com/title/" + anime.imdbId + "/reviews/"))
    }

    private fun openSearch() {
        startActivity(Intent(this, SearchActivity::class.java))
    }

    private fun openTrailer(mView: View) {
        // The trailer button is visible only when trailer is non-empty (see bindAnimeInfo).
        TrailerActivity.startTrailer(this, anime.trailer!!)
    }

    private fun openDownloader(mView: View) {
        DownloaderActivity.start(this, anime)
    }

    private fun playFirstEpisode(mView: View) {
        // startPlayer maps this link back to index 0 through findEpisodeIndex. updatePlayButton
        // makes the button visible only when episodes is non-empty.
        startPlayer(anime.episodes[0].link)
    }

    private fun toggleNotification(mView: View) {
        val flagSub = animeDb.isSubscribed(anime.id)
        // The message follows the state before the toggle: a title that was already subscribed
        // shows the unsubscribe message.
        Toast.makeText(this, if (flagSub) R.string.unsubscribe_success else R.string.subscribe_success, Toast.LENGTH_SHORT).show()
        animeDb.setSubscribed(anime, !flagSub)
        updateWatchlistButtons()
    }

    private fun updatePosterHeight() {
        posterHeight = poster.height
    }

    /**
     * With posterHeight 600, scrollY 599 keeps the toolbar transparent and untitled. From 600 on,
     * the toolbar takes the parsed color and shows the title, and a darkened shade goes to the
     * status bar.
     */
    private fun updateToolbarOnScroll(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val distance = posterHeight
        val color = if(scrollY >= distance) {
            Color.parseColor("#666768")
        } else {
            Color.TRANSPARENT
        }

        toolbar.setBackgroundColor(color)
        updateStatusBar(ColorUtils.darken(color))
        toolbar.title = if (color != Color.TRANSPARENT) anime.title else ""
    }

    /**
     * Goes through the loading flag because loadAnimeDetails otherwise skips the fetch once
     * episodes are loaded.
     */
    private fun reloadOnRefresh() {
        loading = true
        loadAnimeDetails()
    }

    private fun loadAnimeDetails() {
        // The fetch runs on first open only when the intent anime has no episodes, or on refresh.
        // retry(7) resubscribes after errors, allowing up to 8 attempts before logAnimeError stops
        // the spinner.
        if (anime.hasNoEpisodes() || loading) {
            swipeRefresh.isRefreshing = true
            val disposable = loader.getDetails(anime)
                .retry(7)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onAnimeLoaded(it) },
                    { logAnimeError(it) }
                )
            disposables.add(disposable)
        }
    }

    private fun logAnimeError(throwable: Throwable) {
        Logger.logException(Exception(throwable))
        swipeRefresh.isRefreshing = false
    }

    /**
     * anime is replaced first so that the rebinding and the three follow-up fetches all use the
     * fetched object; invalidateOptionsMenu then rechecks the imdb and history items.
     */
    private fun onAnimeLoaded(loaded: Anime) {
        anime = loaded
        loading = false
        bindAnimeInfo()
        loadVideos()
        loadEpisodes()
        loadTmdbInfo()
        invalidateOptionsMenu()
    }

    /**
     * Runs without retry. An error only logs and stops the refresh indicator, leaving the episode
     * section as it was.
     */
    private fun loadEpisodes() {
        val disposable = loader.fetchEpisodes(anime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onEpisodesLoaded(it) },
                { logEpisodesError(it) }
            )
        disposables.add(disposable)
    }

    private fun logEpisodesError(throwable: Throwable) {
        Logger.logException(Exception(throwable))
        swipeRefresh.isRefreshing = false
    }

    /**
     * Writes the list into the current anime, then rebuilds the episode section and the play and
     * download buttons, and decides on the bottom banner.
     */
    private fun onEpisodesLoaded(episodes: List<Episode>) {
        Logger.log("loadListEpisode", episodes.toString())
        anime.episodes = episodes
        swipeRefresh.isRefreshing = false
        showEpisodes()
        updatePlayButton()
        loadBottomBanner()
    }

    private fun loadTmdbInfo() {
        // Retried up to 7 times. The result becomes anime.suggestions, and errors are only logged,
        // so the suggestion section keeps its previous state.
        val disposable = loader.fetchAnimeList(anime)
            .retry(7)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTmdbLoaded(it) },
                { logTmdbError(it) }
            )
        disposables.add(disposable)
    }

    private fun logTmdbError(throwable: Throwable) {
        Logger.logException(Exception(throwable))
    }

    private fun onTmdbLoaded(suggestions: List<Anime>) {
        anime.suggestions = suggestions
        Logger.log("TMDB", suggestions.toString())
        showSuggestions()
    }

    private fun loadNativeAds() {
        val appConfig = AppConfig.instance
        // Native ads need the config switch, a checked feature flag with a positive result, and a
        // non-VIP user; otherwise the view is removed from the layout.
        if(appConfig.isShowNativeInDetail && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
            nativeAds.textRemoveAds = getString(R.string.remove_ads)
            nativeAds.setConfigBannerWhenNativeFail(appConfig.bannerConfigDetail)
            nativeAds.showCurrentWrapper()
        } else {
            nativeAds.visibility = View.GONE
        }
    }

    private fun loadVideos() {
        // Fetches only while the cache is empty. Each returned item becomes a YouTube watch link
        // built from its key and labelled with its name, and later calls, such as each refresh,
        // redraw the cached list.
        if (videos.isEmpty()) {
            val disposable = loader.fetchSeasonList(anime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onVideosLoaded(it.map { v -> LinkPlay("https://www.youtube.com/watch?v=" + v.key, v.name) }) },
                    { logVideosError(it) }
                )
            disposables.add(disposable)
        } else {
            showVideos(videos)
        }

    }

    private fun logVideosError(throwable: Throwable) {
        Logger.logException(Exception(throwable))
    }

    private fun onVideosLoaded(list: List<LinkPlay>) {
        // An empty response leaves the cache empty, so the next loadVideos fetches again.
        if (list.isNotEmpty()) {
            videos.addAll(list)
            showVideos(videos)
        }
    }

    private fun loadBanner() {
        val appConfig = AppConfig.instance
        // Unlike the native ad check, this one does not test getResult; it needs only the config
        // switch, a checked flag and a non-VIP user.
        if (appConfig.isShowBannerInDetail && FeatureFlags.isChecked() && !FeatureFlags.isVip()) {
            banner.setSize(BannerWrapper.BannerSize.LARGE)
            banner.loadConfig(appConfig.bannerConfigDetail)
            banner.loadCurrentBanner()
        } else {
            banner.visibility = View.GONE
        }
    }

    private fun loadBottomBanner() {
        val appConfig = AppConfig.instance
        // Called after episodes load. Single titles show no episode list, so the banner under it
        // is removed for them.
        if (appConfig.isShowBannerInBottomEpisodes && !anime.isSingle && FeatureFlags.isChecked() && !FeatureFlags.isVip()) {
            bannerBottom.setSize(BannerWrapper.BannerSize.LARGE)
            bannerBottom.loadConfig(appConfig.bannerConfigDetail)
            bannerBottom.loadCurrentBanner()
        } else {
            bannerBottom.visibility = View.GONE
        }
    }

    private fun loadInteractiveAd() {
        val appConfig = AppConfig.instance
        // Requires the detail-screen switch, the user's country code in the configured list, a
        // checked flag with a positive result, and a non-VIP user.
        if (appConfig.isFenreriaDetailScreen && appConfig.fenreriaSupportCountries.contains(FeatureFlags.getCountryCode())
                && FeatureFlags.getResult() && FeatureFlags.isChecked() && !FeatureFlags.isVip()) {
            val adView: InteractiveAdView = interactiveAd
            appConfig.fenreriaWidgetId.toString()
            PinkiePie.DianePie()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail_anime, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        // Runs after each invalidateOptionsMenu, so these items follow the current anime and play
        // history. The menu parameter may be null, which is why the calls use ?.
        menu?.findItem(R.id.search)?.isVisible = FeatureFlags.getResult() && FeatureFlags.isChecked()

        menu?.findItem(R.id.delete_history_play)?.isVisible = animeDb.hasPlayHistory(anime.id)

        menu?.findItem(R.id.imdb)?.isVisible = anime.imdbId != null

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.search -> openSearch()
            R.id.imdb -> openImdbReviews()
            R.id.delete_history_play -> showDeleteHistoryDialog()
        }
        // Handled ids still fall through to super, and super's result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing first stops pending fetches from delivering into views that are being
        // destroyed; both banners are released after that.
        disposables.dispose()
        banner.destroy()
        bannerBottom.destroy()
        Logger.log("DetailAnimeActivity", "onDestroy")
        super.onDestroy()
    }

    private fun startPlayer(episode: String) {
        // The player receives an index, not a link, so the link is looked up in anime.episodes. A
        // Play analytics event with no parameters is logged afterwards.
        val episodeIndex = findEpisodeIndex(episode)
        AnimePlayer.start(this, anime, episodeIndex)
        Logger.log("DETAILANIME", episodeIndex.toString())

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.logEvent("Play", Bundle.EMPTY)
    }

    /**
     * Returns 0 when no episode has that link, so playback falls back to the first episode.
     */
    private fun findEpisodeIndex(episode: String): Int {
        anime.episodes.forEachIndexed { index, item ->
            if (item.link == episode) {
                return index
            }
        }
        return 0
    }

    private fun showEpisodes() {
        // The section shows only for non-single titles with a checked, positive feature flag and
        // at least one episode. episodesView itself is filled only inside the season listener
        // below.
        if (!anime.isSingle && FeatureFlags.getResult() && FeatureFlags.isChecked() && anime.episodes.isNotEmpty()) {
            episodesContainer.visibility = View.VISIBLE

            Logger.log("EPISODE", anime.episodes.toString())
            Logger.log("SEASON", getSeasonNumbers().toString())

            // Reset on every call, so a refresh returns to the season of the last watched episode.
            selectedSeason = findLastWatchedSeason()

            val seasons = getSeasonNumbers()
            val adapter = SeasonAdapter(seasons, selectedSeason)
            adapter.setOnSeasonSelectedListener {
                selectedSeason = it
                // Each selection builds a new adapter and grid layout for that season's episodes;
                // tapping an episode plays it by its link.
                episodesView.adapter = EpisodeAdapter(this, anime.id, getEpisodesOfSeason()) { episode -> startPlayer(episode) }
                val columnCount = resources.getInteger(R.integer.number_column_episode)
                val layoutManager = MovieGridLayoutManager(this, columnCount)
                episodesView.layoutManager = layoutManager
                // Only one spacing decoration is kept. The old one is removed before the new one
                // is added, so offsets don't add up over repeated selections.
                if (episodesView.itemDecorationCount > 0) {
                    episodesView.removeItemDecorationAt(0)
                }
                episodesView.addItemDecoration(GridSpacingDecoration(resources.getInteger(R.integer.number_column_episode), resources.getDimensionPixelOffset(R.dimen.item_episode_space)))
                episodesView.setHasFixedSize(false)
            }


            seasonsView.adapter = adapter
            seasonsView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

            // The season strip is hidden when all episodes share one season.
            seasonsView.visibility = if(seasons.size > 1) View.VISIBLE else View.GONE
        } else {
            episodesContainer.visibility = View.GONE
        }

    }

    /**
     * Returns the season of the episode whose link equals the stored last episode id, or else the
     * first season in list order. For example, seasons [2, 2, 3] with no history give 2. Reading
     * index 0 needs a non-empty list, which showEpisodes checks before calling.
     */
    private fun findLastWatchedSeason(): Int {
        val animeDb = UserDataStore.getInstance(this)
        val lastwatched = animeDb.getLastEpisodeId(anime.id)
        anime.episodes.forEach {
            if (it.link == lastwatched) {
                return it.season
            }
        }
        val seasonNumbers = getSeasonNumbers()
        return seasonNumbers[0]
    }

    private fun getEpisodesOfSeason(): List<Episode> {
        val result = ArrayList<Episode>()
        anime.episodes.forEach {
            if (it.season == selectedSeason) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Keeps seasons in first-seen order without duplicates, unsorted: episodes in seasons 1, 1, 3,
     * 2 give [1, 3, 2].
     */
    private fun getSeasonNumbers(): List<Int> {
        val result = ArrayList<Int>()
        anime.episodes.forEach {
            if (result.indexOf(it.season) == -1) {
                result.add(it.season)
            }
        }
        return result
    }

    /**
     * With categories Action and Drama, the loop builds "Action, Drama, ", trim leaves "Action,
     * Drama,", and the substring gives the label plus "Action, Drama". Each name's span is placed
     * at its first indexOf match in that full string.
     */
    private fun showCategories() {
        if (anime.categories.isNotEmpty() && FeatureFlags.getResult() && FeatureFlags.isChecked()) {
            categories.visibility = View.VISIBLE
            var tmp = ""
            anime.categories.forEach {
                tmp += it.name + ", "
            }
            // trim removes the trailing space so that the last character is the comma.
            tmp = tmp.trim()
            // drop the trailing comma left by the last separator
            tmp = getString(R.string.anime_categories) + " " + tmp.substring(0, tmp.length - 1)
            val spannable = SpannableString(tmp)
            anime.categories.forEach {
                val source = it.name
                val pos = tmp.indexOf(source)
                if (pos >= 0) {
                    spannable.setSpan(CategorySpan(this, it), pos, pos+source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(ForegroundColorSpan(it.color.value), pos, pos + source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            categories.text = spannable
            // LinkMovementMethod is what sends taps on the text to the CategorySpan click
            // handlers.
            categories.movementMethod = LinkMovementMethod()
        } else {
            categories.visibility = View.GONE
        }
    }

    private fun showSuggestions() {
        if (anime.suggestions.isNotEmpty() && FeatureFlags.getResult() && FeatureFlags.isChecked()) {
            suggestionContainer.visibility = View.VISIBLE
            val adapter = AnimeAdapter(this, anime.suggestions)
            val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            suggestion.adapter = adapter
            suggestion.layoutManager = layoutManager

            // Only one spacing decoration is kept, so rebinding after each suggestion load doesn't
            // widen the gaps.
            if (suggestion.itemDecorationCount > 0) {
                suggestion.removeItemDecorationAt(0)
            }
            suggestion.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Each side gets half the grid space, so two neighbouring items end up one
                    // full space apart.
                    val space = resources.getDimensionPixelOffset(R.dimen.item_anime_grid_space) / 2
                    outRect.right = space
                    outRect.left = space
                }
            })

        } else {
            suggestionContainer.visibility = View.GONE
        }
    }

    private fun showVideos(videos: List<LinkPlay>) {
        // An empty list leaves the container as it was; this method never hides it.
        if (videos.isNotEmpty()){
            videosContainer.visibility = View.VISIBLE
            videosView.adapter = VideoAdapter(videos)
            videosView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

            if (videosView.itemDecorationCount > 0) {
                videosView.removeItemDecorationAt(0)
            }
            videosView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val space = resources.getDimensionPixelOffset(R.dimen.item_anime_grid_space) / 2
                    outRect.right = space
                    outRect.left = space
                }
            })
        }
    }

    private fun showDeleteHistoryDialog() {
        MaterialDialog(this)
                .title(R.string.alert_delete_history)
                .message(R.string.alert_message_delete_history)
                .positiveButton(R.string.delete_history, null) {
                    it.dismiss()
                    // Saving an empty value with false is how this screen clears history.
                    // refreshEpisodeList then rechecks the menu and redraws episode progress.
                    animeDb.savePlayHistory(anime, "", false)

                    refreshEpisodeList()
                    Toast.makeText(this, R.string.delete_history_success, Toast.LENGTH_SHORT).show()

                }
                .negativeButton(R.string.cancel, null) {
                    it.dismiss()
                }.show()
    }

    /**
     * Delivered only while this activity is registered, which is between onResume and onPause.
     */
    @Subscribe
    fun onEvent(event: BusEvent) {
        if (event == BusEvent.UPDATE_PROGRESS_PLAY_EPISODES) {
            refreshEpisodeList()
        }
    }

    private fun refreshEpisodeList() {
        invalidateOptionsMenu()
        // A non-null adapter means the season listener has filled the list at least once; before
        // that, drawing the episodes is left to the load path.
        if (!anime.isSingle && episodesView.adapter != null) {
            showEpisodes()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // EventBus throws if the same subscriber registers twice. The exception is caught and
            // printed, so resuming goes on.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Refreshes the menu and episode progress each time the screen resumes.
        refreshEpisodeList()
    }

    override fun onPause() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()

    }

    private fun updatePlayButton() {
        if (FeatureFlags.getResult() && FeatureFlags.isChecked()) {
            // When the flags pass but episodes is empty, the play button is left as it was.
            if (anime.episodes.isNotEmpty()) {
                play.visibility = View.VISIBLE
                updateDownloadButton()
            }
        } else {
            play.visibility = View.GONE
        }
    }

    private fun updateInfoRow() {
        yearInfo.visibility = if(anime.year.isEmpty()) View.GONE else View.VISIBLE
        yearInfo.text = anime.year

        // Series show current and total episode counts, and singles show the duration. Entries
        // sourced from THEMOVIEDB hide the episode count in either case.
        if (!anime.isSingle) {
            episodeInfo.text = "${anime.currentEpisode} / ${anime.totalEpisode}"
            episodeInfo.visibility = View.VISIBLE
            durationInfo.visibility = View.GONE
        } else {
            durationInfo.text = anime.duration
            episodeInfo.visibility = View.GONE
            durationInfo.visibility = if (anime.duration.isNotEmpty()) View.VISIBLE else View.GONE
        }

        if (anime.animeSource == AnimeSource.THEMOVIEDB) {
            episodeInfo.visibility = View.GONE
        }
    }

    private fun updateDownloadButton() {
        if (FeatureFlags.getResult() && FeatureFlags.isChecked()) {
            // Changes visibility only when the flags pass; otherwise the download button keeps its
            // current state.
            download.visibility = if (anime.episodes.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun updateRating() {
        rateCount.visibility = if (anime.rate.isEmpty()) View.GONE else View.VISIBLE
        // With rate 8.1 and rateCount 120 this gives the rate label, then " :  8.1 ( 120 )".
        rateCount.text = getString(R.string.rate) + " :  " + anime.rate + " ( " + anime.rateCount + " )"
    }

    /**
     * Draws everything from the current anime without network calls. onCreate calls it with the
     * intent copy and onAnimeLoaded with the fetched one.
     */
    private fun bindAnimeInfo() {
        titleAnime.text = anime.title
        updateInfoRow()

        // The target puts the sharp image in the poster and a blurred copy behind the whole
        // screen.
        ImageLoader.load(poster, anime.thumb, BlurredPosterTarget(poster))

        // An empty description keeps whatever text detailExpand already shows.
        if (anime.description.isNotEmpty()) {
            detailExpand.text = anime.description
        }

        // The subscribe button is shown only for non-single titles.
        notification.visibility = if (!anime.isSingle) View.VISIBLE else View.GONE

        val hasTrailer = anime.trailer?.isNotEmpty() ?: false
        // The trailer button needs a non-empty trailer and a checked, positive feature flag.
        trailer.visibility = if (hasTrailer && FeatureFlags.getResult() && FeatureFlags.isChecked()) View.VISIBLE else View.GONE
        showCategories()
        updateRating()
        showEpisodes()
        showVideos(videos)
        showSuggestions()
        updatePlayButton()
    }


    /**
     * Opens the category listing for its AnimeItem on tap and draws the link without underline.
     */
    inner class CategorySpan(val context: Context, val category: AnimeItem) : ClickableSpan() {

        override fun onClick(widget: View) {
            AnimeByCategoryActivity.start(context, category)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.linkColor = ContextCompat.getColor(context, R.color.colorPrimary)
        }
    }

    /**
     * The cast requires the passed view to be an ImageViewRatio. A null bitmap sets a
     * BitmapDrawable with no bitmap as the root background.
     */
    private inner class BlurredPosterTarget(imageView: View) : BitmapImageViewTarget(imageView as ImageViewRatio) {
        override fun setResource(resource: Bitmap?) {
            super.setResource(resource)
            val blurredBitmap = if (resource == null) null else BlurUtils.blur(resource, this@DetailAnimeActivity)
            root.background = BitmapDrawable(resources, blurredBitmap)
        }
    }
    companion object {

        /**
         * Given a view, the screen opens with a shared-element transition under the "poster" name
         * that onCreate gives its poster; with null it opens normally.
         */
        fun launch(activity: Activity, anime: Anime, view: View?) {
            val intent = Intent(activity, DetailAnimeActivity::class.java)
            intent.putExtra("anime", anime)
            intent.putExtra("from_news", anime.title.isEmpty())

            if (view != null) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "poster")
                ContextCompat.startActivity(activity, intent, options.toBundle())
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
