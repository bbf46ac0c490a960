/*
 * Bundles every callback a location-filling screen needs into one contract: map dragging, address
 * and place lookups, input focus, text, clear and stop-point events, autocomplete results, POI
 * results and saved-location clicks, plus its own marker and search hooks. One implementer can be
 * passed wherever any of those narrower listeners is expected.
 */
package xyz.be.customer.newHome.interfaces

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import xyz.be.core.data.models.PointOfInterest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.newHome.base.FactoryListener
import xyz.be.customer.v3.interfaces.IDragListener
import xyz.be.customer.v3.widgets.beInputLocation.beInputLocation

interface FillLocationListener : FactoryListener, IDragListener, GetAddressListener, GetPlaceByIdListener,
    beInputLocation.OnFocusChangeListener, beInputLocation.StopPointSearchListener, beInputLocation.OnTextChangeListener,
    beInputLocation.OnClearListener, AutocompleteListener, OnItemClickListener<SearchResult>, FindPOIsListener, SaveLocationOnItemClickListener<SearchResult> {
    fun addMarker(latLng: LatLng, title: String?): Marker
    /**
     * zoom defaults to null, so callers may leave it out.
     */
    fun snapToPOI(poi: PointOfInterest, zoom: Float? = null)
    fun onLocationSettled()
    fun onSearchFocused()
    fun onSearchCleared()
    fun selectSearchResult(searchResult: SearchResult?, isFindNextFocus: Boolean)
    fun onLocationCleared()
    fun onSearchTextEmptyChanged(isEmpty: Boolean)
    fun onMapMoved()
    fun onSearchDismissed()
}
