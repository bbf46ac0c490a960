/*
 * Wraps a list of restaurants whose element type is star-projected, so nothing here ties it to
 * RestaurantInfo and readers must cast each element.
 */
package xyz.be.data.remote.dto

data class PreferRestaurantResponse(
    val restaurants: List<*>?
) {
    /**
     * Every field here is nullable.
     */
    data class RestaurantInfo(
        val restaurantId: String?,
        val name: String?,
        val classify: Int?,
        val rating: Double?,
        val campaign: Campaign?,
        val imageCompressed: String?,
        val icon: String?,
        val isClosed: Boolean?,
        val status: String?,
        val nextSlotTime: String?,
        val endTime: String?,
        val merchantId: String?
    ) {
        data class Campaign(
            val tag: String?,
            val frame: String?
        )
    }
}
