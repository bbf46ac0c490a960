/*
 * Map focus target: none, or a list of possibly null locations with an animation flag.
 */
package xyz.be.delivery.ui.placing.model

sealed class MapFocusLocation {

    object None : MapFocusLocation()

    data class Ready(val focusList: List<ItemLocation?>, val animation: Boolean) :
        MapFocusLocation()
}
