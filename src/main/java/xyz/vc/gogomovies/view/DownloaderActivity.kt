/*
 * Lets the user choose an episode of an Anime passed in the intent and download one of its links.
 * Choosing an episode, the first one at creation and later from the ChooseEpisodeFragment in the
 * end-side drawer, updates the subtitle, resets the LinkLoader and restarts the link fetch through
 * AnimeLoader. Each batch of links arriving in onResult has its file sizes worked out on an io
 * thread. It is then merged on the main thread into links and the adapter, sorted by quality.
 * Picking a link goes through the permissions dispatcher to startDownload, which builds request
 * headers and hands everything to DownloadManager.
 */
package xyz.vc.gogomovies.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.methuselah.R
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import unnamed.DownloaderActivityPermissionsDispatcher
import unnamed.Anime
import unnamed.AnimeLoader
import unnamed.ErrorLogger
import unnamed.LinkAdapter
import unnamed.LinkCallback
import unnamed.LinkLoader
import unnamed.OnLinkSelectedListener
import com.methuselah.R.id as ViewIds
import permissions.dispatcher.PermissionRequest
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import xyz.vc.gogomovies.downloadmanager.DownloadManager
import xyz.vc.gogomovies.model.LinkPlay
import xyz.vc.gogomovies.view.fragment.ChooseEpisodeFragment
import xyz.vc.gogomovies.view.widget.AllowChildInterceptTouchEventDrawerLayout

