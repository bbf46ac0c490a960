/*
 * Turns a reverse-geocode result for a picked point into the first receiver stop's coordinates,
 * address, short area and source.
 */
package xyz.be.delivery.ui.revampv2.form.create

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.model.Result
import xyz.be.model.remote.response.GeocodeResponse

// Fills the first receiver stop with the geocoded location from EditDeliFormViewModel.getLocationInformation
internal class LocationInfoReceiver(val model: EditDeliFormViewModel, val lng: LatLng) {
    fun applyGeocodeResult(r: Result<*>) {
        // Failed or loading results leave the receiver state unchanged.
        if (r !is Result.Success<*>) return
        val fullList = (r.data as GeocodeResponse).addressFull?.results
        // Only the first geocode match is used; with no matches, the address becomes empty.
        val full = fullList?.firstOrNull()
        // The coordinates come from the picked point, not from the geocode response, so they are
        // set even when no address was found.
        model.receiverState.update { state ->
            if (state is ReceiverState.Data) {
                // The new list holds at most the first stop, so an empty list stays empty and no
                // stop is created.
                state.copy(
                    data = listOfNotNull(
                        state.data.getOrNull(0)?.copy(
                            latitude = lng.latitude,
                            longitude = lng.longitude,
                            address = full?.formattedAddress ?: "",
                            addressName = shortenAddress(full?.formattedAddress),
                            null,
                            source = (r.data as GeocodeResponse).source,
                        )
                    )
                )
            } else state
        }
    }
}
