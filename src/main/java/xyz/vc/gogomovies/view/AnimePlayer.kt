/*
 * Plays the episodes of one anime in a full-screen video activity that is started with an Anime
 * parcel and an episode index as extras. onCreate builds the views, then loadInterstitialThenPlay
 * may show an ad before startPlayWithCheckRecent. That step may offer to resume the last watched
 * episode before loadCurrentEpisode asks AnimeLoader for links. Each batch of links arrives in
 * onLinksFound, which picks a quality index, and playCurrentLink builds the matching ExoPlayer
 * MediaSource and starts it. Playback errors move to the next link, and completion moves to the
 * next episode. PlayerHandler messages drive the periodic work: code 0 updates progress every
 * second, code 1 auto-hides the controls, and code 3 refreshes the subtitle every 100 ms.
 */
package xyz.vc.gogomovies.view

import android.annotation.TargetApi
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Rational
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.methuselah.R
import java.io.File
import java.lang.ref.WeakReference
import java.util.Comparator
import unnamed.ActivityChecker
import unnamed.AdManager
import unnamed.AnalyticsListenerAdapter
import unnamed.Anime
import unnamed.AnimeLoader
import unnamed.AppConfig
import unnamed.Caption
import unnamed.DisplayUtils
import unnamed.NavigationBarUtils
import unnamed.Episode
import unnamed.ErrorLogger
import unnamed.FeatureFlags
import unnamed.InterstitialWrapper
import unnamed.InterstitialWrapperBase
import unnamed.LinkLoadListener
import unnamed.LinkStateTracker
import unnamed.OrientationUtils
import unnamed.SubtitleDownloadSource
import unnamed.SubtitleParseSource
import unnamed.TimeFormatter
import unnamed.UserAgentProvider
import unnamed.UserDataStore
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener
import org.greenrobot.eventbus.EventBus
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import io.reactivex.Observable
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import androidx.core.content.ContextCompat
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import xyz.vc.gogomovies.ads.BannerWrapper
import xyz.vc.gogomovies.ads.XyzBanner
import xyz.vc.gogomovies.bus.BusEvent
import xyz.vc.gogomovies.model.LinkPlay
import xyz.vc.gogomovies.utils.ScreenOrientationPlayer
import xyz.vc.gogomovies.view.fragment.ChooseEpisodeFragment
import xyz.vc.gogomovies.view.widget.AllowChildInterceptTouchEventDrawerLayout
import xyz.vc.gogomovies.view.widget.HandleGesturePlayer
import xyz.vc.gogomovies.view.widget.SquareButton

/**
 * The activity is its own listener for video prepared, completion and buffering events, for
 * gesture callbacks from HandleGesturePlayer, for episode picks from the drawer fragment, and for
 * link results from AnimeLoader. All of these callbacks read and change the same fields:
 * episodeIndex, currentEpisode, qualityIndex and resumePosition.
 */