class DownloaderActivity : BaseActivity(),
        ChooseEpisodeFragment.OnEpisodeSelectedListener, LinkCallback, OnLinkSelectedListener {

    /**
     * Read from the "anime" extra in onCreate before any view setup, because the toolbar, drawer
     * and link fetch all use it.
     */
    private lateinit var anime: Anime
    /**
     * Index into anime.episodes of the chosen episode. indexOfEpisode falls back to 0 when the
     * link id is not found.
     */
    private var episodeIndex = 0
    private lateinit var downloadManager: DownloadManager

    val adapter = LinkAdapter()
    /**
     * Links shown so far for the current episode, kept in quality order. Each onResult batch is
     * merged into this list, and it is cleared when links are reloaded.
     */
    val links = mutableListOf<LinkPlay>()

    var disposables = CompositeDisposable()

    fun reloadLinks() {
        // Disposing cancels size work still running for the previous episode, so its results
        // cannot reach the new list. A disposed CompositeDisposable also disposes anything added
        // to it later, which is why a fresh container is taken below.
        disposables.dispose()

        findViewById<MaterialProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

        links.clear()
        adapter.setItems(listOf())

        // This replaces the disposed container. onResult adds its work to whichever container
        // is current.
        disposables = AnimeLoader.fetchLinks(this, anime, episodeIndex, this)
    }

    val linkLoader = LinkLoader()

    override fun onEpisodeSelected(epsId: String) {
        episodeIndex = indexOfEpisode(epsId)
        updateSubtitle()
        linkLoader.reset()
        reloadLinks()
        closeDrawer()
    }

    fun onEpisodeClearedPlaceholder() {}

    override fun onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        anime = intent.getParcelableExtra("anime")!!

        setContentView(R.layout.activity_downloader)

        setupToolbar()
        setupLinkList()
        setupDrawer()

        // Links start loading for the first episode at once. anime.episodes[0] throws if the
        // episode list is empty.
        onEpisodeSelected(anime.episodes[0].link)

        downloadManager = DownloadManager(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_downloader, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.episodes -> openEpisodeDrawer()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // An anime with a single item has no episode choice, so the episodes entry is hidden.
        // setupDrawer locks the drawer open for such an anime.
        menu!!.findItem(R.id.episodes).setVisible(!anime.isSingle)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        DownloaderActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onLinkSelected(linkPlay: LinkPlay) {
        // The dispatcher checks the needed permission and calls startDownload only once it is
        // granted. onRequestPermissionsResult forwards the user's answer back to it.
        DownloaderActivityPermissionsDispatcher.startDownloadWithPermissionCheck(this, linkPlay)
    }

    fun onPermissionRequest(permissionRequest: PermissionRequest) {
        permissionRequest.proceed()
    }

    override fun onResult(links: List<LinkPlay>) {
        // Size work runs on an io thread and the merge runs on the main thread, where the adapter
        // is updated. The subscription joins disposables so that reloadLinks or onDestroy can
        // cancel it.
        val disposable: Disposable = Observable.create<Boolean> { someEmitter -> prepareLinks(links, someEmitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onLinksLoaded(this, links, it)
                }, {
                    onLinksError(it)
                })
        disposables.add(disposable)
    }

    fun startDownload(linkPlay: LinkPlay) {
        // Only non-empty fields of the link become headers. Example: a link with a cookie and a
        // referer but an empty origin and range yields exactly the Cookie and Referer headers.
        val requestHeaders = HashMap<String, String>()

        if (linkPlay.cookie.isNotEmpty())
            requestHeaders["Cookie"] = linkPlay.cookie
        if (linkPlay.referer.isNotEmpty())
            requestHeaders["Referer"] = linkPlay.referer
        if (linkPlay.origin.isNotEmpty())
            requestHeaders["Origin"] = linkPlay.origin
        if (linkPlay.range.isNotEmpty())
            requestHeaders["Range"] = linkPlay.range

        // The episode passed is the one selected by episodeIndex at the moment the download
        // starts.
        downloadManager.download(linkPlay, anime, anime.episodes[episodeIndex], requestHeaders)
    }

    private fun indexOfEpisode(epsId: String): Int {
        anime.episodes.forEachIndexed { i, episode ->
            if (episode.link == epsId) {
                return i
            }
        }
        return 0
    }

    fun closeDrawer() {
        findViewById<AllowChildInterceptTouchEventDrawerLayout>(ViewIds.drawer).closeDrawer(Gravity.END)
    }

    fun isDrawerOpen(): Boolean {
        return findViewById<AllowChildInterceptTouchEventDrawerLayout>(ViewIds.drawer).isDrawerOpen(Gravity.END)
    }

    fun openEpisodeDrawer() {
        findViewById<AllowChildInterceptTouchEventDrawerLayout>(ViewIds.drawer).openDrawer(Gravity.END)
    }

    fun setupDrawer() {
        findViewById<AllowChildInterceptTouchEventDrawerLayout>(ViewIds.drawer)
                .setInterceptTouchEventChildId(R.id.seasonsView)

        supportFragmentManager.beginTransaction()
                .replace(R.id.navigation, ChooseEpisodeFragment.newInstance(anime))
                .commit()

        if (anime.isSingle)
            findViewById<AllowChildInterceptTouchEventDrawerLayout>(ViewIds.drawer)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
    }

    fun setupLinkList() {
        adapter.setListener(this)
        findViewById<RecyclerView>(ViewIds.list).adapter = adapter
        findViewById<RecyclerView>(ViewIds.list).layoutManager = LinearLayoutManager(this)
    }

    fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    fun updateSubtitle() {
        supportActionBar!!.setTitle(anime.title)
        if (!anime.isSingle) {
            val episode = anime.episodes[episodeIndex]
            // Example: season 2, episode 5 gives the subtitle "S2E5".
            findViewById<Toolbar>(ViewIds.toolbar).subtitle = "S" + episode.season + "E" + episode.number
        }
    }

    fun showPermissionDialog() {
        MaterialDialog(this)
                .message(R.string.alert_need_permissions)
                .positiveButton(R.string.allow)
                .show()
    }

    companion object {

        fun start(context: Context, anime: Anime) {
            val i = Intent(context, DownloaderActivity::class.java)
            i.putExtra("anime", anime)
            context.startActivity(i)
        }

        /**
         * An exception in one link leaves only that link without a size, and it is only
         * printed. The emitter still sends true and completes, so onLinksLoaded runs.
         */
        private fun prepareLinks(links: List<LinkPlay>, emitter: ObservableEmitter<Boolean>) {
            for (link in links) {
                try {
                    link.generateFileSize()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            emitter.onNext(true)
            emitter.onComplete()
        }

        private fun onLinksLoaded(activity: DownloaderActivity, links: List<LinkPlay>, b: Boolean) {
            activity.linkLoader.clear()

            val list = mutableListOf<LinkPlay>()

            list.addAll(activity.links)
            // Only links whose size could be determined are shown
            list.addAll(links.filter { it.fileSize > 0 })
            // Earlier batches and the new one are re-sorted together. Example: existing links A
            // and C plus a new link B whose quality lies between theirs give the order A, B, C.
            val sorted = list.sortedByDescending { it.quality }
            activity.adapter.setItems(sorted)

            // links is replaced by the sorted list, so the next batch merges into an already
            // ordered set.
            activity.links.clear()
            activity.links.addAll(sorted)
        }

        private fun onLinksError(e: Throwable) {
            // The error is only wrapped and logged, and the list keeps whatever earlier batches
            // produced.
            ErrorLogger.log(Exception(e))
        }
    }
}
