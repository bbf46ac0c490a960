/*
 * Describes one suggested booking by service and vehicle type, with pickup, drop-offs, a suggested
 * restaurant and booking-for-someone-else details. Only the two type codes and the title are
 * required.
 */
package xyz.be.data.remote.dto

class RecommendedPlan(
    val serviceType: Int,
    val vehicleType: Int,
    val title: String,
    val deeplink: String?,
    val imgVehicle: String?,
    val pickUpAddress: RecommendedAddress?,
    val dropOffAddresses: List<RecommendedAddress>?,
    val recommendedRestaurant: RecommendedRestaurant?,

    val bookForOtherInfo: BookForOther?
) {
    /**
     * Restaurant suggestion whose fields are all nullable.
     */
    data class RecommendedRestaurant(
        val restaurantId: Int?,
        val restaurantName: String?,
        val distance: Double?,
        val rating: Double?
    )
    /**
     * Holds only the name of the other person.
     */
    data class BookForOther(
        val name: String?
    )
}
