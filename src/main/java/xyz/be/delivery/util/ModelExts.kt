/*
 * Converts order, ride-path and live-tracking responses into Google Maps LatLng values. Most
 * functions put 0.0 in place of any missing coordinate, so callers get a point at (0,0) rather
 * than null and must treat that point as "unknown". toRidePathLatLng is the exception and returns
 * null when either coordinate is absent.
 */
package xyz.be.delivery.util

import com.google.android.gms.maps.model.LatLng
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.ui.maps.ui.model.DropOffOnMap
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.type.DestinationStatus
import xyz.be.model.type.EngagementStatus

/**
 * Retrieves the LatLng coordinates of the active delivery from an order history object.
 * 
 * This extension function examines the deliveries list in the order history object to find
 * the appropriate delivery location. It handles multiple scenarios:
 * - If there's only one delivery, it returns that delivery's coordinates
 * - Otherwise, it returns the coordinates of the delivery in progress
 * - If no deliveries are found or no active delivery is identified, it returns (0,0)
 * 
 * @return A LatLng object containing the coordinates of the active delivery,
 *         or (0,0) if no valid delivery location can be determined
 */
fun OrderHistoryObjectV2.getActiveDeliveryLatLng() : LatLng
{
	// A lone delivery is used whatever its status. With zero or several, the first IN_PROGRESS one
	// wins, so for statuses [done, in progress, in progress] the second entry is returned.
	val delivery = when
	{
		deliveries?.size == 1 -> deliveries?.first()
		else                  -> deliveries?.find { it.status == DestinationStatus.IN_PROGRESS.value }
	}
	return LatLng(
		delivery?.latitude ?: 0.0,
		delivery?.longitude ?: 0.0
	)
}

/**
 * Retrieves the LatLng coordinates of the first delivery in an order history object.
 * 
 * This extension function safely extracts the coordinates from the first delivery in the list,
 * handling null values by returning (0,0) as a fallback.
 * 
 * @return A LatLng object containing the coordinates of the first delivery,
 *         or (0,0) if no deliveries exist or the coordinates are null
 */
fun OrderHistoryObjectV2.getFirstDeliveryLatLng() : LatLng
{
	val delivery = deliveries?.firstOrNull()
	return LatLng(
		delivery?.latitude ?: 0.0,
		delivery?.longitude ?: 0.0
	)
}

/**
 * True for any status other than STARTED's value, so it does not mean only "before start".
 */
fun OrderHistoryObjectV2.isNotStarted() : Boolean = status != EngagementStatus.STARTED.value

/**
 * True once a driver's vehicle is attached to the order.
 */
fun OrderHistoryObjectV2.hasDriver() : Boolean = vehicleInfo != null

fun OnGoingRidePathResponse.RidePath.toRidePathLatLng() : LatLng?
{
	val latitude = destinationLatitude
	val longitude = destinationLongitude

	// Both coordinates must be present, so a path with one coordinate gives null rather than a
	// point with a zero in it.
	return if(latitude != null && longitude != null) {
		LatLng(
			latitude.toDouble(),
			longitude.toDouble()
		)
	} else {
		null
	}
}

/**
 * Missing live-tracking coordinates become 0.0 each, so a response without a position maps to
 * (0,0).
 */
fun MenusLiveTrackingResponse.toTrackingLatLng() = LatLng(
	latitude ?: 0.0,
	longitude ?: 0.0
)

/**
 * Pickup-side coordinates, with the same 0.0 fallback for each missing value.
 */
fun OrderHistoryObjectV2.getFromLatLng() = LatLng(fromLat ?: 0.0, fromLng ?: 0.0)

/**
 * The order's delivery charge as a whole number, for tracking events; a missing charge gives 0.
 */
fun OrderHistoryObjectV2.totalFee(): Int = (deliveryCharges ?: 0.0).toInt()

/**
 * The pickup stays on the map until the trip has started; without an order nothing is shown.
 */
fun OrderHistoryObjectV2?.isShowPickup(): Boolean = this != null && isNotStarted()

/**
 * The two-hour delivery service (SMART_LOGISTICS_2), whose pickup marker is drawn differently.
 */
fun OrderHistoryObjectV2.isTwoHourService(): Boolean = isSmartLogistics2()

/**
 * One map drop-off per delivery stop, labelled with its address label or its shortened address;
 * the stop in progress shows its info window.
 */
fun OrderHistoryObjectV2.toDropOffOnMap(): List<DropOffOnMap> = (deliveries ?: emptyList()).map {
	DropOffOnMap(
		it.deliveryId,
		it.latitude,
		it.longitude,
		it.status,
		null,
		it.addressLabel?.takeIf { label -> label.isNotEmpty() } ?: shortenAddress(it.address),
		if (it.status == DestinationStatus.IN_PROGRESS.value) 1 else 0
	)
}
