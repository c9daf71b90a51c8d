/*
 * Shows a fixed list of LinkPlay entries as item_video rows: each row's text is the entry's label,
 * and a tap starts TrailerActivity with the entry's link. The row count always follows the list
 * given at construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import xyz.vc.gogomovies.model.LinkPlay
import xyz.vc.gogomovies.view.TrailerActivity

/** The strip of a title's videos (trailers, clips): each shows its name and plays in the trailer screen when tapped. */
class VideoAdapter(private val videos: List<LinkPlay>) : RecyclerView.Adapter<VideoAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.videoName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = videos[position]
        holder.name.text = video.label
        // The listener is set again on every bind, so a recycled row plays the video now bound to
        // it, not an earlier one.
        holder.itemView.setOnClickListener { TrailerActivity.startTrailer(it.context, video.link) }
    }

    override fun getItemCount(): Int = videos.size
}
