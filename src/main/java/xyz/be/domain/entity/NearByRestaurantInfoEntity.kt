/*
 * Display data for one nearby restaurant; as a plain class, instances compare by reference.
 */
package xyz.be.domain.entity

class NearByRestaurantInfoEntity(
    val icon: String,
    val restaurantId: Long,
    val name: String,
    val image: String,
    val campaignFrameUrl: String,
    val address: String,
    val distanceText: String,
    val isClosed: Boolean,
    val isPartner:Int,
    val isPromo: Boolean,
    val rating: Double

)
