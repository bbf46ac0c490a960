/*
 * Declares queued posting of favourite contacts built from delivery requests, plus a background
 * check that publishes a remaining-count state.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.manager

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import xyz.be.model.DeliveryRequest

interface PostFavManager {
    fun submit(data: DeliveryRequest, isChecked: Boolean, canCheck: Boolean)
    fun postNext()

    fun checkValidToAdd(latLng: LatLng): Job

    fun getStateFlow(): Flow<FavLimitCountState>
}
