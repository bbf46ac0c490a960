/*
 * Immutable domain model for a list of restaurants in which every field, the list included, is
 * nullable, so every reader must handle absent values.
 */
package xyz.be.transport.domain.entity

data class PreferRestaurantEntity(
    val restaurants: List<Restaurant>?
) {
    data class Restaurant(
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
        /**
         * Optional tag and frame strings attached to one restaurant.
         */
        data class Campaign(
            val tag: String?,
            val frame: String?
        )
    }
}
