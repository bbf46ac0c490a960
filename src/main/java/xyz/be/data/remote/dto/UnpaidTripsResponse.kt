/*
 * Reports a fee amount alongside a list of unpaid trips; the list and each entry may be null.
 */
package xyz.be.data.remote.dto

data class UnpaidTripsResponse(
    val feeAmount: Double?,
    val unpaidTrips: List<UnpaidTrip?>?
) {
    data class UnpaidTrip(
        val engagementId: String?,
        val cancelTime: Long?,
        val pickUpAddress: String?,
        val dropOffAddress: String?
    )
}
