/*
 * Builds an OptimizedRouteResponse from a route optimisation object. The two flags fall back to
 * false and optimize_amount falls back to 0, and the two fare objects are handed to
 * OriginalFareMapper and OptimizeFareMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.OptimizedRouteResponse
import xyz.be.utils.extension.getListOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrDefault

internal fun parseOptimizedRouteResponse(data: JSONObject): OptimizedRouteResponse {
    return OptimizedRouteResponse(
        route = data.getListOrNull("route"),
        hasOptimize = data.optBoolean("has_optimize", false),
        isShowBottomSheet = data.optBoolean("is_show_bottom_sheet", false),
        optimizeAmount = data.optInt("optimize_amount", 0),
        originalFare = data.getObjectOrNull("original_fare", OriginalFareMapper),
        optimizeFare = data.getObjectOrNull("optimize_fare", OptimizeFareMapper),
        popupBanner = data.getStringOrDefault("popup_banner", "")
    )
}
