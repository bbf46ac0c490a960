/*
 * Actions raised by location search: favourite requests keyed by an Int token, saved-address add,
 * edit and create requests, loading more saved addresses, and opening the map.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import com.google.android.gms.maps.model.LatLng
import xyz.be.delivery.ui.selectonmap.SearchInputFocusMode
import xyz.be.delivery.ui.selectonmap.SearchScreenSource

sealed interface LocationSearchEvent {
    data class AddFav(val token: Int) : LocationSearchEvent
    data class AddFavLocation(val token: Int) : LocationSearchEvent
    data class EditFavLocation(val token: Int) : LocationSearchEvent
    /**
     * These three are plain classes, so two events are equal only when they are the same instance.
     */
    class AddSavedAddress(val type: SavedAddressType) : LocationSearchEvent
    class EditSavedAddress(val data: SuggestionUI.SavedAddress) : LocationSearchEvent
    class CreateSavedAddress(val data: SuggestionUI.SavedAddress) : LocationSearchEvent
    object MoreSavedAddress : LocationSearchEvent

    /**
     * Carries the map's start point, the focused input, a stop index out of totalStopPoints, and
     * the source screen.
     */
    data class OpenMap(
        val latLng: LatLng,
        val type: SearchInputFocusMode,
        val currentStopPointIndex: Int,
        val totalStopPoints: Int,
        val screenSource: SearchScreenSource
        ) : LocationSearchEvent
}
