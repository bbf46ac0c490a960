/*
 * Bundles what a ride request returns: booking and session identifiers, payment details, timeouts
 * in seconds, pool-trip text and current and original fares.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class RequestRideResult(
	val flag: Int,
	val sessionId: String,
	val bookingId: Long,
	val url: String,
	val html: String,
	val deepLinkInfo: DeepLinkInfo?,
	val waitingPaymentText: String,
	val requestTimeOutSecond: Int,
	val remainingTimeOutSecond: Int,
	val poolTripNote: String,
	val poolTripStatus: String,
	val isPoolTrip: Boolean,
	val waitingMessage: String,
	val fixedRouteName: String,
	val fare: Long,
	val originalFare: Long,
	val paymentServiceCode: String,
	val paymentTransactionId: String,
	val paymentOrderId: String
) {
	/**
	 * Nested in the result as the only nullable field; groups a deep link, app package id, scheme
	 * and QR code.
	 */
	data class DeepLinkInfo(
		val deeplink: String,
		val appPackageId: String,
		val appScheme: String,
		val qrCode: String
	)
}
