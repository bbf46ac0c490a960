/*
 * Contract for building the popular-address screen state from the location, vehicle and target
 * search states plus a screen rule. PopularAddressRepository implements it by returning Loading or
 * Empty until all three inputs are Search.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultVehicleSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2

interface DefaultPopularAddressRepository {
    fun getPopularAddresses(
        location: DefaultLocationSearch,
        vehicle: DefaultVehicleSearch,
        target: DefaultTargetSearch,
        screenRule: ScreenRuleV2,
    ): LocationSearchPopularState
}
