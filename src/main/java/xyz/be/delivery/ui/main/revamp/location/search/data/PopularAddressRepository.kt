/*
 * Builds the popular-address state from nearby vehicles around the current location. The three
 * search states gate the call: any Loading input gives Loading, and any other non-Search input
 * gives Empty. Only when all three are Search does it call getNearbyVehicles and convert the
 * result with the screen rule.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultVehicleSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.toPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2
import xyz.be.repository.BeGeneralRepository
import xyz.be.data.remote.dto.SearchRecommendAddressResponse
import xyz.be.utils.Result

class PopularAddressRepository(
    private val generalRepository: BeGeneralRepository
) : DefaultPopularAddressRepository {
    override fun getPopularAddresses(
        location: DefaultLocationSearch,
        vehicle: DefaultVehicleSearch,
        target: DefaultTargetSearch,
        screenRule: ScreenRuleV2
    ): LocationSearchPopularState {
        // Loading takes precedence over Empty. For example, location Search, vehicle Loading and
        // target in some other state returns Loading, not Empty.
        if (location is DefaultLocationSearch.Loading ||
            vehicle is DefaultVehicleSearch.Loading ||
            target is DefaultTargetSearch.Loading
        )
            return LocationSearchPopularState.Loading
        // Past this point every input is Search, so the smart casts below can read their data.
        if (location !is DefaultLocationSearch.Search) return LocationSearchPopularState.Empty
        if (vehicle !is DefaultVehicleSearch.Search) return LocationSearchPopularState.Empty
        if (target !is DefaultTargetSearch.Search) return LocationSearchPopularState.Empty
        val current = location.data
        // The source coordinates come from the location, the client code from the target's value,
        // and the promo from the vehicle's data.
        val result = generalRepository.getNearbyVehicles(
            latitude = current.latitude,
            longitude = current.longitude,
            target = target.data.value,
            vehicleTypes = vehicle.data
        )
        // The conversion to screen state, including how screenRule shapes it, happens in
        // toPopularState.
        @Suppress("UNCHECKED_CAST")
        return (result as Result<SearchRecommendAddressResponse>).toPopularState(screenRule)
    }
}
