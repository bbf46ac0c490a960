/*
 * Drives a location-search screen in which the user fills a pick-up field, a drop-off field and
 * optional stop-point fields, either by typing or by moving the map. Typed text passes through a
 * delayed RxJava stream, and text of three or more characters starts an autocomplete request. A
 * clicked result is either resolved by place id or handed straight to the listener. The current
 * focusMode decides which slot of rideRequest or stopPoints is read or written. It also picks the
 * session token and input index sent with each search. The executors are attached to the lifecycle
 * in setupListeners and bound to the listener in notifyListenerChanged, and onRestoreState must
 * supply rideRequest before any address accessor runs.
 */
package xyz.be.customer.newHome.factory

import android.content.Context
import android.os.Bundle
import android.widget.EditText

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.UUID
import java.util.concurrent.TimeUnit

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.PointOfInterest
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.StopPoint
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.home.models.Target
import xyz.be.customer.home.models.UseCase
import xyz.be.customer.newHome.api.AutocompleteExecutor
import xyz.be.customer.newHome.api.FindPOIsExecutor
import xyz.be.customer.newHome.api.GetAddressExecutor
import xyz.be.customer.newHome.api.GetPlaceByIdExecutor
import xyz.be.customer.newHome.base.ApiListener
import xyz.be.customer.newHome.base.BaseFactory
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.interfaces.FillLocationListener
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.interfaces.SaveLocationOnItemClickListener
import xyz.be.customer.newHome.utils.ListSearchResultStopPoints
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.customer.new_search.adapter.SearchAdapter
import xyz.be.customer.platform.tracking.trackDropOffSuggestionSelected
import xyz.be.customer.platform.tracking.trackLocationSearch
import xyz.be.customer.platform.tracking.trackPoiSelect
import xyz.be.customer.utils.CustomMapMarkerCreator
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.isNotEmptyList

/**
 * Subclasses must implement isStopPointValid, and they may override isStopPointAllowed and
 * setPickupAddress.
 */
