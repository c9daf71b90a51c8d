package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R

/**
 * The episode grid of one season. The last played episode of the title is marked; a tap hands the
 * episode's id (its link, which the play history keeps) to onClick.
 */
class EpisodeAdapter(context: Context, animeId: String, private val episodes: List<Episode>,
                     private val onClick: (String) -> Unit) : RecyclerView.Adapter<EpisodeAdapter.Holder>() {
    private val lastPlayed = UserDataStore.getInstance(context).getLastEpisodeId(animeId)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.episodeName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val episode = episodes[position]
        holder.name.text = episode.number.ifEmpty { episode.episodeNumber.toString() }
        holder.name.isSelected = episode.link == lastPlayed
        holder.itemView.setOnClickListener { onClick(episode.link) }
    }

    override fun getItemCount(): Int = episodes.size
}
