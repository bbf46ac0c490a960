/*
 * Readiness of vehicle requirement conditions: loading, or a resolved list, which may itself be
 * empty.
 */
package xyz.be.delivery.ui.main.revamp.location.search.detault

sealed interface DefaultVehicleSearch {
    object Loading : DefaultVehicleSearch
    data class Search(val data: List<Int>) : DefaultVehicleSearch
}
