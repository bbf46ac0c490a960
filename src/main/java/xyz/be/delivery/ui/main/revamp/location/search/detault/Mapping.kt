/*
 * Maps repository results into UI states for location search. Recommend-address responses become
 * popular or saved states, and a Location becomes a LatLng. Errors carry the throwable's message,
 * or an empty string when it has none.
 */
package xyz.be.delivery.ui.main.revamp.location.search.detault

import com.google.android.gms.maps.model.LatLng
import xyz.be.data.remote.dto.SearchRecommendAddressResponse
import xyz.be.delivery.ui.main.revamp.location.search.data.Location
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchSavedState
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2
import xyz.be.repository.v1.location.search.toPopularAddressEntity
import xyz.be.repository.v1.location.search.toSavedAddressEntity
import xyz.be.utils.Result

fun Result<SearchRecommendAddressResponse>.toPopularState(screenRuleV2: ScreenRuleV2): LocationSearchPopularState {
    return when (this) {

        is Result.Error -> LocationSearchPopularState.Error(this.throwable.message ?: "")

        is Result.Success -> {
            // A null address list gives an empty Success. Entries are numbered from 1, so index 2
            // gets 3. Every entry's isSavedAddress comes from the screen rule, and
            // isPopularAddress is true only when the response flag is exactly true, with null
            // counting as false.
            LocationSearchPopularState.Success(
                data = this.data.recommendAddresses.orEmpty().mapIndexed { index, address ->
                    address.toPopularAddressEntity(
                        index + 1
                    ).copy(
                        showSaved = screenRuleV2.showSavedAddressInSearch
                    )
                },
                isPopularAddress = this.data.isPopularAddress == true
            )
        }
    }
}

fun Result<SearchRecommendAddressResponse>.toSavedState(): LocationSearchSavedState {
    return when (this) {
        is Result.Error -> LocationSearchSavedState.Error(this.throwable.message ?: "")

        is Result.Success -> {
            // Saved addresses convert one to one, with no numbering.
            LocationSearchSavedState.Success(
                data = this.data.addresses.orEmpty().map {
                    it.toSavedAddressEntity()
                }
            )
        }
    }
}

fun Location.toLatLng(): LatLng {
    return LatLng(this.latitude, this.longitude)
}
