/*
 * Applies a geocoding result to the delivery request. The loading state is flagged through
 * errorMessage. On success, the tapped coordinates and the first geocoded address are copied into
 * the current request, or into an empty one if none exists.
 */
package xyz.be.delivery.ui.main

import com.google.android.gms.maps.model.LatLng
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.model.DeliveryRequest
import xyz.be.model.Result
import xyz.be.model.remote.response.GeocodeResponse

fun PadBookingModel.onLocationResult(latLng: LatLng, it: Result<GeocodeResponse>) {
    // Posts true only while loading, so both success and failure clear it.
    fareBuilder.loading.postValue(it is Result.Loading)
    if (it is Result.Success) {
        // Only the first geocode result is used; with none, the address becomes empty.
        val geometry = it.data.addressFull?.results?.firstOrNull()
        deliveryRequest.postValue(
            deliveryRequest.value.orEmptyRequest().copy(
                latitude = latLng.latitude,
                longitude = latLng.longitude,
                address = geometry?.formattedAddress.orEmpty(),
                addressName = shortenAddress(geometry?.formattedAddress),
                source = it.data.source
            )
        )
    }
}
