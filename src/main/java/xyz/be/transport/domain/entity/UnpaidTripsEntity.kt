/*
 * Immutable domain model pairing a single fee amount with the list of unpaid trips and their
 * addresses.
 */
package xyz.be.transport.domain.entity

data class UnpaidTripsEntity(
    val feeAmount: Double,
    val unpaidTrips: List<UnpaidTripEntity>
) {
    data class UnpaidTripEntity(
        val engagementId: String,
        val cancelTime: Long,
        val pickUpAddress: String,
        val dropOffAddress: String
    )
}
