/*
 * Holds a route response with original and optimized fares; every property is nullable.
 */
package xyz.be.data.remote.dto

data class OptimizedRouteResponse(
    val route: List<*>?,
    val hasOptimize: Boolean?,
    val optimizeAmount: Int?,
    val originalFare: FareDetails?,
    val optimizeFare: FareDetails?,
    val popupBanner: String?,
    val isShowBottomSheet: Boolean?
)
