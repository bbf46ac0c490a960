/*
 * Holds the display-ready text and image urls for an offered driver, vehicle and fare. This
 * includes the old fare and the labels for the cancel and accept actions.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareBeNowDriverInfo(
    val driverImageUrl: String,
    val driverName: String,
    val driverRating: String,
    val driverProImageUrl: String,
    val vehicleImageUrl: String,
    val vehiclePlate: String,
    val vehicleName: String,
    val fare: String,
    val oldFare: String,
    val cancelText: String,
    val acceptText: String,
)
