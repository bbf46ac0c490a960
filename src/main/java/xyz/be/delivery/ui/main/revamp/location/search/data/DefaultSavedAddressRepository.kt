/*
 * Contract for building the saved-address screen state from the location, vehicle and target
 * search states. SavedAddressRepository implements it with the same Loading and Empty gating used
 * for popular addresses.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultVehicleSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchSavedState

interface DefaultSavedAddressRepository {
    fun getSavedAddresses(
        location: DefaultLocationSearch,
        vehicle: DefaultVehicleSearch,
        target: DefaultTargetSearch,
    ): LocationSearchSavedState
}
