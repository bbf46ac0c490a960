/*
 * Contract for a holder that takes map coordinates through updateLocation and can be reset.
 */
package xyz.be.delivery.ui.main.revamp

import com.google.android.gms.maps.model.LatLng

interface StateHolder {

    fun updateLocation(latLng: LatLng)

    fun resetSenderInfo()


}
