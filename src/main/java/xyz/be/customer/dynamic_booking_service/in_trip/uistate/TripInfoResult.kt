/*
 * Immutable snapshot of a trip's state for the in-trip screen: partner details, cancel
 * permissions, end flags and map data; as a data class, two snapshots with the same fields are
 * equal.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

import com.google.android.gms.maps.model.LatLng

data class TripInfoResult(
    val serviceGroupId: Int,
    val sessionId: String,
    val engagementId: String,
    val vehicleType: Int,
    val statusVersion: String,
    val partnerId: Int,
    val partnerName: String,
    val partnerPhoneNo: String,
    val partnerAvatarUrl: String,
    val isShowMap: Boolean,
    val backgroundUrl: String,
    val contentUrl: String,
    val allowCancelRequest: Boolean,
    val allowCancelRide: Boolean,
    val isTimeout :Boolean,
    val isCancelled :Boolean,
    val isEnded :Boolean,
    val message :String,
    val displayEta :Boolean,
    val statusEtaTitle :String ,
    val paymentMethod:Int,
    val locations :List<InTripUiState.ContentSectionInfo.Location>,
    val displayFullRoutePoints : Boolean,
    val driverLocation : LatLng,
    val driverMarkerIcon : String
) {
}
