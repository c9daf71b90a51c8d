package unnamed

/**
 * The one-time lifetime offer from the config key pack_discount.
 */
data class PackDiscount(val id: String, val discount: String, val price: String, val priceDiscount: String)
