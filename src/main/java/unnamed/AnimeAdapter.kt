/*
 * Binds a list of Anime entries to fixed-width grid cards showing a thumbnail, title, score badge
 * and episode label, and opens the detail screen when a card is clicked. The card width is
 * computed once when the adapter is built and applied to every inflated item. onCreateViewHolder
 * decides whether cards get a focus zoom, and onBindViewHolder uses that setting when it attaches
 * listeners. A click goes through openDetailMaybeAd, which may show an ad first and then opens the
 * detail screen through openDetail.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import com.methuselah.R.id as ViewIds
import xyz.vc.gogomovies.view.DetailAnimeActivity

class AnimeAdapter(private val context: Context, private var animes: List<Anime>) : RecyclerView.Adapter<AnimeAdapter.AnimeViewHolder>() {
    /**
     * Card width in pixels, set once in init and applied to every view inflated in
     * onCreateViewHolder.
     */
    private var itemWidth: Int = 0
    /**
     * Set from the television check in onCreateViewHolder; onBindViewHolder only adds focus
     * listeners while this is true.
     */
    private var focusEffect: Boolean = false

    inner class AnimeViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View
        val thumb: ImageView
        val score: TextView
        val title: TextView
        val episode: TextView

        init {
            root = itemView.findViewById<LinearLayout>(ViewIds.root)
            thumb = itemView.findViewById(ViewIds.thumb)
            episode = itemView.findViewById(ViewIds.episode)
            title = itemView.findViewById(ViewIds.title)
            title.setTextColor(Color.WHITE)
            score = itemView.findViewById(ViewIds.score)
        }
    }

    init {
        val width = DisplayUtils.getScreenWidth(context)
        val itemCount = context.resources.getInteger(R.integer.number_item_in_screen)
        // Splits the screen into itemCount columns with one padding on each side of every column,
        // e.g. width 1080, 3 items and padding 16 give (1080 - 4*16) / 3 = 338 after integer
        // division.
        itemWidth = (width - (itemCount + 1) * context.resources.getDimensionPixelOffset(R.dimen.padding_material)) / itemCount
    }

    /**
     * Highlights the focused card with a black background and a 1.2x zoom; unfocus below restores
     * the transparent background and normal scale.
     */
    private fun focus(view: View) {
        view.findViewById<LinearLayout>(ViewIds.root).setBackgroundColor(Color.BLACK)
        view.animate().scaleX(1.2f).scaleY(1.2f).start()
    }

    private fun unfocus(view: View) {
        view.findViewById<LinearLayout>(ViewIds.root).setBackgroundColor(Color.TRANSPARENT)
        view.animate().scaleX(1f).scaleY(1f).start()
    }

    /**
     * Chooses the badge colour by numeric score: "8.3" gives high, "6" medium, "4.9" low. Text
     * that cannot be parsed as a float, such as "N/A", falls back to the high-score background.
     */
    private fun getScoreBackground(score: String): Int {
        try {
            if (score.toFloat() >= 8f) {
                return R.drawable.bg_high_score
            } else if (score.toFloat() >= 5f) {
                return R.drawable.bg_medium_score
            } else {
                return R.drawable.bg_low_score
            }
        } catch (e: Exception) {
            return R.drawable.bg_high_score
        }
    }

    override fun getItemCount(): Int {
        return animes.size
    }

    override fun onBindViewHolder(holder: AnimeViewHolder, position: Int) {
        val anime = animes[position]
        ImageLoader.load(holder.thumb, anime.thumb)
        holder.title.text = anime.title
        // An empty score hides the badge entirely instead of showing an empty one.
        if (anime.score.isNotEmpty()) {
            holder.score.visibility = View.VISIBLE
            holder.score.text = anime.score

            holder.score.setBackgroundResource(getScoreBackground(anime.score))
        } else {
            holder.score.visibility = View.GONE
        }
        // The episode label shows only when there is a duration and a non-zero current episode,
        // even for series where the duration text itself is not displayed.
        holder.episode.visibility = if (anime.duration.isNotEmpty() && anime.currentEpisode != 0) View.VISIBLE else View.GONE
        if (anime.isSingle) {
            holder.episode.text = anime.duration
        } else {
            // For a series with current episode 5, a total of "12" gives "5/12", while an empty or
            // "???" total gives "Episode 5".
            if (anime.totalEpisode.isNotEmpty() && anime.totalEpisode != "???") {
                holder.episode.text = anime.currentEpisode.toString() + "/" + anime.totalEpisode
            } else {
                holder.episode.text = "Episode " + anime.currentEpisode
            }
        }

        // The click context is cast to Activity, so the list must be hosted in an Activity
        // context.
        holder.root.setOnClickListener { v -> openDetailMaybeAd(holder.root.context as Activity, holder.thumb, anime) }
        if (focusEffect) {
            holder.root.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) focus(v)
                else unfocus(v)
            }
        }
    }

    /**
     * With shouldLaunch true the detail screen opens through DetailAnimeActivity.launch with the
     * thumbnail view passed along. Otherwise a plain intent carries the anime under the "anime"
     * extra.
     */
    private fun openDetail(context: Context, view: View, anime: Anime, shouldLaunch: Boolean = true) {
        if (shouldLaunch) {
            DetailAnimeActivity.launch(context as Activity, anime, view)
        } else {
            val intent = Intent(context, DetailAnimeActivity::class.java)
            intent.putExtra("anime", anime)
            context.startActivity(intent)
        }
    }

    private fun openDetailMaybeAd(context: Context, view: View, anime: Anime) {
        // The ad path needs the config flag on, FeatureFlags checked with a true result, and the
        // user not VIP. Even then, if AdManager cannot show an ad, the normal launch is used.
        if (AppConfig.instance.isShowAdsGoDetail && FeatureFlags.isChecked() && FeatureFlags.getResult() && !FeatureFlags.isVip()) {
            if (AdManager.getInstance(context).canShowAd()) {
                // After the ad, the detail screen opens through the plain-intent path, without the
                // thumbnail view.
                AdManager.getInstance(context).showAd(AppConfig.instance.timeLimitActionAds) { openDetail(context, view, anime, false) }
            } else {
                openDetail(context, view, anime)
            }
        } else {
            openDetail(context, view, anime)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): AnimeViewHolder {
        // Television detection happens per inflated holder, so focusEffect is already set before
        // any holder created here is bound.
        focusEffect = DisplayUtils.isTelevision(container.context)
        val view = LayoutInflater.from(context).inflate(R.layout.item_anime, container, false)
        view.setLayoutParams(ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        return AnimeViewHolder(view)
    }
}
