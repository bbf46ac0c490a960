/*
 * Closed set of arriving-trip states, so an exhaustive when over ArrivingState needs no else
 * branch.
 */
package xyz.be.delivery.ui.placing.model

import com.google.android.gms.maps.model.LatLng
import xyz.be.model.direction.Route

sealed interface ArrivingState{
    object None : ArrivingState
    data class Data(val size: Int, val route: Route) : ArrivingState
    data class TwoHourRouteState(val route: Route) : ArrivingState
    data class NewDriverLocation(val newDriverLatLng: LatLng) : ArrivingState
    /**
     * Like None, a singleton that carries no data.
     */
    object ClearRoute : ArrivingState
}
