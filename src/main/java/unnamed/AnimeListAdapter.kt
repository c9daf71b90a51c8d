/*
 * Shows Anime items in a RecyclerView, using ListAdapter with AnimeDiffCallback so that submitted
 * lists are diffed. Each bound row loads its thumbnail, colors a score badge by value and builds
 * an episode label. A click goes through openAnimeWithAd, which may show an ad from AdManager
 * before DetailAnimeActivity opens. On a television, detected when view holders are created, rows
 * also get a focus listener that scales and recolors them.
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

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter as DiffListAdapter
import androidx.core.content.ContextCompat

import com.methuselah.R
import com.methuselah.R.id as ViewIds

import xyz.vc.gogomovies.view.DetailAnimeActivity

class AnimeListAdapter(
) : DiffListAdapter<Anime, AnimeListAdapter.AnimeViewHolder>(
    AnimeDiffCallback()
) {
    /**
     * Set in onCreateViewHolder, so it stays false until the first holder exists; onBindViewHolder
     * reads it to decide whether to attach focus listeners.
     */
    var focusMode = false

    /**
     * Finds the row's views once per holder, so binding doesn't repeat findViewById.
     */
    inner class AnimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View
        val thumb: ImageView
        val episode: TextView
        val title: TextView
        val score: TextView

        init {
            // Declared as View but looked up as LinearLayout, the same type the focus style
            // methods cast root to.
            root = itemView.findViewById<LinearLayout>(ViewIds.root)
            thumb = itemView.findViewById(ViewIds.thumb)
            episode = itemView.findViewById(ViewIds.episode)
            title = itemView.findViewById(ViewIds.title)
            score = itemView.findViewById(ViewIds.score)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AnimeViewHolder {
        // Recomputed for every new holder, though it gives the same answer for a given device.
        focusMode = DisplayUtils.isTelevision(parent.context)

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_anime,
            parent, false
        )
        return AnimeViewHolder(view)
    }

    /**
     * Reverses applyFocusStyle: transparent background, normal title color and scale animated back
     * to 1.
     */
    fun resetFocusStyle(view: View) {
        val root = view.findViewById<LinearLayout>(ViewIds.root)
        root.setBackgroundColor(Color.TRANSPARENT)
        view.findViewById<TextView>(ViewIds.title)
            .setTextColor(ContextCompat.getColor(view.context, R.color.anime_title_normal))
        view.animate().scaleX(1f).scaleY(1f).start()
    }

    fun applyFocusStyle(view: View) {
        val root = view.findViewById<LinearLayout>(ViewIds.root)
        root.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                R.color.anime_bg_focus
            )
        )
        view.findViewById<TextView>(ViewIds.title)
            .setTextColor(ContextCompat.getColor(view.context, R.color.anime_title_focus))
        // Enlarges the focused row to 120% of its size; resetFocusStyle returns it to 100%.
        view.animate().scaleX(1.2f).scaleY(1.2f).start()
    }

    /**
     * Picks a badge by numeric value: "8.5" gives the high background, "6" the medium one and
     * "3.2" the low one. A null or non-numeric score throws inside the try and falls back to the
     * high background.
     */
    fun getScoreBackground(score: String?): Int {
        return try {
            when {
                score!!.toFloat() >= 8f -> R.drawable.bg_high_score
                score.toFloat() >= 5f -> R.drawable.bg_medium_score
                else -> R.drawable.bg_low_score
            }
        } catch (e: Exception) {
            R.drawable.bg_high_score
        }
    }

    override fun onBindViewHolder(
        holder: AnimeViewHolder,
        position: Int
    ) {
        // Retrieve the anime item by its position
        val item = getItem(position)
        ImageLoader.load(holder.thumb, item.thumb, R.drawable.image_error, R.drawable.image_error)

        holder.title.text = item.title
        // An empty score hides the badge with GONE so it takes no space; the else branch matters
        // because a recycled holder may still show the badge of an earlier item.
        if (item.score.isNotEmpty()) {
            holder.score.isVisible = true
            holder.score.text = item.score
            holder.score.setBackgroundResource(
                getScoreBackground(
                    item.score
                )
            )
        } else {
            holder.score.isGone = true
        }

        // The label is visible only when duration is non-empty and currentEpisode isn't 0, but its
        // text is set below either way.
        holder.episode.isVisible = item.duration.isNotEmpty() && item.currentEpisode != 0
        // Single items show their duration; series show "Eps 3" when the total is empty or "???",
        // and "3/12" otherwise.
        if (item.isSingle) {
            holder.episode.text = item.duration
        } else {
            if (item.totalEpisode.isEmpty() || item.totalEpisode == "???") holder.episode.text =
                "Eps ${item.currentEpisode}"
            else holder.episode.text = "${item.currentEpisode}/${item.totalEpisode}"
        }

        // The listener captures this bind's item and is replaced on every rebind, so a recycled
        // row opens the item it shows now.
        holder.root.setOnClickListener {
            val context = holder.root.context as Activity
            openAnimeWithAd(context, holder.thumb, item)
        }


        // Focus listeners are attached only in focus mode; no listener is set otherwise.
        if (focusMode) {
            holder.root.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
                if (hasFocus) applyFocusStyle(view) else resetFocusStyle(
                    view
                )
            }
        }
    }

    /**
     * With animate true, DetailAnimeActivity.launch receives the thumbnail view; otherwise a plain
     * Intent carries the item under the "anime" extra.
     */
    fun openAnime(context: Context, thumbView: View, item: Anime, animate: Boolean = true) {
        if (animate) {
            DetailAnimeActivity.launch(context as Activity, item, thumbView)
        } else {
            val intent = Intent(context, DetailAnimeActivity::class.java)
            intent.putExtra("anime", item)
            context.startActivity(intent)
        }
    }

    fun openAnimeWithAd(context: Context, thumbView: View, item: Anime){
        // An ad is considered only when ads on opening details are enabled in config, FeatureFlags
        // has been checked with a true result, and the user isn't VIP; with no loaded ad, the
        // detail opens at once with animation.
        if (AppConfig.instance.isShowAdsGoDetail &&
            FeatureFlags.isChecked() &&
            FeatureFlags.getResult() &&
            !FeatureFlags.isVip()
        ) {
            if (AdManager.getInstance(context).isLoaded()) {
                // timeLimitActionAds is passed to showAd, and the detail opens without animation
                // once the callback runs.
                AdManager.getInstance(context).showAd(AppConfig.instance.timeLimitActionAds) {
                   openAnime(context, thumbView, item, false)
                }
            } else {
                openAnime(context, thumbView, item)
            }
        } else {
            openAnime(context, thumbView, item)
        }

    }
}
