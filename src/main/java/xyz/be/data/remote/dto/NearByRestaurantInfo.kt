/*
 * Describes one nearby restaurant and has no nullable fields.
 */
package xyz.be.data.remote.dto

class NearByRestaurantInfo(
    val icon: String,
    val restaurantId: Long,
    val name: String,
    val image: String,
    val address: String,
    val distanceText: String,
    val isClosed: Boolean,
    val isPartner: Int,
    val isPromo: Boolean,
    val rating: Double,
    val campaign: Campaign
) {
    /**
     * Nested campaign whose frame and tag are both non-null strings.
     */
    data class Campaign(
        val frame: String,
        val tag: String
    )
}
