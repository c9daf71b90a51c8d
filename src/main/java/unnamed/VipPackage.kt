package unnamed

/**
 * A VIP package from the config key package_vip; type "sub" marks a subscription.
 */
data class VipPackage(val id: String, val title: String, val price: String, val discount: String,
                      val type: String, val alert: String, val icon: String)