class AnimePlayer : BaseActivity(), OnPreparedListener, OnCompletionListener, OnBufferUpdateListener,
        HandleGesturePlayer.GestureListener, ChooseEpisodeFragment.OnEpisodeSelectedListener,
    LinkLoadListener {

    /**
     * Used by onLinksFound to sort each incoming batch before it is appended. Links of equal
     * quality compare as 0 and keep their incoming order, because sortedWith is a stable sort.
     */
    class QualityAscComparator : Comparator<LinkPlay> {
        override fun compare(o1: LinkPlay, o2: LinkPlay): Int {
            // Negating both qualities and swapping the operands cancel out, so lower quality sorts
            // first. For example, 360 sorts before 720 because
            // (-720).compareTo(-360) is negative.
            return (o2.quality.times(-1)).compareTo(o1.quality.times(-1))
        }
    }

    /**
     * The handler holds the activity only through a WeakReference, so queued delayed messages do
     * not keep it reachable. If the activity has been collected, a message does nothing. The
     * no-argument Handler constructor binds to the looper of the creating thread, which is the
     * main thread because onCreate creates it.
     */
    internal class PlayerHandler(weakReference: WeakReference<AnimePlayer>) : Handler() {
        private val reference = weakReference
        override fun handleMessage(msg: Message) {
            // Code 0 runs updateProgress, which queues the next 0 after 1000 ms. Code 1 hides the
            // system bars and the controls. Code 3 runs scheduleSubtitleUpdate, which queues the
            // next 3 after 100 ms.
            when (msg.what) {
                0 -> {
                    if (reference.get() != null) reference.get()!!.updateProgress()
                }
                1 -> {
                    if (reference.get() != null) {
                        reference.get()!!.hideSystemUi()
                        reference.get()!!.hideControls()
                    }
                }
                3 -> {
                    if (reference.get() != null) reference.get()!!.scheduleSubtitleUpdate()
                }
            }
        }

    }

    companion object {
        /**
         * The extra keys "anime" and "position_episode" must match the keys that readIntentExtras
         * and onNewIntent read back.
         */
        fun launch(context: Context, anime: Anime, currentEpisode: Int) {
            val videoPlayer = Intent(context, AnimePlayer::class.java)
            videoPlayer.putExtra("anime", anime)
            videoPlayer.putExtra("position_episode", currentEpisode)
            context.startActivity(videoPlayer)
        }

        /** The form the detail screen starts the player in. */
        fun start(context: Context, anime: Anime, currentEpisode: Int) = launch(context, anime, currentEpisode)

        /**
         * Keeps, in their original order, only the links whose URL is not empty. An empty input
         * gives an empty list.
         */
        internal fun filterPlayableLinks(links: List<LinkPlay>): List<LinkPlay> {
            val result = ArrayList<LinkPlay>()
            links.forEach { link ->
                if (link.link.isNotEmpty()) {
                    result.add(link)
                }

            }
            return result
        }
    }

    /**
     * Set only from the intent extras, so the activity has to be started with an "anime" extra.
     * setupToolbar and setupDrawer read it during onCreate.
     */
    private lateinit var anime: Anime
    /**
     * Index into currentEpisode.links. loadCurrentEpisode resets it to 0, onLinksFound sets it
     * from network type, onPlayerError advances it, and the quality dialog sets it directly.
     */
    private var qualityIndex: Int = 0
    /**
     * Position in milliseconds. It is loaded from UserDataStore for each episode and overwritten
     * before a quality switch or an error fallback. onPrepared seeks to it only when it lies
     * strictly between 0 and the duration.
     */
    private var resumePosition: Long = 0
    /**
     * Copied from the VideoView in onPrepared and 0 until then. While it is 0, updateProgress
     * skips its division and seeking by the seek bar lands at 0.
     */
    private var duration: Long = 0
    /**
     * Index into anime.episodes. It can come from the intent, the drawer, the continue dialog or
     * auto-advance on completion.
     */
    private var episodeIndex = 0
    /**
     * Assigned in loadCurrentEpisode, and in onCompletion before a reload. hasCurrentEpisodeLinks
     * checks isInitialized because onDestroy can run before any episode was loaded.
     */
    private lateinit var currentEpisode: Episode
    private lateinit var animeDb: UserDataStore
    private lateinit var handleGesturePlayer: HandleGesturePlayer
    private lateinit var delayHandler: PlayerHandler
    /**
     * Both sizes stay 0 until onVideoSizeChanged reports the video size. A width of 0 keeps the
     * picture-in-picture menu item hidden.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Zoom factor that fills the screen with the video. While it is 0, onClickFullScreen does
     * nothing.
     */
    private var fullscreenScale = 0f
    /**
     * Written once by setupFullscreenWindow. hideSystemUi and toggleSystemUiFlags build their own
     * flags from the decor view instead.
     */
    private var systemUiFlags: Int = 0
    /**
     * Created only when supportsPictureInPicture is true. enterPipMode repeats that check before
     * it touches the builder.
     */
    private lateinit var pipParamsBuilder: PictureInPictureParams.Builder
    /**
     * Set by onStop when video was playing, then consumed and cleared by onStart.
     */
    private var resumeOnStart = false
    /**
     * When true, the hide delay becomes 15 s and onKeyDown turns the first key press on hidden
     * controls into a reveal.
     */
    private var isLargeScreen = false
    /**
     * Recreated by initInterstitialAd on every onCreate and onNewIntent.
     */
    private lateinit var interstitialAd: InterstitialWrapper
    /**
     * The delay before the controls auto-hide: 10 s, or 15 s on large screens. The forward and
     * rewind buttons always jump a fixed 10 s.
     */
    private var controlsHideDelay = 10000L

    // Disposable for reactive operations
    private var mediaLoadDisposable = CompositeDisposable()
    /**
     * Holds the subtitle download and parse for the link that is playing. playCurrentLink disposes
     * it and replaces it, and onDestroy disposes it.
     */
    private var subtitleDisposable = CompositeDisposable()
    /**
     * findSubtitleAt stops at the first cue that starts after the queried time, so these cues are
     * expected in ascending start order.
     */
    private val subtitleCues = ArrayList<Caption>()

    // Link state tracking
    private val linkStateTracker = LinkStateTracker()

    /**
     * Order matters here. The extras must be read before the toolbar, drawer and interstitial
     * steps use anime. delayHandler must exist before the listeners that post to it.
     * setContentView must come before every findViewById. loadInterstitialThenPlay runs last
     * because it starts loading the episode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(Color.parseColor("#90000000"))
        setupFullscreenWindow()
        readIntentExtras()
        animeDb = UserDataStore.getInstance(this)
        delayHandler = PlayerHandler(WeakReference(this))
        setContentView(R.layout.player)
        applyOrientation()
        configureControlsHideDelay()
        setupToolbar()
        setupPlaceholder()
        setupVideoListeners()
        setupGestures()
        setupClickListeners()
        setupPipBuilderIfNeeded()
        setupDrawer()
        setupBanner()
        initInterstitialAd()
        loadInterstitialThenPlay()
    }

    /**
     * The annotation only silences API-level warnings. The runtime check in
     * supportsPictureInPicture guarantees API 26 or higher before the builder is created.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun setupPipBuilderIfNeeded() {
        if (supportsPictureInPicture()) {
            pipParamsBuilder = PictureInPictureParams.Builder()
        }
    }

    /**
     * The immersive sticky and hide-navigation flags apply from the start. FLAG_KEEP_SCREEN_ON
     * keeps the display awake while this window is shown. SYSTEM_UI_FLAG_FULLSCREEN is added later
     * by hideSystemUi.
     */
    private fun setupFullscreenWindow() {
        systemUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = systemUiFlags
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The bundle's class loader is set to the app's loader so that the Anime parcel can be
     * unmarshalled. With no extras at all, nothing is assigned here. When extras exist, "anime"
     * must be present because of the !!.
     */
    private fun readIntentExtras() {
        intent.extras?.let {
            it.classLoader = AnimePlayer::class.java.classLoader
            anime = it.getParcelable("anime")!!
            episodeIndex = it.getInt("position_episode", 0)
        }
    }

    /**
     * The default delay of 10000 ms is raised to 15000 ms on large screens.
     */
    private fun configureControlsHideDelay() {
        isLargeScreen = DisplayUtils.isLargeScreen(this)
        if (isLargeScreen) {
            controlsHideDelay = 15000L
        }
    }

    /**
     * Runs from onCreate and again from onNewIntent, and each run replaces the episode fragment
     * with one built from the current anime. An open drawer cancels the pending auto-hide, so the
     * controls stay visible while choosing, and closing it schedules the hide again. Any exception
     * is printed and swallowed, so onCreate continues.
     */
    private fun setupDrawer() {
        try {
            findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.drawer).apply {
                setInterceptTouchEventChildId(R.id.seasonsView)
            }
            val fragment = ChooseEpisodeFragment.newInstance(anime)
            supportFragmentManager.beginTransaction()
                .replace(R.id.navigation, fragment)
                .commit()
            findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.drawer)
                .addDrawerListener(object : DrawerLayout.DrawerListener {
                    override fun onDrawerStateChanged(newState: Int) {
                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

                    }

                    override fun onDrawerOpened(drawerView: View) {
                        delayHandler.removeMessages(1)
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        delayHandler.sendEmptyMessageDelayed(1, controlsHideDelay)
                    }

                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The banner loads only when the config enables banners in the player,
     * FeatureFlags.isChecked() is true and the user is not VIP. In every other case the view is
     * removed from layout.
     */
    private fun setupBanner() {
        val appConfig = AppConfig.instance
        if (appConfig.isShowBannerInPlayer() && FeatureFlags.isChecked() && !FeatureFlags.isVip()) {
            findViewById<XyzBanner>(R.id.banner).apply {
                setSize(BannerWrapper.BannerSize.SMALL)
                loadConfig(appConfig.getBannerConfigPlayer())
                loadCurrentBanner()
            }
        }else{
            findViewById<XyzBanner>(R.id.banner).visibility = View.GONE
        }
    }

    private fun setupPlaceholder() {

    }

    /**
     * The toolbar becomes the support action bar so that the player menu is inflated onto it. The
     * home arrow arrives as android.R.id.home in onOptionsItemSelected.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setTitleTextColor(Color.WHITE)
            setSubtitleTextColor(Color.WHITE)
            navigationIcon = ContextCompat.getDrawable(this@AnimePlayer, R.drawable.ic_arrow_back_white_24dp)
            title = anime.title
            setSupportActionBar(this)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The analytics callbacks, not the exomedia listeners, drive the spinner, the play and pause
     * icon, the progress loop and the saving of progress.
     */
    private fun setupVideoListeners() {
        findViewById<VideoView>(R.id.videoView).apply {
            setOnBufferUpdateListener(this@AnimePlayer)
            setOnPreparedListener(this@AnimePlayer)
            setOnCompletionListener(this@AnimePlayer)
            setAnalyticsListener(object : AnalyticsListenerAdapter() {
                override fun onPlayerStateChanged(
                    eventTime: AnalyticsListener.EventTime,
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {
                    when (playbackState) {
                        ExoPlayer.STATE_BUFFERING -> {
                            this@AnimePlayer.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                        }

                        ExoPlayer.STATE_READY -> {
                            this@AnimePlayer.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                            // Entering READY with playWhenReady starts the code-0 progress loop.
                            // READY while paused removes pending code-0 messages, which stops the
                            // loop until playback resumes.
                            if (playWhenReady) {
                                this@AnimePlayer.findViewById<ImageButton>(R.id.play).setImageResource(R.drawable.ic_pause_white_24dp)
                                delayHandler.sendEmptyMessage(0)
                            } else {
                                this@AnimePlayer.findViewById<ImageButton>(R.id.play).setImageResource(R.drawable.ic_play_arrow_white_24dp)
                                delayHandler.removeMessages(0)
                            }
                            // Runs on every transition into READY, including after seeks and
                            // resumes. Progress is therefore stored often, and listeners on the
                            // bus learn that the current episode changed.
                            saveProgress()
                            EventBus.getDefault().post(BusEvent.CHANGED_CURRENT_EPISODE)
                        }
                    }
                }

                override fun onPlayerError(
                    eventTime: AnalyticsListener.EventTime,
                    error: ExoPlaybackException
                ) {
                    // Falls back to the next link in list order and keeps the position only if
                    // playback had actually advanced, so an early failure keeps the stored resume
                    // point. For example, with links [360, 720] and index 0 failing, index 1 is
                    // tried. When the last link fails, nothing more is tried.
                    if (qualityIndex < currentEpisode.links.size - 1) {
                        qualityIndex++
                        if (this@AnimePlayer.findViewById<VideoView>(R.id.videoView).currentPosition > 0) {
                            resumePosition = this@AnimePlayer.findViewById<VideoView>(R.id.videoView).currentPosition
                        }
                        playCurrentLink()
                        Toast.makeText(
                            this@AnimePlayer,
                            R.string.retry_another_link,
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }

                override fun onRenderedFirstFrame(
                    eventTime: AnalyticsListener.EventTime,
                    surface: Surface?
                ) {
                    this@AnimePlayer.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                }

                // A new size recomputes the fill scale, and invalidateOptionsMenu lets
                // onPrepareOptionsMenu show the picture-in-picture item now that videoWidth is
                // greater than 0.
                override fun onVideoSizeChanged(
                    eventTime: AnalyticsListener.EventTime,
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    videoWidth = width
                    videoHeight = height
                    computeFullscreenScale()
                    ErrorLogger.log("onVideoSizeChanged", "$fullscreenScale")
                    invalidateOptionsMenu()
                }
            })
        }
    }

    /**
     * The gesture helper receives the activity as its GestureListener. The touch listener always
     * returns true, so the VideoView consumes every touch.
     */
    private fun setupGestures() {
        findViewById<VideoView>(R.id.videoView).let {
            handleGesturePlayer = HandleGesturePlayer(this, it, this)
            it.setOnTouchListener { _, event ->
                onVideoTouch(event)
            }
        }
    }

    /**
     * The seek bar is treated as a percentage, matching updateProgress, which writes time * 100 /
     * duration.
     */
    private fun setupClickListeners() {
        findViewById<SeekBar>(R.id.seekbar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, i: Int, fromUser: Boolean) {
                    // Only user drags seek. Progress set by updateProgress also triggers this
                    // callback, with fromUser false.
                    if (fromUser) {
                        // For example, with a duration of 1,200,000 ms and progress 25, the jump
                        // is 1,200,000 * 25 / 100 = 300,000 ms.
                        val jump = duration * i / 100
                        findViewById<VideoView>(R.id.videoView).seekTo(jump)

                    }

                }

                // While the thumb is dragged, the pending auto-hide is cancelled. Releasing it
                // queues a fresh hide after controlsHideDelay.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    delayHandler.removeMessages(1)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    delayHandler.sendEmptyMessageDelayed(1, controlsHideDelay)
                }
            })
        findViewById<Button>(R.id.quality).setOnClickListener { view ->
            showQualityChoice(view)
        }
        findViewById<ImageButton>(R.id.play).setOnClickListener {
            findViewById<VideoView>(R.id.videoView).apply {
                if (isPlaying()) pause()
                else start()
            }
        }
        // Inside apply, duration resolves to the VideoView's own duration, which is the innermost
        // receiver. For example, at 1,195,000 ms of 1,200,000 the seek is clamped to 1,200,000.
        findViewById<ImageButton>(R.id.foward10).setOnClickListener {
            findViewById<VideoView>(R.id.videoView).apply {
                val time = currentPosition + 10000
                seekTo(if (time > duration) duration else time)
            }
        }
        // Clamped at the start. For example, at 4,000 ms the target of -6,000 becomes 0.
        findViewById<ImageButton>(R.id.rewind10).setOnClickListener {
            findViewById<VideoView>(R.id.videoView).apply {
                val time = currentPosition - 10000
                seekTo(if (time < 0) 0L else time)
            }
        }
        // The dialog receives the current speed. Its callback applies the chosen speed and labels
        // the button, for example "1.5X".
        findViewById<SquareButton>(R.id.playbackSpeed).setOnClickListener {
            showPlaybackSpeedDialog(this, findViewById<VideoView>(R.id.videoView).playbackSpeed) {
                findViewById<VideoView>(R.id.videoView).setPlaybackSpeed(it)
                findViewById<SquareButton>(R.id.playbackSpeed).text = "${it}X"
            }
        }
    }

    /**
     * Items are built in the same order as currentEpisode.links, so the chosen index maps directly
     * onto qualityIndex. Showing the dialog pauses playback and cancels the auto-hide. Any
     * dismissal, including cancel, resumes playback and schedules the hide.
     */
    private fun showQualityChoice(view: View) {
        MaterialDialog(this).show {
            if (currentEpisode.links.isNotEmpty()) {
                val qualities = ArrayList<String>()
                currentEpisode.links.forEach { linkPlay ->
                    qualities.add("${linkPlay.quality} - ${linkPlay.label}")
                }
                title(R.string.choose_qualities)
                // With waitForPositiveButton set to true, the selection callback runs only when
                // the Play button is pressed. Choosing the index that is already playing changes
                // nothing.
                listItemsSingleChoice(null, qualities, null, qualityIndex, true) { _, i, s ->
                    ErrorLogger.log("AnimePlayer", "$i $s")
                    if (i != qualityIndex) {
                        qualityIndex = i
                        // The position is captured before the switch so that onPrepared can seek
                        // the new link to the same point.
                        resumePosition = this@AnimePlayer.findViewById<VideoView>(R.id.videoView).currentPosition
                        playCurrentLink()

                    }
                }
                positiveButton(R.string.play)
                negativeButton(R.string.cancel)
                onDismiss {
                    this@AnimePlayer.findViewById<VideoView>(R.id.videoView).start()
                    scheduleHide()
                }
                onShow {
                    this@AnimePlayer.findViewById<VideoView>(R.id.videoView).pause()
                    delayHandler.removeMessages(1)
                }
            }
        }

    }

    private fun setupSpeedLabel() {
        findViewById<SquareButton>(R.id.playbackSpeed).text =
            "${findViewById<VideoView>(R.id.videoView).playbackSpeed}X"
    }

    /**
     * Lifting the finger hides the brightness and volume overlay. Gestures are forwarded only on
     * API 18 and above. Returning true claims the whole touch stream.
     */
    private fun onVideoTouch(event: MotionEvent): Boolean {
        if(event.action == MotionEvent.ACTION_UP){
            findViewById<TextView>(R.id.infoSwipe).visibility = View.GONE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handleGesturePlayer.handleTouch(event)
        }
        return true
    }

    /**
     * hideControls moves the toolbar up to a negative translation, so a negative value means the
     * controls are hidden and a tap reveals them.
     */
    override fun onSingleTap() {
        if (findViewById<Toolbar>(R.id.toolbar).translationY < 0) {
            showUiAndScheduleHide()
        } else {
            hideUiAndControls()
        }
    }

    private fun showUiAndScheduleHide() {
        toggleSystemUiFlags()
        showControls()
        scheduleHide()
    }

    /**
     * XOR flips three flags relative to their current state, while IMMERSIVE_STICKY is always set.
     * After hideSystemUi has set FULLSCREEN, HIDE_NAVIGATION and LAYOUT_STABLE, this clears all
     * three and shows the system bars again.
     */
    private fun toggleSystemUiFlags() {
        var flags = window.decorView.systemUiVisibility
        flags = flags xor View.SYSTEM_UI_FLAG_FULLSCREEN
        flags = flags xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        flags = flags xor View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags
    }

    private fun hideUiAndControls() {
        hideSystemUi()
        hideControls()
    }

    /**
     * Writes an absolute flag set instead of toggling, so repeated calls always end with the bars
     * hidden.
     */
    private fun hideSystemUi() {
        val flags = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
        window.decorView.systemUiVisibility = flags
    }

    /**
     * The delayed code 1 later runs hideSystemUi and hideControls through PlayerHandler.
     */
    private fun scheduleHide() {
        delayHandler.sendEmptyMessageDelayed(1, controlsHideDelay)
    }

    /**
     * Pending code-1 messages are removed first, so an older scheduled hide cannot fire right
     * after the reveal. Each bar is animated back to a translation of 0.
     */
    private fun showControls() {
        delayHandler.removeMessages(1)
        findViewById<Toolbar>(R.id.toolbar).animate().translationY(0f).start()
        findViewById<LinearLayout>(R.id.bottom).animate().translationY(0f).start()
        findViewById<XyzBanner>(R.id.banner).animate().translationY(0f).start()
    }

    /**
     * The toolbar slides up by its own height, the bottom bar slides down by its height, and the
     * banner slides up by its top margin plus the banner height. The episode drawer is closed as
     * well.
     */
    private fun hideControls() {

        findViewById<Toolbar>(R.id.toolbar).apply {
            animate().translationY(-height.toFloat()).start()
        }
        findViewById<LinearLayout>(R.id.bottom).apply {
            animate().translationY(height.toFloat()).start()
        }
        findViewById<XyzBanner>(R.id.banner).apply {
            animate().translationY(-resources.getDimensionPixelOffset(R.dimen.margin_top_banner_player)
                .toFloat() - resources.getDimensionPixelOffset(R.dimen.banner_height)).start()
        }
        findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.drawer)
            .closeDrawer(Gravity.END)

    }

    /**
     * The overlay appears only when OrientationUtils allows brightness changes, and it shows the
     * raw value passed in. onVideoTouch hides it again on ACTION_UP.
     */
    override fun onBrightnessChanged(brightness: Int) {
        if (OrientationUtils.canAdjustBrightness(this)) {
            findViewById<TextView>(R.id.infoSwipe).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.infoSwipe).apply {
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this@AnimePlayer,
                        R.drawable.ic_brightness_high_white_96dp
                    ), null, null, null
                )
                text = "$brightness"
            }

        }

    }

    /**
     * Same overlay as for brightness, shown only when volume changes are allowed and carrying the
     * volume icon.
     */
    override fun onVolumeChanged(volume: Int) {
        if (OrientationUtils.canAdjustVolume(this)) {
            findViewById<TextView>(R.id.infoSwipe).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.infoSwipe).apply {
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this@AnimePlayer,
                        R.drawable.ic_volume_up_white_96dp
                    ), null, null, null
                )
                text = "$volume"
            }
        }
    }

    /**
     * Re-enables the controls that loadCurrentEpisode disabled and stores the duration for the
     * seek bar math. It then hides the UI and resets any zoom before the resume seek.
     */
    override fun onPrepared() {
        findViewById<ImageButton>(R.id.play).isEnabled = true
        findViewById<ImageButton>(R.id.foward10).isEnabled = true
        findViewById<ImageButton>(R.id.rewind10).isEnabled = true
        findViewById<SeekBar>(R.id.seekbar).isEnabled = true
        findViewById<SquareButton>(R.id.playbackSpeed).isEnabled = true
        findViewById<VideoView>(R.id.videoView).apply {
            this@AnimePlayer.duration = this.duration
            this@AnimePlayer.findViewById<TextView>(R.id.total).text =
                TimeFormatter.formatDuration(this@AnimePlayer.duration)

            this@AnimePlayer.hideControls()
            this@AnimePlayer.hideSystemUi()
            this@AnimePlayer.setupSpeedLabel()
            this@AnimePlayer.resetVideoScale()
            // For example, a stored 0 or a position equal to the duration gives no seek, so
            // playback starts from the beginning. A stored 90,000 with a duration of 1,200,000
            // seeks to 90,000.
            if (resumePosition in 1 until this@AnimePlayer.duration) {
                seekTo(resumePosition)
            }
        }
    }

    private fun resetVideoScale() {
        findViewById<VideoView>(R.id.videoView).apply {
            animate()
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }
        findViewById<ImageButton>(R.id.fullscreen).setImageResource(R.drawable.ic_baseline_fullscreen_24)
    }

    // Playback of the current episode has completed
    override fun onCompletion() {
        ErrorLogger.log("AnimePlayer", "onCompletion")
        saveProgress()
        // Progress is saved before advancing so that the finished episode is recorded. On the last
        // episode, playback simply stops.
        if (episodeIndex < anime.episodes.size - 1) {
            episodeIndex += 1
            currentEpisode = anime.episodes[episodeIndex]
            loadCurrentEpisode()
        }
    }

    // Buffered percentage shown as the seek bar's secondary progress
    override fun onBufferingUpdate(percent: Int) {
        findViewById<SeekBar>(R.id.seekbar).secondaryProgress = percent
    }

    override fun onLinksFound(links: List<LinkPlay>) {
        ErrorLogger.log(
            "AnimePlayer",
            "${currentEpisode.links.size} ${links.size} ${links.toString()}"
        )
        // Empty URLs are dropped, and duplicates are removed by URL within the incoming batch
        // only. The batch is sorted ascending and appended, so the list is ordered batch by batch.
        // For example, [360, 720] followed by a batch [1080, 480] becomes [360, 720, 480, 1080].
        currentEpisode.links =
            currentEpisode.links + filterPlayableLinks(links).distinctBy { it.link }
                .sortedWith(QualityAscComparator())
        linkStateTracker.markLoaded()
        findViewById<Button>(R.id.quality).visibility =
            if (currentEpisode.links.isNotEmpty()) View.VISIBLE else View.GONE
        // A quality is picked and started only when isPlaying() is false and the activity is alive.
        // Later batches only add options to the quality list and leave the current choice alone.
        if (!findViewById<VideoView>(R.id.videoView).isPlaying() && ActivityChecker.isAlive(this)) {
            // On Wi-Fi the first link of at least 720 is chosen, otherwise the first link of at
            // least 360.
            if (OrientationUtils.isWifiConnected(this)) {
                qualityIndex = findHdLinkIndex()
            } else {
                qualityIndex = findSdLinkIndex()
            }
            playCurrentLink()
        }

    }

    /**
     * An index past the end of the list does nothing. A link with an empty URL shows the error
     * dialog instead of playing. The quality button shows the number only, for example "720".
     */
    private fun playCurrentLink() {
        if (qualityIndex < currentEpisode.links.size) {
            currentEpisode.links[qualityIndex].let {
                if (it.link.isNotEmpty()) {
                    findViewById<VideoView>(R.id.videoView).apply {
                        setVideoURI(Uri.parse(it.link), buildMediaSource(it))
                        this@AnimePlayer.findViewById<Button>(R.id.quality).text = "${it.quality}"
                        requestFocus()
                        start()
                        if (it.subtitle.isNotEmpty()) {
                            subtitleCues.clear()
                            // The old subtitle work is disposed and a new CompositeDisposable is made, so a late
                            // download or parse for the previous link cannot fill the new cue
                            // list.
                            subtitleDisposable.dispose()
                            subtitleDisposable = CompositeDisposable()
                            // Removing pending code-3 messages stops the old subtitle loop.
                            // parseSubtitleFile starts a new loop once the new cues are ready.
                            delayHandler.removeMessages(3)
                            this@AnimePlayer.findViewById<TextView>(R.id.subtitle).visibility = View.VISIBLE
                            downloadSubtitle(it)
                        } else
                            this@AnimePlayer.findViewById<TextView>(R.id.subtitle).visibility =
                                View.GONE
                    }
                } else {
                    showErrorDialog()
                }
            }
        }

    }


    /**
     * Returns the first index in list order with a quality of at least 720, or keeps the current
     * index if there is none. For example, [360, 480, 720, 1080] gives 2.
     */
    private fun findHdLinkIndex(): Int {
        currentEpisode.links.forEachIndexed { index, play ->
            if (play.quality >= 720) return index
        }
        return qualityIndex
    }

    /**
     * Returns the first index with a quality of at least 360. If there is none, it returns the
     * last index, and with an empty list it keeps the current index. For example, [240, 360, 720]
     * gives 1, and [144, 240] gives 1.
     */
    private fun findSdLinkIndex(): Int {
        currentEpisode.links.forEachIndexed { index, play ->
            if (play.quality >= 360) return index
        }
        return if (currentEpisode.links.isNotEmpty()) currentEpisode.links.size - 1 else qualityIndex
    }

    private fun buildMediaSource(play: LinkPlay): MediaSource {
        val dataSourceFactory: DataSource.Factory =
            if (play.link.startsWith("file://")) {
                DefaultDataSourceFactory(
                    this, if (play.userAgent.isNotEmpty())
                        UserAgentProvider.userAgent(false)
                    else
                        UserAgentProvider.userAgent()
                    , null
                )
            } else {
                DefaultHttpDataSourceFactory(
                    if (play.userAgent.isNotEmpty())
                        UserAgentProvider.userAgent(false)
                    else
                        UserAgentProvider.userAgent(),
                    null, 8000, 8000, true
                ).apply {
                    // Each header is added only when the link carries a non-empty value, and it
                    // then goes on every request that this factory creates.
                    if (play.referer.isNotEmpty())
                        defaultRequestProperties.set("Referer", play.referer)
                    if (play.cookie.isNotEmpty())
                        defaultRequestProperties.set("Cookie", play.cookie)
                    if (play.origin.isNotEmpty())
                        defaultRequestProperties.set("Origin", play.origin)
                    if (play.range.isNotEmpty())
                        defaultRequestProperties.set("Range", play.range)
                }
            }

        // The explicit type wins over URL sniffing. A link typed "mp4" is played progressively
        // even if its URL contains "m3u8". Untyped URLs containing "m3u8" use HLS, and everything
        // else uses the extractor. Each factory lambda creates a fresh data source per request.
        return when {
            play.type == "dash" -> {
                DashMediaSource.Factory { dataSourceFactory.createDataSource() }
                    .createMediaSource(Uri.parse(play.link))
            }
            play.type == "mp4" -> {
                ExtractorMediaSource.Factory { dataSourceFactory.createDataSource() }
                    .createMediaSource(Uri.parse(play.link))
            }
            play.link.contains("m3u8") -> {
                HlsMediaSource.Factory { dataSourceFactory.createDataSource() }
                    .createMediaSource(Uri.parse(play.link))
            }
            else -> {
                ExtractorMediaSource.Factory { dataSourceFactory.createDataSource() }
                    .createMediaSource(Uri.parse(play.link))
            }
        }
    }

    override fun onHide() {
        findViewById<TextView>(R.id.time_seek).visibility = View.GONE
    }

    /**
     * For example, an offset of 15,000 and a position of 125,000 produce "+00 : 15(02 : 05)",
     * because the plus sign is stripped from the position.
     */
    override fun onSeekChanged(position: Long, offset: Int) {
        findViewById<TextView>(R.id.time_seek).apply {
            visibility = View.VISIBLE
            text = formatSeekOffset(offset.toLong()) + "(" + formatSeekOffset(position).replace("+", "") + ")"
        }
    }

    // Formats a time as a signed "mm : ss" text
    private fun formatSeekOffset(millis: Long): String {
        val negative = millis < 0L
        // Time is truncated to whole seconds, and minutes do not roll over into hours. For
        // example, -65,400 gives "-01 : 05", and 3,725,000 gives "+62 : 05".
        val totalSeconds = (Math.abs(millis) / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60
        val secondsText = if (seconds < 10) "0$seconds" else "$seconds"
        val minutesText = if (minutes < 10) "0$minutes" else "$minutes"
        return "${if (negative) "-" else "+"}$minutesText : $secondsText"
    }

    /**
     * A null caption clears the text, which hides the previous line during gaps between cues.
     */
    private fun showSubtitle(caption: Caption?) {
        if (caption == null) {
            findViewById<TextView>(R.id.subtitle).text = ""
        } else {
            findViewById<TextView>(R.id.subtitle).text = caption.text
        }
    }

    /**
     * Start and end bounds are inclusive. The scan returns early at the first cue that starts
     * after the time. For example, with cues 1000..3000 and 5000..7000, time 4000 returns null at
     * the second cue, and 6000 returns that cue.
     */
    private fun findSubtitleAt(timeMills: Int): Caption? {
        subtitleCues.forEach { caption ->
            if (timeMills in caption.start..caption.end) {
                return caption
            } else if (timeMills < caption.start) {
                return null
            }

        }
        return null
    }

    /**
     * The download runs on the IO scheduler, and the parse is started from the main thread. A
     * subtitleType of "xml" selects the XML parse mode. Errors are only logged, so subtitles stay
     * empty.
     */
    private fun downloadSubtitle(play: LinkPlay) {
        subtitleDisposable.add(
            Observable.create(SubtitleDownloadSource(this, play.subtitle, play.referer))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { file -> parseSubtitleFile(file, play.subtitleType == "xml") },
                    { error -> ErrorLogger.logError(Exception(error)) }
                )
        )
    }

    /**
     * Replaces all cues with the parsed list, then starts the 100 ms code-3 loop.
     */
    private fun parseSubtitleFile(file: File, toXml: Boolean) {
        subtitleDisposable.add(
            Observable.create(SubtitleParseSource(file, toXml))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { captions ->
                        subtitleCues.clear()
                        subtitleCues.addAll(captions)
                        scheduleSubtitleUpdate()
                    },
                    { error -> ErrorLogger.logError(Exception(error)) }
                )
        )
    }

    /**
     * The text changes only while the video is playing, so a paused video keeps its last line. The
     * next tick is queued every 100 ms either way, until playCurrentLink or onDestroy removes code
     * 3.
     */
    private fun scheduleSubtitleUpdate() {
        findViewById<VideoView>(R.id.videoView).let {
            if (it.isPlaying())
                findSubtitleAt(it.currentPosition.toInt()).also { subtitle ->
                    showSubtitle(subtitle)
                }
            else null
        }
        delayHandler.sendEmptyMessageDelayed(3, 100)
    }

    /**
     * Disposes any link loading still running for the previous episode before loadCurrentEpisode
     * assigns a new disposable. An unknown id falls back to episode 0.
     */
    override fun onEpisodeSelected(epsId: String) {
        episodeIndex = indexOfEpisode(epsId)
        linkStateTracker.reset()
        mediaLoadDisposable.dispose()
        loadCurrentEpisode()
        findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.drawer)
            .closeDrawer(Gravity.END)
    }

    /**
     * Matches the id against each episode's link and returns the first match, or 0 when nothing
     * matches.
     */
    private fun indexOfEpisode(epsId: String): Int {
        anime.episodes.forEachIndexed { index, episode ->
            if (episode.link == epsId) {
                return index
            }
        }
        return 0
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.player, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Picture-in-picture stays hidden until a video size is known and the device supports it. The
     * episodes item is hidden for single-item anime. invalidateOptionsMenu from onVideoSizeChanged
     * triggers this method again.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.pip)?.let {
            it.isVisible = videoWidth > 0 && supportsPictureInPicture()
        }
        menu?.findItem(R.id.episodes)?.let {
            it.isVisible = !anime.isSingle
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through onBackPressed, so the drawer-close and exit-confirmation rules
            // apply to it too.
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.pip -> {
                // Progress is saved before entering picture-in-picture.
                saveProgress()
                enterPipMode()
            }
            R.id.episodes -> {
                findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.drawer)
                    .openDrawer(Gravity.END)
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onBackPressed() {
        // The drawer is closed first. After that, back asks for confirmation only when isPlaying()
        // is true, otherwise it leaves normally.
        when {
            findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.drawer)
                .isDrawerOpen(Gravity.END) ->
                findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.drawer)
                    .closeDrawer(Gravity.END)

            findViewById<VideoView>(R.id.videoView).isPlaying() -> showExitConfirmDialog()
            else -> super.onBackPressed()
        }
    }

    /**
     * Playback pauses and the auto-hide is cancelled while the dialog is up. cancelable(false)
     * forces a choice. Exit finishes the activity, and cancel resumes playback and queues the hide
     * again.
     */
    private fun showExitConfirmDialog() {
        findViewById<VideoView>(R.id.videoView).pause()
        delayHandler.removeMessages(1)
        MaterialDialog(this).show {
            message(R.string.confirm_exit_play)
            cancelable(false)
            positiveButton(R.string.exit) {
                finish()
            }
            negativeButton(R.string.cancel) {
                this@AnimePlayer.findViewById<VideoView>(R.id.videoView).start()
                delayHandler.sendEmptyMessageDelayed(1, controlsHideDelay)
                dismiss()
            }

        }
    }

    /**
     * An index past the list shows the error dialog. Otherwise the controls are disabled until
     * onPrepared, speed is reset to 1, and the stored resume point is loaded. Results arrive
     * through onLinksFound. Links already held by the episode object are kept and new ones are
     * appended after them.
     */
    private fun loadCurrentEpisode() {
        ErrorLogger.log("AnimePlayer", "$episodeIndex ${anime.episodes.size}")
        if (episodeIndex < anime.episodes.size) {
            findViewById<ImageButton>(R.id.play).isEnabled = false
            findViewById<SeekBar>(R.id.seekbar).let {
                it.isEnabled = false
                findViewById<ImageButton>(R.id.rewind10).isEnabled = false
                findViewById<ImageButton>(R.id.foward10).isEnabled = false
                findViewById<SquareButton>(R.id.playbackSpeed).isEnabled = false
                it.isEnabled = false
                it.secondaryProgress = 0
                it.progress = 0
            }

            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.videoView).apply {
                setPlaybackSpeed(1f)
                pause()
            }
            currentEpisode = anime.episodes[episodeIndex]
            qualityIndex = 0
            if (!anime.isSingle)
                if (currentEpisode.season > 0)
                    // Only for multi-episode anime. A season above 0 gives, for example, "S2E5"
                    // from season and episodeNumber. Otherwise the text is "Ep " followed by
                    // number.
                    findViewById<Toolbar>(R.id.toolbar).subtitle =
                        "S${currentEpisode.season}E${currentEpisode.episodeNumber}"
                else findViewById<Toolbar>(R.id.toolbar).subtitle = "Ep ${currentEpisode.number}"
            resumePosition = animeDb.getResumePosition(currentEpisode)


            // Start loading links using AnimeLoader
            mediaLoadDisposable = AnimeLoader.loadLinks(
                this,
                anime,
                episodeIndex,
                this // LinkLoadListener
            )
        } else {
            showErrorDialog()
        }
    }

    /**
     * Failures while showing the dialog are logged instead of thrown.
     */
    private fun showErrorDialog() {
        try {
            MaterialDialog(this).show {
                title(R.string.title_dialog_error_play)
                message(R.string.warning_error_play)
                negativeButton(R.string.ok)
            }
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    /**
     * Stores the play history with a copy of the anime, plus the position and duration read from
     * the VideoView, then posts an update on the bus. currentEpisode must already be assigned.
     */
    private fun saveProgress() {
        UserDataStore.getInstance(this).apply {
            savePlayHistory(anime.copy(), currentEpisode.link, true)
            saveEpisodeProgress(anime, currentEpisode, findViewById<VideoView>(R.id.videoView).currentPosition, findViewById<VideoView>(R.id.videoView).duration)
        }
        EventBus.getDefault().post(BusEvent.UPDATE_PROGRESS_PLAY_EPISODES)
    }

    /**
     * Checks isInitialized first, because onDestroy can call this before loadCurrentEpisode has
     * run.
     */
    fun hasCurrentEpisodeLinks(): Boolean =
        this::currentEpisode.isInitialized && currentEpisode.links.isNotEmpty()

    /**
     * Only playback that onStop paused is resumed, and the flag is cleared so that a later start
     * does not resume it again.
     */
    override fun onStart() {
        if (resumeOnStart) {
            findViewById<VideoView>(R.id.videoView).apply {
                start()
            }
            resumeOnStart = false
        }
        super.onStart()
    }

    /**
     * Ad listeners are cleared only under the same conditions as the end-of-play ad: config
     * enabled, flags checked, links present and not VIP. Link loading and subtitle work are
     * disposed, the player and banner are released, and all handler messages are removed so no
     * tick runs afterwards.
     */
    override fun onDestroy() {
        val showAdWhenEnd = AppConfig.instance.isShowAdWhenEndPlay()
        if (showAdWhenEnd && FeatureFlags.isChecked() && hasCurrentEpisodeLinks() && !FeatureFlags.isVip()) {
            AdManager.get(this).setListener(null)
            AdManager.get(this).clearAll()
        }
        mediaLoadDisposable.dispose()
        findViewById<VideoView>(R.id.videoView).apply {
            release()
        }
        findViewById<XyzBanner>(R.id.banner).apply {
            destroy()
        }
        subtitleDisposable.dispose()
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onStop() {
        ErrorLogger.log("AnimePlayer", "onStop")
        findViewById<VideoView>(R.id.videoView).apply {
            // resumeOnStart records that isPlaying() was true at stop, so onStart resumes only
            // playback that was active.
            if (isPlaying()) {
                resumeOnStart = true
                pause()
            }
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * On large screens, a key press while the controls are hidden only reveals them and is
     * consumed. Any other key press gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isLargeScreen && !isControlsVisible()) {
            showUiAndScheduleHide()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        return super.onKeyMultiple(keyCode, repeatCount, event)
    }

    /**
     * Toggles between the fill zoom and normal size, using scaleX above 1 as the zoomed state.
     * Nothing happens until computeFullscreenScale has produced a positive value.
     */
    fun onClickFullScreen(view: View) {
        if (fullscreenScale > 0) {
            findViewById<VideoView>(R.id.videoView).apply {
                if (scaleX > 1) {
                    resetVideoScale()

                } else {
                    animate()
                        .scaleX(fullscreenScale)
                        .scaleY(fullscreenScale)
                        .start()
                    this@AnimePlayer.findViewById<ImageButton>(R.id.fullscreen).setImageResource(R.drawable.ic_baseline_fullscreen_exit_24)
                }
            }
        }
    }

    /**
     * Flips the stored orientation, and the icon shows the orientation the next tap switches to.
     * The orientation is applied, the fill scale is recomputed and the zoom is reset.
     */
    fun onClickChangeOrientation(view: View) {
        var orientation = ScreenOrientationPlayer.LANDSCAPE
        if (OrientationUtils.getOrientation(this) == ScreenOrientationPlayer.LANDSCAPE) {
            orientation = ScreenOrientationPlayer.PORTRAIT
            findViewById<ImageButton>(R.id.screenOrientation).setImageResource(R.drawable.ic_screen_lock_portrait_white_24dp)
        } else
            findViewById<ImageButton>(R.id.screenOrientation)
                .setImageResource(R.drawable.ic_screen_lock_landscape_white_24dp)
        OrientationUtils.setOrientation(this, orientation)
        applyOrientation()
        computeFullscreenScale()
        resetVideoScale()
    }

    /**
     * Landscape uses sensor landscape, so either landscape rotation works, and it pads the drawer
     * container on the right by the navigation bar height. Both orientations pad the top by the
     * status bar height.
     */
    private fun applyOrientation() {
        val orientation = OrientationUtils.getOrientation(this)
        if (orientation == ScreenOrientationPlayer.LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            findViewById<FrameLayout>(R.id.navigation).apply {
                setPadding(
                    0,
                    DisplayUtils.getStatusBarHeight(this@AnimePlayer),
                    NavigationBarUtils.getNavigationBarHeight(this@AnimePlayer),
                    0
                )
            }
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            findViewById<FrameLayout>(R.id.navigation).apply {
                setPadding(
                    0,
                    DisplayUtils.getStatusBarHeight(this@AnimePlayer),
                    0,
                    0
                )
            }
        }
        findViewById<ImageButton>(R.id.screenOrientation).setImageResource(
            if (orientation == ScreenOrientationPlayer.LANDSCAPE)
                R.drawable.ic_screen_lock_portrait_white_24dp
            else
                R.drawable.ic_screen_lock_landscape_white_24dp
        )
    }

    /**
     * fitScale is the smaller of screen/video for width and height, which gives the fitted size.
     * The result is the factor that fills the other dimension. For example, with a 2340x1080
     * screen and 1920x1080 video, the fit is 1, the width 1920 is below 2340, and the scale is
     * 2340/1920 = 1.21875.
     */
    private fun computeFullscreenScale() {
        var scale = DisplayUtils.getScreenWidth(this) / videoWidth.toFloat()
        val vScale = DisplayUtils.getScreenHeight(this) / videoHeight.toFloat()
        if (vScale < scale) scale = vScale
        val videoDisplayWidth = videoWidth * scale
        val videoDisplayHeight = videoHeight * scale
        fullscreenScale = if (videoDisplayWidth < DisplayUtils.getScreenWidth(this))
            DisplayUtils.getScreenWidth(this) / videoDisplayWidth
        else
            DisplayUtils.getScreenHeight(this) / videoDisplayHeight
    }

    private fun isControlsVisible(): Boolean = findViewById<Toolbar>(R.id.toolbar).translationY >= 0


    /**
     * Requires API 26 or higher and the system picture-in-picture feature.
     */
    private fun supportsPictureInPicture(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    /**
     * An intent for the same anime id and episode index leaves playback running. Otherwise the new
     * extras replace the current ones, so both must be present, and the drawer, the ad and the
     * play flow are rebuilt.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val newAnime = intent?.getParcelableExtra<Anime>("anime")
        val newEpisodeIndex = intent?.getIntExtra("position_episode", 0)
        // Same anime and same episode: keep the current playback
        if (newAnime?.id == anime.id && newEpisodeIndex == episodeIndex) return
        findViewById<VideoView>(R.id.videoView).pause()
        anime = newAnime!!
        episodeIndex = newEpisodeIndex!!
        linkStateTracker.reset()
        setupDrawer()
        initInterstitialAd()
        loadInterstitialThenPlay()
    }

    /**
     * Entering picture-in-picture hides the controls. Leaving it shows them and queues the usual
     * auto-hide.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            hideControls()
        } else {
            showControls()
            delayHandler.sendEmptyMessageDelayed(1, controlsHideDelay)
        }
    }

    /**
     * Uses the video's own aspect ratio. If building or entering with that ratio throws, for
     * example because the ratio is outside the range the platform accepts, the builder retries
     * with 16:9.
     */
    private fun enterPipMode() {
        if (supportsPictureInPicture()) {
            if (findViewById<VideoView>(R.id.videoView) == null) return
            hideControls()
            try {
                val rational = Rational(videoWidth, videoHeight)
                pipParamsBuilder
                    .setAspectRatio(rational)
                    .build()
                enterPictureInPictureMode(pipParamsBuilder.build())
            } catch (e: Exception) {
                e.printStackTrace()
                val rational = Rational(16, 9)
                pipParamsBuilder
                    .setAspectRatio(rational)
                    .build()
                enterPictureInPictureMode(pipParamsBuilder.build())
            }

        }
    }

    /**
     * A new wrapper is built with the start-play ad id from AppConfig and starts loading at once.
     */
    private fun initInterstitialAd() {
        interstitialAd = InterstitialWrapper(this)
        val appConfig = AppConfig.instance
        interstitialAd.setAdId(appConfig.getAdConfigStartPlay())
        interstitialAd.load()
        ErrorLogger.log("AnimePlayer", "initRewardedAdStartPlayer ${appConfig.getAdConfigStartPlay()}")

    }

    private fun loadInterstitialThenPlay() {
        ErrorLogger.log("AnimePlayer", anime.episodes.toString())
        // When the start-play ad is enabled, closing it continues into startPlayWithCheckRecent.
        // The ad is shown only if it is already ready and the user is not VIP. Otherwise playback
        // setup continues directly.
        if (AppConfig.instance.isShowAdWhenStartPlay()) {
            interstitialAd.setListener(object : InterstitialWrapperBase.RewardedListener {
                override fun onAdRewarded() {
                }

                override fun onAdClosed() {
                    ErrorLogger.log("AnimePlayer", "onAdClosed")
                    startPlayWithCheckRecent()
                }

                override fun onAdClicked() {
                }

                override fun onAdLoaded() {
                }

                override fun onAdOpened() {
                }

                override fun onAdFailed() {
                }

            })
            if (interstitialAd.isReady() && !FeatureFlags.isVip()) {
                interstitialAd.show()
            } else {
                startPlayWithCheckRecent()
            }
        } else {
            startPlayWithCheckRecent()
        }


    }

    /**
     * For a watchlisted anime, the last watched episode is found by link, where the last match
     * wins and no match gives 0. If it differs from the requested episode, a dialog offers to
     * continue there or to play the requested one. Both choices end in loadCurrentEpisode.
     */
    private fun startPlayWithCheckRecent() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = anime.title
        }
        findViewById<VideoView>(R.id.videoView).pause()
        if (animeDb.isInWatchlist(anime.id)) {
            val lastIdEp = animeDb.getLastEpisodeId(anime.id)
            var lastEp = 0
            anime.episodes.forEachIndexed { index, episode ->
                if (episode.link == lastIdEp) {
                    lastEp = index
                }
            }
            if (lastEp != episodeIndex) {
                MaterialDialog(this).show {
                    val lastEpisode = anime.episodes[lastEp]
                    message(
                        null,
                        getString(R.string.ask_continue_play_last_eps)
                            .replace("{last_eps}", "S${lastEpisode.season}E${lastEpisode.episodeNumber}")
                    )
                    positiveButton(R.string.play_continue) {
                        episodeIndex = lastEp
                        loadCurrentEpisode()
                        it.dismiss()
                    }
                    negativeButton(R.string.play_over) {
                        loadCurrentEpisode()
                        it.dismiss()
                    }
                }
            } else {
                loadCurrentEpisode()
            }
        } else {
            loadCurrentEpisode()
        }
    }

    /**
     * For example, at 300,000 ms of 1,200,000, the progress is 25. The next tick is always queued
     * after 1000 ms. The loop ends only when the READY-while-paused branch removes code 0 or
     * onDestroy clears the handler.
     */
    private fun updateProgress() {
        if (duration > 0) {
            val time = findViewById<VideoView>(R.id.videoView).currentPosition
            findViewById<TextView>(R.id.current).text = TimeFormatter.formatDuration(time)
            findViewById<SeekBar>(R.id.seekbar).progress = (time * 100 / duration).toInt()
        }
        delayHandler.sendEmptyMessageDelayed(0, 1000)
    }

}
