/*
 * Holds the pickup, a list of stop points and the drop-off, each with a name and full text.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverAddressInfo(
    val pickUpAddress: Address,
    val stopPointAddresses: List<Address>,
    val dropOffAddress: Address,
) {
    data class Address(
        val addressName: String,
        val addressFull: String,
    )
}
