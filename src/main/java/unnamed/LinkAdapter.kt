/*
 * Holds a replaceable list of LinkPlay rows and an optional listener. setItems swaps the list and
 * redraws every row. setListener may be called before or after items arrive, because the listener
 * is read only when a row is tapped.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import xyz.vc.gogomovies.model.LinkPlay

/** The downloader's list of links: label, quality and size in MB; a tap goes to the listener. */
class LinkAdapter : RecyclerView.Adapter<LinkAdapter.ViewHolder>() {
    private var items: List<LinkPlay> = listOf()
    private var listener: OnLinkSelectedListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.label)
        val quality: TextView = itemView.findViewById(R.id.quality)
        val size: TextView = itemView.findViewById(R.id.size)
    }

    fun setItems(items: List<LinkPlay>) {
        this.items = items
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun setListener(listener: OnLinkSelectedListener) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_link, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val link = items[position]
        holder.label.text = link.label
        // Quality is shown with a p suffix; for example, 720 becomes "720p".
        holder.quality.text = "${link.quality}p"
        holder.size.text = holder.size.context.getString(R.string.size_mb, link.fileSize)
        // The click captures this row's LinkPlay, but the listener is looked up at tap time, so
        // taps do nothing while none is set.
        holder.itemView.setOnClickListener { listener?.onLinkSelected(link) }
    }
}
