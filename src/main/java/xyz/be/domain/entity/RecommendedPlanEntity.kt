/*
 * Holds one recommended trip plan with its vehicle, texts and addresses; restaurant and
 * book-for-other parts stay null when absent.
 */
package xyz.be.domain.entity

/**
 * Not a data class, so two instances compare by identity.
 */
class RecommendedPlanEntity(
    val serviceType: Int,
    val vehicleType: Int,
    val title: String,
    val deeplink: String,
    val imgVehicle: String,
    val pickUpAddress: String,
    val dropOffAddress: String,
    val recommendedRestaurant: RecommendedRestaurantEntity?,
    val bookForOtherInfo: BookForOther?,
) {
    data class RecommendedRestaurantEntity(
        val restaurantId: String,
        val restaurantName: String,
        val distanceText: String,
        val rating: Double,
    )

    data class BookForOther(
        val name: String,
    )
}
