/*
 * Wraps a polyline interpolation as a suspend function object that takes a CoroutineScope, so it
 * can be handed to code expecting a suspending block.
 */
package xyz.be.transport.presentation.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil

internal class ArrivingPolylineInterpolation1(
    private val list: List<LatLng>,
    private val activity: InTripActivity
) : suspend (CoroutineScope) -> List<LatLng> {

    override suspend fun invoke(scope: CoroutineScope): List<LatLng>  {
        // The distance threshold is read from the activity on every call, not once at
        // construction.
        return CustomUtil.interpolate(list, InTripActivity.getDistanceThreshold(activity))
    }

}
