/*
 * Binds a fixed list of PackItem to item_donate_package rows. A tapped row passes its item to the
 * callback set with setOnItemClick. Until a callback is set, taps call an empty lambda and do
 * nothing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R

/**
 * The donation packs, one row each with its title and price. A tap hands the pack on.
 */
class PackageAdapter(private val packs: List<PackItem>) : RecyclerView.Adapter<PackageAdapter.Holder>() {
    private var onItemClick: (PackItem) -> Unit = {}

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.packageIcon)
        val title: TextView = view.findViewById(R.id.packageTitle)
        val price: TextView = view.findViewById(R.id.packagePrice)
    }

    /**
     * Replaces any earlier callback. The row listeners read this field at tap time, so rows bound
     * before the call also use the new one.
     */
    fun setOnItemClick(onClick: (PackItem) -> Unit) {
        onItemClick = onClick
    }

    override fun getItemCount(): Int = packs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_donate_package, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pack = packs[position]
        holder.title.text = pack.title
        holder.price.text = pack.price
        if (pack.icon.isNotEmpty()) ImageLoader.load(holder.icon, pack.icon)
        // The listener is set again on every bind and captures this position's pack, so a recycled
        // row reports the item it now shows.
        holder.itemView.setOnClickListener { onItemClick(pack) }
    }
}
