/*
 * Builds the saved-address state from the same nearby-vehicles call that PopularAddressRepository
 * uses, converted with toSavedState instead. Any Loading input gives Loading. Any other non-Search
 * input gives Empty without a call.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultVehicleSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.toSavedState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchSavedState
import xyz.be.repository.BeGeneralRepository
import xyz.be.data.remote.dto.SearchRecommendAddressResponse
import xyz.be.utils.Result

class SavedAddressRepository(
    private val generalRepository: BeGeneralRepository
) : DefaultSavedAddressRepository {
    override fun getSavedAddresses(
        location: DefaultLocationSearch,
        vehicle: DefaultVehicleSearch,
        target: DefaultTargetSearch
    ): LocationSearchSavedState {
        // Loading is checked first, so one Loading input returns Loading even if another input
        // would have given Empty.
        if (location is DefaultLocationSearch.Loading ||
            vehicle is DefaultVehicleSearch.Loading ||
            target is DefaultTargetSearch.Loading
        )
            return LocationSearchSavedState.Loading
        // After these checks all three inputs are Search, which allows the smart casts to data
        // below.
        if (location !is DefaultLocationSearch.Search) return LocationSearchSavedState.Empty
        if (vehicle !is DefaultVehicleSearch.Search) return LocationSearchSavedState.Empty
        if (target !is DefaultTargetSearch.Search) return LocationSearchSavedState.Empty
        val current = location.data
        // The request takes the location's coordinates, the target's value as the client code, and
        // the vehicle's data as the promo.
        val result = generalRepository.getNearbyVehicles(
            latitude = current.latitude,
            longitude = current.longitude,
            target = target.data.value,
            vehicleTypes = vehicle.data
        )
        // Unlike the popular-address path, no screen rule is applied to this conversion.
        @Suppress("UNCHECKED_CAST")
        return (result as Result<SearchRecommendAddressResponse>).toSavedState()
    }
}
