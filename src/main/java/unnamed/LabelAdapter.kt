/*
 * Binds a fixed list of Label rows to TextViews. The list is read on every bind and the field is
 * never reassigned, so the rows change only if the caller's list does.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R

/**
 * Rows of one label each (a category, a list): a header row is bold and takes no tap, a colour of 0
 * keeps the theme's text colour. A tap hands the row's position to onClick.
 */
class LabelAdapter(private val labels: List<Label>, private val onClick: (Int) -> Unit) : RecyclerView.Adapter<LabelAdapter.Holder>() {

    class Label(val text: String, val color: Int = 0, val isHeader: Boolean = false)

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun getItemCount(): Int = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_label, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val label = labels[position]
        holder.label.text = label.text
        // The typeface is set on every bind, so a recycled header view does not stay bold.
        holder.label.setTypeface(null, if (label.isHeader) Typeface.BOLD else Typeface.NORMAL)
        if (label.color != 0) holder.label.setTextColor(label.color)
        // bindingAdapterPosition is read at tap time rather than captured, so onClick gets the
        // row's current index. Header rows get a null listener, which also clears one left on a
        // recycled view.
        holder.label.setOnClickListener(if (label.isHeader) null else View.OnClickListener { onClick(holder.bindingAdapterPosition) })
    }
}