abstract class FillLocationFactory<T : FillLocationListener>(
    context: Context,
    userManager: UserManager,
) : BaseFactory<T>(context) {

    /**
     * Only onRestoreState assigns this, so the address getters and setters throw
     * UninitializedPropertyAccessException until a bundle holding "ride_request" has been
     * restored.
     */
    protected lateinit var rideRequest: RideRequest

    /**
     * Only onRestoreState writes previousFocusMode, so setFocusMode changes focusMode but leaves
     * this value as it was.
     */
    private var previousFocusMode = FocusMode.PICK_UP
    private var focusMode = previousFocusMode
    /**
     * The adapter gets the focus mode and listener held at construction time;
     * notifyListenerChanged later swaps in the current listener's click handlers.
     */
    val searchAdapter: SearchAdapter = SearchAdapter(focusMode, ArrayList(), listener as OnItemClickListener<SearchResult>?, null, null, null, false, null)
    protected val stopPoints = ListSearchResultStopPoints()

    private var updateEnabled = true

    /**
     * markers and pois are parallel lists: markers[i] is drawn for pois[i], and addPoiMarker,
     * removeMarkerAt and updatePoiMarker keep their indices aligned.
     */
    private val markers = ArrayList<Marker>()
    private val pois = ArrayList<PointOfInterest>()
    /**
     * Holds map markers created through listener.addMarker in syncPoiMarkers, one for each entry
     * of markers.
     */
    private val poiMarkers = ArrayList<Marker>()
    private var autocompleteDelay = 700L

    private val getAddressExecutor = GetAddressExecutor(false, userManager)
    private val autocompleteExecutor = AutocompleteExecutor(false, userManager)
    private val placeByIdExecutor = GetPlaceByIdExecutor(userManager)
    private val findPoisExecutor = FindPOIsExecutor(userManager)

    // One session token per search field: pick-up first, drop-off last, stop points in between
    private val sessionTokens = mutableListOf(
        UUID.randomUUID().toString(),
        UUID.randomUUID().toString()
    )

    /**
     * Maps the focused field to its slot in sessionTokens. With two stop points the list has four
     * tokens: PICK_UP gives 0, a focused stop point at index 1 gives 2, and DROP_OFF gives 3.
     */
    private val getFocusIndex: Int
        get() = when (focusMode) {
            FocusMode.PICK_UP -> 0
            FocusMode.DROP_OFF -> sessionTokens.size - 1
            FocusMode.STOP_POINT -> stopPoints.getFocusedIndex() + 1
        }

    /**
     * getOrNull returns null rather than throwing when stop points and tokens fall out of step,
     * and orEmpty then sends an empty token.
     */
    private val getFocusSessionToken: String
        get() = sessionTokens.getOrNull(index = getFocusIndex).orEmpty()

    private var hasSelection: Boolean = false

    /**
     * Each item pairs the ignoreCache flag with the search text.
     */
    private val searchSubject: PublishSubject<Pair<Boolean, String>>
    private val searchDisposable: Disposable

    init {
        // A value from Data's configs takes priority, and RemoteConfig supplies the value when
        // configs or their field are null.
        autocompleteDelay = Data.getConfigs()?.autocompleteDelayTime ?: RemoteConfig.delaySeven
        searchSubject = PublishSubject.create()
        // delay shifts every item by the same time and drops none, so "abc" and "abcd" typed in
        // quick succession both arrive. The filter runs after the delay and discards text shorter
        // than three characters.
        searchDisposable = searchSubject
            .delay(autocompleteDelay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { pair -> pair.second.length >= 3 }
            .subscribe(
                { pair ->
                    BeAppTracking.trackLocationSearch("location_search", pair.second, focusMode, "p_RH")

                    // focusMode, the session token and the index are read when the delayed item
                    // arrives rather than when the text was typed. If focus changes inside the
                    // delay window, the search is sent for the newly focused field.
                    autocompleteExecutor.startSearch(
                        ignoreCache = pair.first,
                        text = pair.second,
                        target = focusMode.toTarget(),
                        // Distances are from where the customer stands; while that is unknown (0,0) none is sent.
                        compareLat = MyLocation.getLatitude(),
                        compareLng = MyLocation.getLongitude(),
                        sessionSearchId = getFocusSessionToken,
                        sessionSearchInputIndex = getFocusIndex
                    )
                },
                { throwable: Throwable -> throwable.printStackTrace() }
            )
    }

    /**
     * onStopPointFocused calls this after removing a stop point and dismisses the search when it
     * returns false.
     */
    abstract fun isStopPointValid(): Boolean

    fun onViewReady() {
    }

    /**
     * Registering the executors as observers ties their work to this factory's lifecycle.
     */
    override fun setupListeners() {
        lifecycle.addObserver(getAddressExecutor)
        lifecycle.addObserver(autocompleteExecutor)
        lifecycle.addObserver(placeByIdExecutor)
        lifecycle.addObserver(findPoisExecutor)
    }

    /**
     * A missing or non-FocusMode "focus_mode" falls back to PICK_UP. The method returns false
     * without touching rideRequest when "ride_request" is absent.
     */
    override fun onRestoreState(bundle: Bundle?): Boolean {
        val incoming = bundle?.getSerializable("focus_mode") as? FocusMode
        previousFocusMode = incoming ?: FocusMode.PICK_UP
        focusMode = previousFocusMode

        val request = bundle?.getParcelable<RideRequest>("ride_request")

        return if (request != null) {
            rideRequest = request
            true
        } else {
            false
        }
    }

    /**
     * Each cast throws ClassCastException if the listener lacks that interface, and a null
     * listener stays null. Results reach the listener only after this binding has run.
     */
    override fun notifyListenerChanged() {
        searchAdapter.setItemClickListener(listener as OnItemClickListener<SearchResult>?)
        searchAdapter.setSaveLocationListener(listener as SaveLocationOnItemClickListener<SearchResult>?)

        getAddressExecutor.bind(listener as ApiListener?, this)
        autocompleteExecutor.bind(listener as ApiListener?, this)
        placeByIdExecutor.bind(listener as ApiListener?, this)
        findPoisExecutor.bind(listener as ApiListener?, this)
    }

    fun setUpdateEnabled(updateEnabled: Boolean) {
        this.updateEnabled = updateEnabled
    }

    fun isUpdateEnabled(): Boolean {
        return updateEnabled
    }

    /**
     * POI lookups are requested only when the subclass permits stop points.
     */
    fun trackLocation(latLng: LatLng) {
        if (isStopPointAllowed) {
            findPoisExecutor.setRequestLatLng(latLng)
        }
    }

    /**
     * The executor's pending request is cancelled before the new text is queued, and the delayed
     * stream decides when the new search starts.
     */
    fun requestAutocomplete(ignoreCache: Boolean, searchText: String) {
        autocompleteExecutor.cancelPendingRequest()
        searchSubject.onNext(Pair(ignoreCache, searchText))
    }

    /**
     * The focus mode maps to an address target, with STOP_POINT sent as TRANSIT, and the position
     * is also forwarded for a POI lookup.
     */
    fun requestAddressForLocation(latLng: LatLng, isByUser: Boolean) {
        val target = when (focusMode) {
            FocusMode.PICK_UP -> Target.PICK_UP
            FocusMode.DROP_OFF -> Target.DROP_OFF
            FocusMode.STOP_POINT -> Target.TRANSIT
        }
        getAddressExecutor.setAddressParams(latLng, target, UseCase.MAP_SCREEN, isByUser, false, "location_search")
        trackLocation(latLng)
    }

    open val isStopPointAllowed: Boolean get() = true

    fun hasStopPoints() = stopPoints.size() > 0

    fun getStopPointCount() = stopPoints.size()

    fun getStopPointIndex(editText: EditText?): Int = stopPoints.indexOfView(editText)

    fun getFocusMode() = focusMode

    fun getPreviousFocusMode() = previousFocusMode

    fun setFocusMode(focusMode: FocusMode) {
        this.focusMode = focusMode
    }

    /**
     * Inserting before the last slot keeps the drop-off token last. For example, [pick-up,
     * drop-off] becomes [pick-up, new, drop-off].
     */
    fun addSessionToken() {
        sessionTokens.add(sessionTokens.size - 1, UUID.randomUUID().toString())
    }

    /**
     * A stop-point index is shifted by one to skip the pick-up token, so index 0 removes
     * sessionTokens[1]. An index of -1 removes the last token, which leaves the former last stop
     * point's token in the drop-off position.
     */
    fun removeSessionToken(index: Int) {
        val indexToRemove = when (index) {
            -1 -> sessionTokens.lastIndex
            else -> index + 1
        }

        sessionTokens.removeAt(indexToRemove)
    }

    fun isSelectionMade() = hasSelection

    /**
     * These getters read through to rideRequest and therefore need onRestoreState to have
     * succeeded.
     */
    val bookingEnums: BeBookingEnums get() = rideRequest.bookingEnums

    val pickUpLatLng: LatLng? get() = rideRequest.getPickUpLatLng()

    val pickUpSearchResult: SearchResult? get() = rideRequest.getPickUpSearchResult()

    val dropOffSearchResult: SearchResult? get() = rideRequest.getDropOffSearchResult()

    fun getStopPointResult(idx: Int): SearchResult? = stopPoints.getSearchResult(idx)

    /**
     * Stop points are looked up by their EditText, while pick-up and drop-off come from
     * rideRequest.
     */
    fun getFocusedSearchResult(editText: EditText?): SearchResult? {
        return when (focusMode) {
            FocusMode.PICK_UP -> pickUpSearchResult
            FocusMode.DROP_OFF -> dropOffSearchResult
            FocusMode.STOP_POINT -> stopPoints.getSearchResultForView(editText)
        }
    }

    open fun setPickupAddress(searchResult: SearchResult?) {
        rideRequest.setPickupAddress(searchResult)
    }

    fun setDropOffAddress(searchResult: SearchResult?) {
        rideRequest.setDropAddress(searchResult)
    }

    /**
     * This calls add on stopPoints, whereas setStopPointAddress calls update.
     */
    fun updateStopPoint(editText: EditText?, searchResult: SearchResult?) {
        stopPoints.add(editText, searchResult)
    }

    fun setStopPointAddress(editText: EditText?, searchResult: SearchResult?) {
        stopPoints.updateResultForView(editText, searchResult)
    }

    /**
     * An idxView of -1 removes the last stop point and switches focus to drop-off. The removed
     * result is re-selected through the listener, and if that slot held nothing the map-moved path
     * runs instead. Any other index removes the stop point bound to the view.
     */
    fun onStopPointFocused(editText: EditText, idxView: Int) {
        when (idxView) {
            -1 -> {
                val removed = stopPoints.removeAt(stopPoints.size() - 1)
                focusMode = FocusMode.DROP_OFF
                if (removed != null) {
                    listener?.selectSearchResult(removed, true)
                } else {
                    listener?.onMapMoved()
                }
            }
            else -> {
                stopPoints.removeByView(editText)
                if (!isStopPointValid()) {
                    listener?.onSearchDismissed()
                }
            }
        }
    }

    /**
     * SELECT_ON_MAP settles the current location. Entries without an address trigger a listener
     * callback chosen by type and stop there, without tracking.
     */
    fun onSearchResultClicked(idx: Int, item: SearchResult) {
        when (item.type) {
            SearchResult.Type.SELECT_ON_MAP -> listener?.onLocationSettled()
            else -> {
                if (item.address == null) {
                    when (item.type) {
                        SearchResult.Type.HOME -> listener?.onLocationCleared()
                        SearchResult.Type.WORK -> listener?.onSearchFocused()
                        SearchResult.Type.ADD_ADDRESS -> listener?.onSearchCleared()
                        else -> {}
                    }
                    return
                }

                BeAppTracking.trackDropOffSuggestionSelected(focusMode, idx, item)
                // A place id that is blank after trimming, such as "  ", skips the lookup and
                // passes the item directly to selectSearchResult.
                if (item.placeId?.trim()?.isNotEmpty() == true) {
                    placeByIdExecutor.setPlaceParams(item.placeId.orEmpty(), focusMode.toTarget(), getFocusSessionToken, getFocusIndex)
                } else {
                    listener?.selectSearchResult(item, true)
                }
            }
        }
    }

    /**
     * For a stop point, the view's entry is nulled and rideRequest.stopPoints is rebuilt from the
     * entries that still hold a result. The cleared entry is therefore left out of the request.
     */
    fun clearFocusedAddress(focusMode: FocusMode, editText: EditText?) {
        when (focusMode) {
            FocusMode.PICK_UP -> setPickupAddress(null)
            FocusMode.DROP_OFF -> setDropOffAddress(null)
            FocusMode.STOP_POINT -> {
                stopPoints.updateResultForView(editText, null)
                rideRequest.stopPoints.clear()

                if (stopPoints.size() > 0) {
                    for (idx in 0 until stopPoints.size()) {
                        stopPoints.getSearchResult(idx)?.let { item ->
                            rideRequest.stopPoints.add(StopPoint(item))
                        }
                    }
                }
            }
        }
    }

    /**
     * Every stopPoints entry is nulled and the request's stop-point list is emptied.
     */
    fun clearStopPoints() {
        for (idx in 0..stopPoints.size()) {
            stopPoints.setSearchResult(idx, null)
        }
        rideRequest.stopPoints.clear()
    }

    /**
     * The listener learns whether the list is empty before the adapter redraws with the current
     * focus mode.
     */
    fun setSearchResults(searchResults: MutableList<SearchResult>) {
        listener?.onSearchTextEmptyChanged(!searchResults.isNotEmptyList())
        searchAdapter.updateItems(focusMode, searchResults)
    }

    /**
     * A marker matches a POI only by exact position equality. Every match is tracked with its
     * 1-based position in pois and snapped to, so duplicate positions trigger several snaps.
     */
    fun onMarkerClicked(marker: Marker, screenName: String = "map") {
        pois.forEachIndexed { index, poi ->
            if (marker.position == poi.getLatLng()) {
                BeAppTracking.trackPoiSelect(
                    screenName,
                    poi,
                    "icon_poi",
                    (index + 1).toString(),
                    poi.getContentDisplay()
                )
                listener?.snapToPOI(poi)
            }
        }
    }

    /**
     * A null marker adds nothing to either list, which keeps the two lists paired. The tag uses 0
     * for a missing latitude or longitude.
     */
    fun addPoiMarker(marker: Marker?, poi: PointOfInterest) {
        marker?.let {
            markers.add(index = markers.size, element = it)
            pois.add(poi)
            it.tag = "${poi.lat ?: 0}-${poi.long ?: 0}"
        }
    }

    /**
     * Out-of-range indices return null and change nothing. The marker is taken out of the lists
     * but not off the map, so that is left to the caller.
     */
    fun removeMarkerAt(index: Int): Marker? {
        val marker: Marker? = if (index in 0..<markers.size) {
            pois.removeAt(index = index)
            markers.removeAt(index = index)
        } else {
            null
        }
        return marker
    }

    /**
     * Out-of-range indices are ignored, and the copies in poiMarkers keep their old position and
     * title.
     */
    fun updatePoiMarker(index: Int, poi: PointOfInterest) {
        if (index in 0..<markers.size) {
            markers[index].position = poi.getLatLng()
            markers[index].title = poi.getContentDisplay()
            pois[index] = poi
        }
    }

    fun getMarkerCount() = markers.size

    /**
     * Markers are removed from the map before the lists are emptied, and pois is cleared with them
     * so indices stay paired.
     */
    fun clearMarkers() {
        markers.forEach { it.remove() }
        markers.clear()

        poiMarkers.forEach { it.remove() }
        poiMarkers.clear()
        pois.clear()
    }

    /**
     * Only the copies are removed, and markers and pois are kept so that syncPoiMarkers can redraw
     * them.
     */
    fun clearPoiMarkers() {
        poiMarkers.forEach { it.remove() }
        poiMarkers.clear()
    }

    /**
     * The icon is centred on the point, and a z-index of 2 draws it above markers with a lower
     * z-index.
     */
    fun buildPoiMarkerOptions(item: PointOfInterest): MarkerOptions {
        val options = MarkerOptions().apply {
            title(item.getContentDisplay())
            snippet("")
            position(item.getLatLng())
            anchor(0.5F, 0.5F)
            zIndex(2.0F)
            val poiMarkerBitmap = CustomMapMarkerCreator.copyDrawableBitmap(context, R.drawable.ic_poi)
            icon(BitmapDescriptorFactory.fromBitmap(poiMarkerBitmap))
        }
        return options
    }

    /**
     * Copies are drawn only when the counts differ, and they are appended to whatever poiMarkers
     * already holds, so calling clearPoiMarkers first keeps the counts equal.
     */
    fun syncPoiMarkers() {
        if (Utils.isNotEmpty(markers) && poiMarkers.size != markers.size) {
            markers.forEach { marker ->
                val poiMarker = listener?.addMarker(marker.position, marker.title ?: "")
                poiMarker?.let { poiMarkers.add(it) }
            }
        }
    }

    /**
     * Disposing stops delayed search items from reaching the executors after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchDisposable.dispose()
        stopPoints.clear()
    }
}
