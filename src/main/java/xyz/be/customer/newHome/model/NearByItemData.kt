/*
 * Holds one nearby restaurant entry; every field has a default, so callers pass only the values
 * they know.
 */
package xyz.be.customer.newHome.model

class NearByItemData(
    var icon: String = "",
    var restaurantId: Long = 0L,
    var name: String = "",
    var image: String = "",
    val campaignFrameUrl: String = "",
    val distanceText: String = "",
    val isClosed: Boolean = false,
    val isPartner: Int = 0,
    val isPromo: Boolean = false,
    val rating: Double? = 0.0,
    val deepLink: String? = null
)
