/*
 * A suspend function object that, when invoked, interpolates the stored LatLng list through
 * CustomUtil.interpolate.
 */
package xyz.be.transport.presentation.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil

internal class ArrivingPolylineInterpolation2(
    private val list: List<LatLng>,
    private val activity: InTripActivity
) : suspend (CoroutineScope) -> List<LatLng> {

    override suspend fun invoke(scope: CoroutineScope): List<LatLng>  {
        // The threshold comes from the activity at call time, so two calls may use different
        // thresholds.
        return CustomUtil.interpolate(list, InTripActivity.getDistanceThreshold(activity))
    }

}
