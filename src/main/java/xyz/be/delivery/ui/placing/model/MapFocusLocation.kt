/*
 * Map focus target: none, or a list of possibly null locations with an animation flag.
 */
package xyz.be.delivery.ui.placing.model

import com.google.android.gms.maps.model.LatLng

sealed class MapFocusLocation {

    object None : MapFocusLocation()

    data class Ready(val focusList: List<LatLng?>, val isAnimation: Boolean) :
        MapFocusLocation()
}
