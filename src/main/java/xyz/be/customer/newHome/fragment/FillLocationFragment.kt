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

    protected lateinit var binding: FragmentSearchBinding

    /** Set when a result is being picked for saving; the next loaded place ends the screen. */
    protected var isSaveLocationPending = false

    /** Whether the Next button shows once the inputs are filled. */
    protected var showNextButton = true

    protected val inputLocation: beInputLocation
        get() = binding.inputLocation

    protected val inputLocationWidget: beInputLocation
        get() = binding.inputLocation

    protected val dragLayout: DragLayout
        get() = binding.dragLayout

    protected val topBar: TopActionBar
        get() = binding.topBarMain

    protected val myLocationButton: beImageView
        get() = binding.btnMyLocation

    @get:JvmName("hostActivityOf")
    protected val hostActivity: FragmentActivity?
        get() = getHostActivity()

    fun requireFactory(): F = factory

    /** Styles the inputs for the screen once the factory is bound. */
    abstract fun initSubclassViews()

    /** Shows the screen title for the focused input. */
    open fun applyFocusMode(focusMode: FocusMode) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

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

    override fun getContainerId(): Int = R.id.fltMap

    override fun getContentView(): View? = view

    override fun onFactoryBound() {
        binding.rcvSearch.adapter = factory.searchAdapter
        initSubclassViews()
        applyFocusMode(factory.getFocusMode())
    }

    override fun onFactoryAttached() {
        factory.onViewReady()
    }

    override fun onRetry(code: Int, tag: String) {
        factory.retryPending()
    }

    override fun onCancel2(code: Int, tag: String) {
        activity?.onBackPressed()
    }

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

    override fun onCameraIdle(isByUser: Boolean) {
        if (isByUser && isFactoryInitialized() && factory.isUpdateEnabled()) {
            getMapFragment()?.cameraTarget?.let { factory.requestAddressForLocation(it, true) }
        }
    }

    override fun addMarker(latLng: LatLng, title: String?): Marker =
        getMapFragment()?.addMarker(MarkerOptions().position(latLng).title(title))
            ?: throw IllegalStateException("The map is not ready")

    override fun snapToPOI(poi: PointOfInterest, zoom: Float?) {
        getMapFragment()?.moveCamera(true, poi.getLatLng(), zoom)
        selectSearchResult(poi.convertToSearchResult(), false)
    }

    override fun onMapMoved() {
        dragLayout.close()
    }

    // Inputs

    override fun onFocusChanged(text: String, focusMode: FocusMode, isClicked: Boolean) {
        if (!isFactoryInitialized()) return
        factory.setFocusMode(focusMode)
        applyFocusMode(focusMode)
        if (isClicked) dragLayout.open()
        factory.requestAutocomplete(false, text)
    }

    override fun onTextChanged(text: String) {
        if (isFactoryInitialized()) factory.requestAutocomplete(false, text)
    }

    override fun onClear(focusMode: FocusMode, editText: EditText) {
        if (isFactoryInitialized()) factory.clearFocusedAddress(focusMode, editText)
    }

    override fun onStopPointSearch(editTextSearch: EditText, searchResult: SearchResult?, isTouch: Boolean) {
        if (!isFactoryInitialized()) return
        factory.updateStopPoint(editTextSearch, searchResult)
        factory.onStopPointFocused(editTextSearch, factory.getStopPointIndex(editTextSearch))
    }

    override fun onStopPointRemoved(editText: EditText, idxView: Int) {
        if (!isFactoryInitialized()) return
        factory.removeSessionToken(idxView)
    }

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

    override fun onLocationSettled() {
        dragLayout.close()
    }

    override fun onSearchFocused() {
        dragLayout.open()
    }

    override fun onSearchCleared() {
        inputLocation.setAddress("", factory.getFocusMode())
    }

    override fun onLocationCleared() {
        factory.clearFocusedAddress(factory.getFocusMode(), null)
    }

    override fun onSearchTextEmptyChanged(isEmpty: Boolean) {
        binding.tvNoResult.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun onSearchDismissed() {
        dragLayout.close()
        onSearchDismissed2()
    }

    /** Called after the result list is dismissed to choose on the map. */
    open fun onSearchDismissed2() {}

    // Results

    override fun showSearchResults(lstSearchResult: List<*>) {
        factory.setSearchResults(lstSearchResult.filterIsInstance<SearchResult>().toMutableList())
    }

    override fun clearSuggestions() {
        factory.setSearchResults(mutableListOf())
    }

    override fun showPOIs(lstPOIs: List<*>) {
        factory.clearPoiMarkers()
        lstPOIs.filterIsInstance<PointOfInterest>().forEach { poi ->
            factory.addPoiMarker(getMapFragment()?.addMarker(factory.buildPoiMarkerOptions(poi)), poi)
        }
    }

    override fun onItemClick(idx: Int, data: Any?) {
        (data as? SearchResult)?.let { onSearchItemClick(idx, it) }
    }

    /** A tapped result in the list. */
    open fun onSearchItemClick(idx: Int, data: SearchResult) {
        factory.onSearchResultClicked(idx, data)
    }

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

    override fun onAddressFound(searchResult: SearchResult) {
        selectSearchResult(searchResult, false)
    }

    override fun onAddressNotFound() {}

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

    override fun onDragProgress(alpha: Float) {
        binding.markerPin.alpha = 1f - alpha
    }

    override fun onDragStarted() {}

    override fun onDragFinished() {}

    override fun onDrawerToggled(isOpening: Boolean) {
        if (!isOpening) inputLocation.clearFocusFor(factory.getFocusMode())
    }
}
