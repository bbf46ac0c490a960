/*
 * Wraps SphericalUtil.computeLength over the captured LatLng list as a suspend block that takes a
 * CoroutineScope and returns its Double.
 */
package xyz.be.transport.presentation.in_trip.activity

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope

import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil

internal class InTripTotalDistance(
    private val points: List<LatLng>
) : suspend (CoroutineScope) -> Double {
    override suspend fun invoke(scope: CoroutineScope): Double {
        return SphericalUtil.computeLength(points)
    }
}
