/*
 * Shows VIP packages in item_vip_package rows. On every bind it asks BillingManager for the
 * package's store listing: type "sub" is looked up as a subscription and any other type as a
 * one-time purchase. Taps reach the callback set with setOnPackageClick, which is empty until set.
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
 * The VIP packages, one row each: the store's price when the store lists the package, else the
 * config's, with its discount and note when it has them. A tap hands the package on.
 */
class PackagesAdapter(private val billingManager: BillingManager, private val packages: List<VipPackage>) :
    RecyclerView.Adapter<PackagesAdapter.Holder>() {
    private var onPackageClick: (VipPackage) -> Unit = {}

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.packageIcon)
        val title: TextView = view.findViewById(R.id.packageTitle)
        val price: TextView = view.findViewById(R.id.packagePrice)
        val discount: TextView = view.findViewById(R.id.packageDiscount)
        val alert: TextView = view.findViewById(R.id.packageAlert)
    }

    /**
     * Replaces any earlier callback. Row listeners read the field when tapped, so rows bound
     * earlier also use the new callback.
     */
    fun setOnPackageClick(onClick: (VipPackage) -> Unit) {
        onPackageClick = onClick
    }

    override fun getItemCount(): Int = packages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_package, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pack = packages[position]
        // Looked up again on each bind. A null listing falls back to the config price below.
        val listing = if (pack.type == "sub") billingManager.getSubscriptionListingDetails(pack.id) else billingManager.getPurchaseListingDetails(pack.id)
        holder.title.text = pack.title
        // If the listing exists, the store's price string is shown; if it is null, pack.price is
        // shown.
        holder.price.text = listing?.price ?: pack.price
        holder.discount.text = pack.discount
        // An empty text hides the view and a non-empty one shows it again, so a recycled row never
        // keeps the previous package's visibility. The alert below follows the same rule.
        holder.discount.visibility = if (pack.discount.isEmpty()) View.GONE else View.VISIBLE
        holder.alert.text = pack.alert
        holder.alert.visibility = if (pack.alert.isEmpty()) View.GONE else View.VISIBLE
        if (pack.icon.isNotEmpty()) ImageLoader.load(holder.icon, pack.icon)
        holder.itemView.setOnClickListener { onPackageClick(pack) }
    }
}
