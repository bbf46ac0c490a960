/*
 * Resolves a daily-commute deep link into a pick-up and a drop-off search result and posts them
 * together on promoState. Each location is a "lat,long" string that is geocoded in turn, and the
 * drop-off is geocoded only after the pick-up resolves. A geocode error or a null transform at
 * either step posts noResultEvent instead. Every path ends by posting false on loadingStarted.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.presentation.deep_link.transforms.DailyCommuteCreateResult
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result

internal suspend fun handleDailyCommuteDetail(
    pickUpLocation: String,
    viewModel: TransportDeepLinkViewModel,
    dropOffLocation: String
) {
    // Missing or unparseable parts become 0.0: "10.5" gives lat 10.5 and long 0.0, and "" gives
    // 0.0,0.0. These values are still sent to the geocoder.
    val pickUpLocationSplit = pickUpLocation.split(",")
    val pickUpLat = pickUpLocationSplit.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    val pickUpLong = pickUpLocationSplit.getOrNull(1)?.toDoubleOrNull() ?: 0.0
    val resultPickUpGeocode = viewModel.generalRepository.geoCodeV5(
        AppData.findSelectedRegion()?.operatorId?.toString() ?: "0",
        pickUpLat, pickUpLong, "pick-up", "home_screen", false
    )
    // An error result and a successful result whose transform yields null are handled the same
    // way.
    if (resultPickUpGeocode is Result.Error) {
        viewModel.noResultEventMld.postValue(Unit)
        viewModel.loadingStartedMld.postValue(false)
    } else if (resultPickUpGeocode is Result.Success) {
        val pickUpSearch = resultPickUpGeocode.data.toSearchResult()
        if (pickUpSearch == null) {
            viewModel.noResultEventMld.postValue(Unit)
            viewModel.loadingStartedMld.postValue(false)
        } else {
            // Parsed with the same rule as the pick-up string.
            val dropOffLocationSplit = dropOffLocation.split(",")
            val dropOffLat = dropOffLocationSplit.getOrNull(0)?.toDoubleOrNull() ?: 0.0
            val dropOffLong = dropOffLocationSplit.getOrNull(1)?.toDoubleOrNull() ?: 0.0
            // Sent with "drop-off" as the location type, where the pick-up call uses "pick-up".
            val resultDropOffGeocode = viewModel.generalRepository.geoCodeV5(
                AppData.findSelectedRegion()?.operatorId?.toString() ?: "0",
                dropOffLat, dropOffLong, "drop-off", "home_screen", false
            )
            if (resultDropOffGeocode is Result.Error) {
                viewModel.noResultEventMld.postValue(Unit)
                viewModel.loadingStartedMld.postValue(false)
            } else if (resultDropOffGeocode is Result.Success) {
                val dropOffSearch = resultDropOffGeocode.data.toSearchResult()
                if (dropOffSearch == null) {
                    viewModel.noResultEventMld.postValue(Unit)
                    viewModel.loadingStartedMld.postValue(false)
                } else {
                    // The pair is posted on promoState rather than on loadingEnded.
                    viewModel.promoStateMld.postValue(DailyCommuteCreateResult(
                        pickUpSearch,
                        dropOffSearch
                    ))
                    viewModel.loadingStartedMld.postValue(false)
                }
            }
        }
    }
}
