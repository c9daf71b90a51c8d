// Stand-in for the removed kotlin-android-extensions: the views of layout activity_detail_anime
// under the names `import kotlinx.android.synthetic.main.activity_detail_anime.*` gives them.
package kotlinx.android.synthetic.main.activity_detail_anime

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenreria.sdk.interactive.InteractiveAdView
import com.methuselah.R
import xyz.vc.gogomovies.ads.XyzBanner
import xyz.vc.gogomovies.ads.XyzNativeAds
import xyz.vc.gogomovies.view.widget.ImageViewRatio

/**
 * Each property is a plain getter that calls findViewById on every read and caches nothing. It
 * finds a view only once the activity's content view contains these ids.
 */
val Activity.root: View get() = findViewById(R.id.root)
/**
 * findViewById takes its type parameter from the declared type, so a view of another class under
 * this id fails with ClassCastException when read.
 */
val Activity.poster: ImageViewRatio get() = findViewById(R.id.poster)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Activity.scrollView: NestedScrollView get() = findViewById(R.id.scrollView)
val Activity.titleAnime: TextView get() = findViewById(R.id.titleAnime)
val Activity.yearInfo: TextView get() = findViewById(R.id.yearInfo)
val Activity.episodeInfo: TextView get() = findViewById(R.id.episodeInfo)
val Activity.durationInfo: TextView get() = findViewById(R.id.durationInfo)
val Activity.rateCount: TextView get() = findViewById(R.id.rateCount)
val Activity.categories: TextView get() = findViewById(R.id.categories)
val Activity.detailExpand: TextView get() = findViewById(R.id.detailExpand)
/**
 * These two are ImageButtons, unlike the text Buttons below; changing a layout tag means changing
 * the declared type here too.
 */
val Activity.addWatchlist: ImageButton get() = findViewById(R.id.addWatchlist)
val Activity.notification: ImageButton get() = findViewById(R.id.notification)
val Activity.play: Button get() = findViewById(R.id.play)
val Activity.trailer: Button get() = findViewById(R.id.trailer)
val Activity.download: Button get() = findViewById(R.id.download)
/**
 * The containers are read as plain View, so callers get no layout-specific methods from them.
 */
val Activity.episodesContainer: View get() = findViewById(R.id.episodesContainer)
val Activity.seasonsView: RecyclerView get() = findViewById(R.id.seasonsView)
val Activity.episodesView: RecyclerView get() = findViewById(R.id.episodesView)
val Activity.videosContainer: View get() = findViewById(R.id.videosContainer)
val Activity.videosView: RecyclerView get() = findViewById(R.id.videosView)
val Activity.suggestionContainer: View get() = findViewById(R.id.suggestionContainer)
val Activity.suggestion: RecyclerView get() = findViewById(R.id.suggestion)
/**
 * The ad widgets are looked up like any other view.
 */
val Activity.nativeAds: XyzNativeAds get() = findViewById(R.id.nativeAds)
/**
 * banner and bannerBottom are two separate ids of the same XyzBanner type.
 */
val Activity.banner: XyzBanner get() = findViewById(R.id.banner)
val Activity.bannerBottom: XyzBanner get() = findViewById(R.id.bannerBottom)
val Activity.interactiveAd: InteractiveAdView get() = findViewById(R.id.interactiveAd)
