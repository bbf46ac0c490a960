package xyz.be.transport.presentation.in_trip.activity

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope

import xyz.be.transport.presentation.ultis.map_utils.CustomUtil

/**
 * Runs CustomUtil.interpolate on the captured points and distance as a suspend block
 * returning the resulting LatLng list.
 */
internal class InterpolatePoints(
    private val points: List<LatLng>,
    private val distance: Double
) : suspend (CoroutineScope) -> List<LatLng> {
    /**
     * The suspend (CoroutineScope) -> T shape is accepted where builders such as withContext
     * expect a CoroutineScope receiver block.
     */
    override suspend fun invoke(scope: CoroutineScope): List<LatLng> {
        return CustomUtil.interpolate(points, distance)
    }
}
