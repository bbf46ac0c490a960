/*
 * Declares home-screen data operations: a stream of home state, a suspending fetch, a location
 * update and a default-home flag.
 */
package xyz.be.delivery.ui.revampv2.home.data

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState

interface PadHomeRepository {

    fun observeHomeState(): Flow<SenderInfoState>

    suspend fun fetchHome()

    suspend fun updateLocation(latLng: LatLng?)

    // Drops the resolved sender location when resetLocation is true, so the home shows Loading
    // until the next updateLocation.
    fun clearCache(resetLocation: Boolean)

    fun setDefaultHome(isDefault: Boolean)
}
