/*
 * Base of the older search screens (SearchFragment, ChangePickUpFragment): a map under a drag
 * layout that holds the pickup / drop-off / stop inputs and the result list. It inflates
 * fragment_search, adds the map, binds the FillLocationFactory and answers the factory's and the
 * executors' callbacks: autocomplete results fill the list, a tapped result or a settled map
 * position fills the focused input, POIs become markers, and Next asks the factory to build the
 * ride request. Subclasses pick the factory and listener types, style the inputs in
 * initSubclassViews and the title in applyFocusMode, and may override any callback.
 */
package xyz.be.customer.newHome.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import xyz.be.core.data.models.PointOfInterest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentSearchBinding
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.factory.FillLocationFactory
import xyz.be.customer.newHome.interfaces.FillLocationListener
import xyz.be.customer.v3.views.DragLayout
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.beImageView
import xyz.be.customer.v3.widgets.beInputLocation.beInputLocation

abstract class FillLocationFragment<L : FillLocationListener, F : FillLocationFactory<L>> :
    BaseMapFragment<L, F>(), FillLocationListener {

    /** The screen's views (fragment_search), inflated in onCreateView. */
    protected lateinit var binding: FragmentSearchBinding

    /** Set when a result is being picked for saving; the next loaded place ends the screen. */
    protected var isSaveLocationPending = false

    /** Whether the Next button shows once the inputs are filled. */
    protected var showNextButton = true

    /** The pick-up, drop-off and stop inputs. */
    protected val inputLocation: beInputLocation
        get() = binding.inputLocation

    /** The same inputs, under the name some subclasses use. */
    protected val inputLocationWidget: beInputLocation
        get() = binding.inputLocation

    /** The layout dragged over the map that holds the inputs and the results. */
    protected val dragLayout: DragLayout
        get() = binding.dragLayout

    /** The screen's top bar. */
    protected val topBar: TopActionBar
        get() = binding.topBarMain

    /** The button that moves the map to the user's location. */
    protected val myLocationButton: beImageView
        get() = binding.btnMyLocation

    /** The activity that hosts the screen, as the base map fragment holds it. */
    @get:JvmName("hostActivityOf")
    protected val hostActivity: FragmentActivity?
        get() = getHostActivity()

    /** The bound factory, for callers outside the screen. */
    fun requireFactory(): F = factory

    /** Styles the inputs for the screen once the factory is bound. */
    abstract fun initSubclassViews()

    /** Shows the screen title for the focused input. */
    open fun applyFocusMode(focusMode: FocusMode) {}

    /** Inflates fragment_search. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /** Wires the inputs' and drag layout's listeners and Next, adds the map and binds the factory. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dragLayout.dragListener = this
        inputLocation.onFocusChangeListener = this
        inputLocation.onTextChangeListener = this
        inputLocation.onClearListener = this
        inputLocation.setStopPointSearchListener(this)
        topBar.setBackEnabled(true)
        binding.btnNext.setOnClickListener { if (isFactoryInitialized()) factory.isStopPointValid() }
        addMapFragment()
        initFactory()
    }

    /** The map goes in fltMap. */
    override fun getContainerId(): Int = R.id.fltMap

    /** The screen's root view. */
    override fun getContentView(): View? = view

    /** Gives the list its adapter, styles the inputs and shows the focused input's title. */
    override fun onFactoryBound() {
        binding.rcvSearch.adapter = factory.searchAdapter
        initSubclassViews()
        applyFocusMode(factory.getFocusMode())
    }

    /** Lets the factory start its work once the views are ready. */
    override fun onFactoryAttached() {
        factory.onViewReady()
    }

    /** Retries the factory's pending request after an error dialog. */
    override fun onRetry(code: Int, tag: String) {
        factory.retryPending()
    }

    /** Leaves the screen when an error dialog is cancelled. */
    override fun onCancel(code: Int, tag: String) {
        activity?.onBackPressed()
    }

    /** Drops the list's adapter when the views go. */
    override fun releaseViews() {
        if (::binding.isInitialized) binding.rcvSearch.adapter = null
    }

    /** Ends the screen with the chosen place as its result. */
    protected fun finishWithSearchResult(searchResult: SearchResult) {
        activity?.let {
            it.setResult(Activity.RESULT_OK, Intent().putExtra("search_result", searchResult))
            it.finish()
        }
    }

    // Map

    /** Looks up the address under the map's centre once the user has moved the map. */
    override fun onCameraIdle(isByUser: Boolean) {
        if (isByUser && isFactoryInitialized() && factory.isUpdateEnabled()) {
            getMapFragment()?.cameraTarget?.let { factory.requestAddressForLocation(it, true) }
        }
    }

    /** Puts a marker at [latLng] on the map. */
    override fun addMarker(latLng: LatLng, title: String?): Marker =
        getMapFragment()?.addMarker(MarkerOptions().position(latLng).title(title))
            ?: throw IllegalStateException("The map is not ready")

    /** Moves the map to [poi] and fills the focused input with it. */
    override fun snapToPOI(poi: PointOfInterest, zoom: Float?) {
        getMapFragment()?.moveCamera(true, poi.getLatLng(), zoom)
        selectSearchResult(poi.convertToSearchResult(), false)
    }

    /** Closes the drag layout while the map moves. */
    override fun onMapMoved() {
        dragLayout.close()
    }

    // Inputs

    /** Follows the focused input: its title, the drag layout and its autocomplete. */
    override fun onFocusChanged(text: String, focusMode: FocusMode, isClicked: Boolean) {
        if (!isFactoryInitialized()) return
        factory.setFocusMode(focusMode)
        applyFocusMode(focusMode)
        if (isClicked) dragLayout.open()
        factory.requestAutocomplete(false, text)
    }

    /** Asks for suggestions for the typed text. */
    override fun onTextChanged(text: String) {
        if (isFactoryInitialized()) factory.requestAutocomplete(false, text)
    }

    /** Clears the address of the input whose clear button was tapped. */
    override fun onClear(focusMode: FocusMode, editText: EditText) {
        if (isFactoryInitialized()) factory.clearFocusedAddress(focusMode, editText)
    }

    /** Takes a stop input into focus with its place. */
    override fun onStopPointSearch(editTextSearch: EditText, searchResult: SearchResult?, isTouch: Boolean) {
        if (!isFactoryInitialized()) return
        factory.updateStopPoint(editTextSearch, searchResult)
        factory.onStopPointFocused(editTextSearch, factory.getStopPointIndex(editTextSearch))
    }

    /** Drops a removed stop's search session. */
    override fun onStopPointRemoved(editText: EditText, idxView: Int) {
        if (!isFactoryInitialized()) return
        factory.removeSessionToken(idxView)
    }

    /** Fills the focused input with [searchResult], moves on if asked, and shows Next once both ends are set. */
    override fun selectSearchResult(searchResult: SearchResult?, isFindNextFocus: Boolean) {
        if (!isFactoryInitialized()) return
        when (factory.getFocusMode()) {
            FocusMode.PICK_UP -> factory.setPickupAddress(searchResult)
            FocusMode.DROP_OFF -> factory.setDropOffAddress(searchResult)
            FocusMode.STOP_POINT -> factory.setStopPointAddress(null, searchResult)
        }
        inputLocation.setAddress(searchResult?.address, factory.getFocusMode())
        if (isFindNextFocus) {
            val next = inputLocation.nextFocus(factory.getFocusMode())
            factory.setFocusMode(next)
            applyFocusMode(next)
        }
        binding.btnNext.visibility =
            if (showNextButton && factory.pickUpSearchResult != null && factory.dropOffSearchResult != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /** Closes the drag layout once a place is settled. */
    override fun onLocationSettled() {
        dragLayout.close()
    }

    /** Opens the drag layout for the search. */
    override fun onSearchFocused() {
        dragLayout.open()
    }

    /** Empties the focused input. */
    override fun onSearchCleared() {
        inputLocation.setAddress("", factory.getFocusMode())
    }

    /** Clears the focused input's address. */
    override fun onLocationCleared() {
        factory.clearFocusedAddress(factory.getFocusMode(), null)
    }

    /** Shows the no-result text while the list is empty. */
    override fun onSearchTextEmptyChanged(isEmpty: Boolean) {
        binding.tvNoResult.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /** Closes the drag layout to choose on the map. */
    override fun onSearchDismissed() {
        dragLayout.close()
        afterSearchDismissed()
    }

    /** Called after the result list is dismissed to choose on the map. */
    open fun afterSearchDismissed() {}

    // Results

    /** Puts the found places in the list. */
    override fun showSearchResults(lstSearchResult: List<*>) {
        factory.setSearchResults(lstSearchResult.filterIsInstance<SearchResult>().toMutableList())
    }

    /** Empties the list. */
    override fun clearSuggestions() {
        factory.setSearchResults(mutableListOf())
    }

    /** Replaces the markers of the points of interest. */
    override fun showPOIs(lstPOIs: List<*>) {
        factory.clearPoiMarkers()
        lstPOIs.filterIsInstance<PointOfInterest>().forEach { poi ->
            factory.addPoiMarker(getMapFragment()?.addMarker(factory.buildPoiMarkerOptions(poi)), poi)
        }
    }

    /** Hands a tapped place on to onSearchItemClick. */
    override fun onItemClick(idx: Int, data: Any?) {
        (data as? SearchResult)?.let { onSearchItemClick(idx, it) }
    }

    /** A tapped result in the list. */
    open fun onSearchItemClick(idx: Int, data: SearchResult) {
        factory.onSearchResultClicked(idx, data)
    }

    /** Hands a tapped place on to the save listener. */
    override fun onSaveLocationClick(idx: Int, data: Any?) {
        (data as? SearchResult)?.let { onSaveLocationClick(idx, it) }
    }

    /** A tap on a result's row, told to the save listener beside onItemClick; nothing more here. */
    open fun onSaveLocationClick(idx: Int, data: SearchResult) {}

    /** The bookmark icon of a result: the place is loaded and then returned to the caller. */
    override fun onSaveLocationRemove(idx: Int, data: Any?) {
        val searchResult = data as? SearchResult ?: return
        isSaveLocationPending = true
        factory.onSearchResultClicked(idx, searchResult)
    }

    /** Fills the focused input with the address found under the map. */
    override fun onAddressFound(searchResult: SearchResult) {
        selectSearchResult(searchResult, false)
    }

    /** Nothing changes when no address is found. */
    override fun onAddressNotFound() {}

    /** Ends the screen with a place being saved, else fills the input with it and moves the map there. */
    override fun onPlaceLoaded(searchResult: SearchResult) {
        if (isSaveLocationPending) {
            isSaveLocationPending = false
            finishWithSearchResult(searchResult)
            return
        }
        selectSearchResult(searchResult, true)
        getMapFragment()?.moveCamera(true, LatLng(searchResult.latitude, searchResult.longitude))
    }

    // Drag layout

    /** Fades the map pin while the layout is dragged open. */
    override fun onDragProgress(alpha: Float) {
        binding.markerPin.alpha = 1f - alpha
    }

    /** Nothing to do when a drag starts. */
    override fun onDragStarted() {}

    /** Nothing to do when a drag ends. */
    override fun onDragFinished() {}

    /** Clears the focused input's focus when the layout closes. */
    override fun onDrawerToggled(isOpening: Boolean) {
        if (!isOpening) inputLocation.clearFocusFor(factory.getFocusMode())
    }
}
