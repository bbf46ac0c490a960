/*
 * Returns true only when haveSave is set and the stop list is non-empty, with every stop having an
 * address and nonzero latitude and longitude.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.domain.entity.LocationSearchDataEntity

internal class StopInitialDataStateCheck() {
    suspend operator fun invoke(
        haveSave: Boolean,
        stopList: List<LocationSearchDataEntity>
    ): Boolean {
        // The isNotEmpty check matters because all returns true for an empty list.
        return haveSave && stopList.isNotEmpty() && stopList.all {
            it.address.isNotEmpty() && it.latitude != 0.0 && it.longitude != 0.0
        }
    }
}
