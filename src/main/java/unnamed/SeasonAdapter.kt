/*
 * Shows one row per season number and marks one as selected; a tap moves the mark to that row,
 * redraws every row and reports the new season. The selection lives only in this adapter. The
 * listener is therefore told the current season once when it is set and again on each tap.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R

/**
 * The strip of season numbers with one selected (the first when the given one is not among them).
 * The listener hears the selected season when it is set and on each tap.
 */
class SeasonAdapter(private val seasons: List<Int>, selected: Int) : RecyclerView.Adapter<SeasonAdapter.Holder>() {
    /**
     * With an empty list the given season is kept as it is, because seasons[0] would throw. For
     * example, seasons [1, 2, 3] with 5 selected starts at 1.
     */
    private var selected = if (selected in seasons || seasons.isEmpty()) selected else seasons[0]
    private var listener: ((Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.seasonName)
    }

    fun setOnSeasonSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
        listener(selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val season = seasons[position]
        holder.name.text = holder.itemView.context.getString(R.string.season_number, season)
        holder.name.isSelected = season == selected
        holder.itemView.setOnClickListener {
            selected = season
            // All rows are redrawn so that the row selected before loses its selected state.
            notifyDataSetChanged()
            listener?.invoke(season)
        }
    }

    override fun getItemCount(): Int = seasons.size
}
