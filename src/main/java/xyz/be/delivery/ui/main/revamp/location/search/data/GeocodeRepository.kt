/*
 * Contract for reverse-geocoding a location search state into a GeocodeState. It is scoped by a
 * target search state and a use-case string.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.GeocodeState

interface GeocodeRepository {

    fun geocode(
        targetSearch: DefaultTargetSearch,
        locationSearch: DefaultLocationSearch,
        useCase: String
    ): GeocodeState
}
