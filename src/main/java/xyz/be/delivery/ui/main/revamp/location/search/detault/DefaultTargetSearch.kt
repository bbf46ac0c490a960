/*
 * Readiness of the search target: loading or resolved to a TargetEnum, with no empty case.
 */
package xyz.be.delivery.ui.main.revamp.location.search.detault

sealed interface DefaultTargetSearch {
    object Loading : DefaultTargetSearch
    data class Search(val data: TargetEnum) : DefaultTargetSearch
}
