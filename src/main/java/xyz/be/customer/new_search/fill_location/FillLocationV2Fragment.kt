/*
 * Base screen for typing and picking trip locations. It links a BeInputLocationV2 widget (pick-up,
 * drop-off and stop-point fields), a results RecyclerView and a toolbar to the factory. The
 * factory holds the chosen addresses, the search adapter and the current focus mode, and a
 * FillLocationViewModel supplies current-location and direction-guide data. Widget text and focus
 * events go to the factory, which reports back through the listener callbacks here, and those
 * write names back into the widget. Map, save-location, address-picker, guide and payment screens
 * are opened for a result, and onActivityResult routes each request code back into the factory
 * once it is initialized.
 */
package xyz.be.customer.new_search.fill_location

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEvent
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.BeAddress
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.Provider
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentSearchV2Binding
import xyz.be.customer.newHome.api.AutocompleteExecutor
import xyz.be.customer.newHome.base.BaseFragment
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.model.ErrorData
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.customer.new_search.search_pickup_dropoff.ChangePickUpDropOffFragment
import xyz.be.customer.new_search.search_pickup_dropoff.PickUpDropOffFragment
import xyz.be.customer.new_search.select_location.SelectLocationFragment
import xyz.be.customer.new_search.view.BeInputLocationV2
import xyz.be.customer.new_search.view.SearchToolbar
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.select_on_map.activity.SelectOnMapActivity
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.transport.presentation.ultis.SearchInputFocusMode
import xyz.be.transport.presentation.ultis.SearchScreenSource
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation

/**
 * Subclasses pick the listener and factory types, supply focusInitialField, and may override
 * serviceGroupId, screenName, screenTitle and onPlaceIdChanged. Several branches below also test
 * the concrete subclass type to decide whether to fetch direction guides or record journey entry
 * points.
 */
abstract class FillLocationV2Fragment<L : FillLocationV2Listener, F : FillLocationV2Factory<L>> :
    BaseFragment<L, F>(), FillLocationV2Listener {
    /**
     * Assigned in onCreateView; every view getter below reads it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var binding: FragmentSearchV2Binding
    private val navigator: AppNavigator by inject()
    private val viewModel: FillLocationViewModel by viewModel()
    private val locationProvider: AppLocationProvider by inject()
    /**
     * Set when a result row's save action is used and consumed by the next
     * onSearchResultItemClicked that asks for the next focus, which then opens the map address
     * picker instead of filling a field.
     */
    private var awaitingSaveResult: Boolean = false

    /**
     * The screen_view event is wrapped in Once and started from onResume through take(); the
     * null-safe invoke there skips it whenever take() yields null.
     */
    private val onceScreenView = Once {
        BeAppTracking.getTracker(0)?.track(
            "screen_view",
            mapOf("screen_name" to searchHint)
        )
    }

    private val toolbar: SearchToolbar
        get() = binding.toolbar
    private val noResultText: TextView
        get() = binding.noResultText
    private val chooseOnMapLayout: LinearLayout
        get() = binding.chooseOnMapLayout
    private val inputKeywordLayout: LinearLayout
        get() = binding.inputKeywordLayout
    private val noResultLayout: LinearLayout
        get() = binding.noResultLayout
    private val searchResults: RecyclerView
        get() = binding.searchResults

    /**
     * Default -1 only matters for SelectLocationFragment, whose searchHint embeds it.
     */
    protected open val serviceGroupId: Int
        get() = -1
    /**
     * The empty default matches none of the names in onAutocompleteStart, so it maps to
     * SearchScreenSource.PICK_UP_DROP_OFF_SCREEN.
     */
    protected open val screenName: String
        get() = ""
    /**
     * Falls back to an empty title when the fragment is not attached to a context.
     */
    protected open val screenTitle: String
        get() = context?.getString(R.string.search_tool_bar_default_title) ?: ""

    protected val inputLocation: BeInputLocationV2
        get() = binding.inputLocation

    protected fun inputLocationView() = inputLocation

    /**
     * Used as screen_name in every tracking event here. For example, a SelectLocationFragment with
     * serviceGroupId 5 reports "location_search_dynamic_screen_5", and every other subclass
     * reports "location_search".
     */
    override val searchHint: String
        get() {
            return if (this is SelectLocationFragment) {
                "location_search_dynamic_screen_${this.serviceGroupId}"
            } else "location_search"
        }

    /**
     * Puts the factory into editing mode and reads "key_save_address_label" from the arguments
     * into searchSource. openMapAddressPicker later sends searchSource as the label while editing,
     * and onActivityResult code 118 finishes the activity instead of reloading.
     */
    protected fun initSearchInput() {
        factory.isEditing = true
        factory.resetAutocomplete()
        arguments?.getString("key_save_address_label", "")?.let { factory.searchSource = it }
    }

    private fun scrollToTop() {
        searchResults.smoothScrollToPosition(0)
    }

    /**
     * Opens payment methods with request code 120; when that returns, onActivityResult cancels the
     * factory's recommend fetch.
     */
    override fun onLocationCleared() {
        activity?.let { navigator.toPaymentMethods(it, 120) }
        BeAppTracking.trackEvent(
            "select", mapOf(
                "screen_name" to searchHint,
                "component_id" to "access_saved_location"
            )
        )
    }

    /**
     * Scrolls first so the replaced list is shown from its first row, and flags the rows as real
     * results rather than suggestions.
     */
    override fun showSearchResults(lstSearchResult: List<*>) {
        @Suppress("UNCHECKED_CAST")
        lstSearchResult as List<SearchResult>
        scrollToTop()
        factory.setSearchResults(lstSearchResult, isSuggestion = false)
    }

    /**
     * A null searchResult falls back to the factory's drop-off result, so the stop-point field is
     * bound to the drop-off. onRecentItemsCleared then clears the drop-off and moves focus. A
     * stop-point session is added in every case.
     */
    override fun onStopPointSearch(editTextSearch: EditText, searchResult: SearchResult?) {
        Utils.hideKeyboard(activity)
        val targetResult = searchResult ?: factory.dropOffSearchResult
        factory.bindStopPointView(
            editTextSearch,
            searchResult ?: factory.dropOffSearchResult
        )
        targetResult?.let {
            val addr = BeAddress(
                context?.let { ctx -> it.getNameForText(ctx) } ?: "",
                it.address ?: ""
            )
            inputLocation.setAddress(addr.labelName, FocusMode.STOP_POINT)
        }
        if (searchResult == null) onRecentItemsCleared()
        factory.addStopPointSession()
    }

    override fun onItemClick(idx: Int, data: Any?) {
        data as SearchResult
        factory.onResultClicked(data, true)
    }

    /**
     * The flag is raised before onResultClicked so that, if the factory routes the row back
     * through onSearchResultItemClicked with isFindNextFocus true, the map address picker opens.
     * The event differs by row type: saved rows report editing, others report saving a new
     * location.
     */
    override fun onSaveLocationRemove(idx: Int, data: Any?) {
        data as SearchResult
        awaitingSaveResult = true
        factory.onResultClicked(data, false)
        if (data.type == SearchResult.Type.SAVED) {
            BeAppTracking.trackEvent(
                "select",
                mapOf(
                    "screen_name" to searchHint,
                    "component_id" to "access_to_edit_saved_location"
                )
            )
        } else {
            BeAppTracking.trackEvent(
                "select",
                mapOf(
                    "screen_name" to searchHint,
                    "component_id" to "save_search_result_location"
                )
            )
        }
    }

    /**
     * Despite its name, this handler only records tracking for the row; it does not select or save
     * anything.
     */
    override fun onSaveLocationClick(idx: Int, data: Any?) {
        data as SearchResult
        trackSearchResultClick(data, idx)
    }

    /**
     * Hook called from onCreateView; empty by default.
     */
    protected open fun onPlaceIdChanged() {

    }

    /**
     * Drops the dialog, rather than queuing it, when the activity is finishing or destroyed or the
     * fragment manager has saved state or is destroyed.
     */
    private fun showDialogSafely(dialog: BeDialog) {
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val fm = parentFragmentManager
        if (fm.isStateSaved || fm.isDestroyed) return
        dialog.show(fm, "BeDialog")
    }

    /**
     * Autocomplete failures restore the clear icon in place of the spinner on the focused field.
     * The loading indicator is dismissed only when no executions remain. A dialog appears only
     * when asked for and the message is non-empty; a blank title selects the subtitle-only layout,
     * e.g. title "" with message "X" gives SUBTITLE_ACTION.
     */
    override fun onExecutorError(
        executingNumber: Int, isShowErrorDialog: Boolean, isRetry: Boolean,
        errorData: ErrorData, tag: String
    ) {
        if (tag == AutocompleteExecutor::class.java.name) {
            inputLocation.setProgressVisibility(View.GONE, factory.focusMode)
            inputLocation.setClearIconVisibility(View.VISIBLE, factory.focusMode)
        }
        if (executingNumber == 0) dismissLoading()
        if (!isShowErrorDialog) return

        val title = errorData.title
        val message = errorData.message
        if (message.isEmpty()) return

        BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = if (title.isNotEmpty()) DialogType.TITLE_ACTION else DialogType.SUBTITLE_ACTION,
                    title = title,
                    subtitle = message,
                    primaryButtonLabel = context?.getString(R.string.ok_string).orEmpty(),
                    isCancelable = false,
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
            }
            .let(::showDialogSafely)
    }

    /**
     * Does nothing without an attached activity or a pick-up coordinate. The guide opens with
     * request code 14001, whose OK result refocuses pick-up and fetches the returned place_id.
     */
    override fun onGuideClick(placeIdForTracking: String) {
        val activity = activity ?: return
        val pickUpLatLng: LatLng = factory.rideRequest.getPickUpLatLng() ?: return
        navigator.toLocationGuide(
            activity,
            LocationGuideUseCase.PICK_UP.value,
            pickUpLatLng.latitude,
            pickUpLatLng.longitude,
            false,
            14001
        )
        AirportGuideTracking.trackLocationSearchSelect(placeIdForTracking)
        TransJourneyTracker.remember("location_search", TransEntryPoint.TRANSPORT_GUIDE)
    }

    override fun onRetry(code: Int, tag: String) {
    }

    override fun onCancel(code: Int, tag: String) {
    }

    abstract fun focusInitialField()

    /**
     * Runs the wiring only while a context is available, since the swap and drag handlers below
     * need it to render place names.
     */
    override fun onFactoryBound() {
        val ctx = context ?: return
        toolbar.setOnBackClick {
            closeScreen()
        }
        toolbar.setOnActionLinkClick {
            onAutocompleteStart()
        }
        inputLocation.apply {
            onFocusChangeListener = this@FillLocationV2Fragment
            onTextChangeListener = this@FillLocationV2Fragment
            onClearListener = this@FillLocationV2Fragment
            stopPointSearchListener = this@FillLocationV2Fragment
        }
        // The swap happens in the factory first, so targetPickUp is already the former drop-off.
        // The direction guide is fetched for that point, or for 0.0, 0.0 when it is null, and the
        // widget is then redrawn from the factory's swapped values.
        inputLocation.onSwitchResultListener = {
            BeAppTracking.trackEvent(
                "select", hashMapOf(
                    "screen_name" to searchHint,
                    "component_id" to "swap_single_stop"
                )
            )
            factory.swapPickUpAndDropOff()
            val targetPickUp = factory.pickUpSearchResult
            if (this@FillLocationV2Fragment is PickUpDropOffFragment) {
                viewModel.fetchDirectionGuide(
                    targetPickUp?.latitude ?: 0.0,
                    targetPickUp?.longitude ?: 0.0
                )
            }
            inputLocation.setPickUpAndDropOff(
                factory.pickUpSearchResult?.getNameForText(ctx) ?: "",
                factory.dropOffSearchResult?.getNameForText(ctx) ?: ""
            )
            factory.hasPendingStopPoint()
        }
        inputLocation.onAddStopPointClickListener = {
            BeAppTracking.trackEvent(
                "select", hashMapOf(
                    "screen_name" to searchHint,
                    "component_id" to "add_stop_point"
                )
            )
        }
        // moveStopPoint runs before the names are read, so both labels come from the factory's
        // order after the move.
        inputLocation.onDragResultListener = { sim, crd ->
            factory.moveStopPoint(sim, crd)
            val stopPointSize = factory.stopPointSize
            // Index 0 is the pick up row, stopPointSize + 1 the drop off row, the rest are stop points
            val simItem: String
            val crdItem: String
            if (sim == 0) {
                simItem = factory.pickUpSearchResult?.getNameForText(ctx) ?: ""
                crdItem = factory.getStopPointResult(crd - 1)?.getNameForText(ctx) ?: ""
            } else if (sim == stopPointSize + 1) {
                simItem = factory.dropOffSearchResult?.getNameForText(ctx) ?: ""
                crdItem = factory.getStopPointResult(crd - 1)?.getNameForText(ctx) ?: ""
            } else if (crd == 0) {
                simItem = factory.getStopPointResult(sim - 1)?.getNameForText(ctx) ?: ""
                crdItem = factory.pickUpSearchResult?.getNameForText(ctx) ?: ""
            } else if (crd == stopPointSize + 1) {
                simItem = factory.getStopPointResult(sim - 1)?.getNameForText(ctx) ?: ""
                crdItem = factory.dropOffSearchResult?.getNameForText(ctx) ?: ""
            } else {
                simItem = factory.getStopPointResult(sim - 1)?.getNameForText(ctx) ?: ""
                crdItem = factory.getStopPointResult(crd - 1)?.getNameForText(ctx) ?: ""
            }
            inputLocation.swapAddresses(sim, crd, simItem, crdItem)
        }
        inputLocation.onDragResultCompleted = {
            factory.hasPendingStopPoint()
        }

        chooseOnMapLayout.setOnClickListener { onAutocompleteStart() }
        inputKeywordLayout.setOnClickListener {
            inputLocation.clearFocusFor(factory.focusMode)
        }
        // The non-null assertion means a null value posted to searchResults would throw here.
        viewModel.searchResults.observe(viewLifecycleOwner) { searchResult ->
            factory.setMyLocation(searchResult!!)
        }
        // A guide is shown only when haveLocationGuide is set and both title and subtitle are
        // non-empty. The list is rebuilt afterwards so the guide row appears or disappears.
        viewModel.locationGuide.observeEvent(viewLifecycleOwner) { locationGuide ->
            val haveLocationGuide =
                locationGuide.haveLocationGuide
            val title = locationGuide.title
            val subTitle = locationGuide.subTitle
            factory.setLocationGuide(
                value = haveLocationGuide && title.isNotEmpty() && subTitle.isNotEmpty(),
                title = title,
                subTitle = subTitle,
                placeIdForTracking = locationGuide.placeIdForTracking
            )
            factory.updateSearchList()
        }
    }

    /**
     * Mirrors the autocomplete branch of onError so the spinner is replaced by the clear icon on
     * success too, then lets the base class handle the count.
     */
    override fun onSuccess(executingNumber: Int, tag: String) {
        if (tag == AutocompleteExecutor::class.java.name) {
            inputLocation.setProgressVisibility(View.GONE, factory.focusMode)
            inputLocation.setClearIconVisibility(View.VISIBLE, factory.focusMode)
        }
        super.onSuccess(executingNumber, tag)
    }

    override fun onSavedAddressesLoaded() {
        factory.updateSearchList()
    }

    /**
     * Needs an activity both for the layout manager and to render names. Existing pick-up and
     * drop-off results are written into their fields, and ChangePickUpDropOffFragment also loads
     * the direction guide for the pick-up.
     */
    override fun onFactoryAttached() {
        val ctx = activity ?: return
        val linearLayoutManager = LinearLayoutManager(ctx)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        searchResults.layoutManager = linearLayoutManager
        searchResults.adapter = factory.searchAdapter

        val pickPlace = factory.pickUpSearchResult
        if (pickPlace != null) {
            val addr = BeAddress(
                pickPlace.getNameForText(ctx) ?: "",
                pickPlace.address ?: ""
            )
            inputLocation.setAddress(addr.labelName, FocusMode.PICK_UP)
            if (this is ChangePickUpDropOffFragment) {
                viewModel.fetchDirectionGuide(
                    pickPlace.latitude,
                    pickPlace.longitude
                )
            }
        }
        val dropPlace = factory.dropOffSearchResult
        if (dropPlace != null) {
            val addr = BeAddress(
                dropPlace.getNameForText(ctx) ?: "",
                dropPlace.address ?: ""
            )
            inputLocation.setAddress(addr.labelName, FocusMode.DROP_OFF)
        }
        // Stop-point limit and initial focus are applied last, after both addresses are in place.
        inputLocation.setMaxStopPoint(factory.maxDropOffs)
        focusInitialField()
    }

    override fun onTextChanged(text: String) {
        factory.onSearchTextChanged(false, text)
    }

    /**
     * A focus change caused by a click only records the new mode; other focus changes also rerun
     * the search with the field's text.
     */
    override fun onFocusChanged(text: String, focusMode: FocusMode, isClicked: Boolean) {
        factory.focusMode = focusMode
        if (!isClicked) factory.onSearchTextChanged(false, text)
    }

    /**
     * Opens the choose-on-map screen with request code 100, centred on the focused field's
     * coordinates, or on MyLocation when that field has no result. The picked SearchResult comes
     * back in onActivityResult and goes through onSearchResultItemClicked with next-focus enabled.
     */
    override fun onAutocompleteStart() {
        val ctx = activity ?: return
        val myLocationGPS = BeLocation(MyLocation.getLatitude(), MyLocation.getLongitude())
        val focusMode = when (factory.focusMode) {
            FocusMode.PICK_UP -> SearchInputFocusMode.PICK_UP
            FocusMode.DROP_OFF -> SearchInputFocusMode.DROP_OFF
            FocusMode.STOP_POINT -> SearchInputFocusMode.STOP_POINT
        }
        // The stop-point index is read from whichever stop-point edit text has focus and is sent
        // even when pick-up or drop-off is focused.
        val stopPointSearchIndex =
            factory.getStopPointIndex(inputLocation.editTextStopPointFocusing)
        val stopPointSize = factory.stopPointSize

        val searchScreenSource = when (screenName) {
            "select_location_screen" -> SearchScreenSource.SELECT_LOCATION_SCREEN
            "ask_for_location_search_screen" -> SearchScreenSource.ASK_FOR_LOCATION_SCREEN
            "add_save_location_search_screen" -> SearchScreenSource.SAVE_LOCATION_SCREEN
            else -> {
                SearchScreenSource.PICK_UP_DROP_OFF_SCREEN
            }
        }

        val location = when (factory.focusMode) {
            FocusMode.PICK_UP -> {
                factory.pickUpSearchResult?.let {
                    BeLocation(it.latitude, it.longitude)
                } ?: myLocationGPS
            }
            FocusMode.DROP_OFF -> {
                factory.dropOffSearchResult?.let {
                    BeLocation(it.latitude, it.longitude)
                } ?: myLocationGPS
            }
            FocusMode.STOP_POINT -> {
                factory.getStopPointResult(stopPointSearchIndex)?.let {
                    BeLocation(it.latitude, it.longitude)
                } ?: myLocationGPS
            }
        }
        TransJourneyTracker.remember("location_search", TransEntryPoint.OTHER)
        SelectOnMapActivity.start(
            activity = ctx,
            requestCode = 100,
            latitude = location.latitude,
            longitude = location.longitude,
            inputFocusMode = focusMode,
            currentStopPointIndex = stopPointSearchIndex,
            totalStopPoints = stopPointSize,
            searchScreenSource = searchScreenSource
        )
        BeAppTracking.trackEvent(
            "select", mapOf(
                "screen_name" to searchHint,
                "component_id" to "choose_on_map"
            )
        )
    }

    /**
     * Both focus callbacks open the save-location screen with an empty RideRequest; their request
     * codes 3 and 4 are handled like 2 in onActivityResult, reloading the search.
     */
    override fun onFocusGained() {
        val requestAddress = RideRequest()
        activity?.let {
            navigator.toAddSaveLocationScreen(it, 3, requestAddress, "DROP_OFF", false)
        }
    }

    override fun onFocusLost() {
        val requestAddress = RideRequest()
        activity?.let {
            navigator.toAddSaveLocationScreen(it, 4, requestAddress, "DROP_OFF", false)
        }
    }

    /**
     * Returns a blank View when attached to a context and null otherwise.
     */
    override fun getContentView(): View? {
        context?.run { return View(context) }
        return null
    }

    /**
     * Detaches this fragment from the widget listeners registered in onFactoryBound.
     */
    override fun releaseViews() {
        inputLocation.onFocusChangeListener = null
        inputLocation.onTextChangeListener = null
        inputLocation.onSwitchResultListener = null
        inputLocation.onClearListener = null
        inputLocation.stopPointSearchListener = null
    }

    /**
     * During save or edit flows, a selection that would advance focus opens the map address
     * picker, using the request_code argument or 0, and fills no field. Otherwise the result is
     * stored in the focused slot and its name shown. Only next-focus selections then apply vehicle
     * ids (pick-up only) and advance focus.
     */
    override fun onSearchResultItemClicked(searchResult: SearchResult?, isFindNextFocus: Boolean) {
        val ctx = context ?: return
        Utils.hideKeyboard(activity)
        if (isFindNextFocus && (awaitingSaveResult || factory.isEditing)) {
            awaitingSaveResult = false
            openMapAddressPicker(searchResult, arguments?.getInt("request_code") ?: 0)
            return
        }
        when (factory.focusMode) {
            FocusMode.PICK_UP -> {
                factory.setPickupAddress(searchResult)
                // Only PickUpDropOffFragment fetches the guide here, using 0.0, 0.0 when the
                // result is null.
                if (this is PickUpDropOffFragment) {
                    viewModel.fetchDirectionGuide(
                        searchResult?.latitude ?: 0.0,
                        searchResult?.longitude ?: 0.0
                    )
                }
            }
            FocusMode.DROP_OFF -> factory.setDropOffAddress(searchResult)
            FocusMode.STOP_POINT -> factory.updateStopPoint(
                inputLocation.editTextStopPointFocusing,
                searchResult
            )
        }
        val addr = BeAddress(
            searchResult?.getNameForText(ctx) ?: "",
            searchResult?.address ?: ""
        )
        inputLocation.setAddress(addr.labelName, factory.focusMode)
        if (!isFindNextFocus) return
        searchResult?.vehicleIds?.takeIf { it.isNotEmpty() }?.let {
            if (factory.focusMode == FocusMode.PICK_UP) factory.updateVehicleIds(it)
        }
        // Focus stays put while a stop point is pending; otherwise the widget picks the next field
        // from which of pick-up, drop-off and stop points are filled.
        if (!factory.hasPendingStopPoint()) {
            factory.focusMode = inputLocation.getNextFocusMode(
                factory.focusMode,
                factory.pickUpSearchResult != null,
                factory.dropOffSearchResult != null,
                factory.stopPointFilled
            )
        }
    }

    /**
     * The factory is created before the location request. That request only starts view-model
     * fetches, whose results arrive through the observers that use factory.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initFactory()
        loadCurrentLocation()
    }

    /**
     * Nothing is fetched when the provider has no last location.
     */
    private fun loadCurrentLocation() {
        locationProvider.getLastLocation()?.let {
            factory.customerLocation = it
            viewModel.fetchCurrentLocation(it.latitude, it.longitude)
            if (this is PickUpDropOffFragment) {
                viewModel.fetchDirectionGuide(it.latitude, it.longitude)
            }
        }
    }

    /**
     * Every branch reads factory, so results are ignored until it is initialized. Codes 2, 3 and 4
     * come from the save-location screens, 100 from choose-on-map, 118 from the map address
     * picker, 120 from payment methods and 14001 from the location guide.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isFactoryInitialized()) return
        when (requestCode) {
            2, 3, 4 -> factory.reloadSearch(inputLocation.getTextFor(factory.focusMode))
            100 -> if (resultCode == Activity.RESULT_OK && data != null) {
                data.getSerializableExtra("select_on_map_result")?.let {
                    if (it is SearchResult) onSearchResultItemClicked(it, true)
                }
            }
            // In editing mode a saved address closes the whole activity with RESULT_OK. Otherwise
            // the list is reloaded with the current text and a five-second success snackbar is
            // shown.
            118 -> if (resultCode == Activity.RESULT_OK) {
                if (factory.isEditing) {
                    val activity = activity ?: return
                    activity.setResult(Activity.RESULT_OK, Intent())
                    activity.finish()
                } else {
                    factory.reloadSearch(inputLocation.getTextFor(factory.focusMode))
                    BeSnackBar.show(
                        parentFragmentManager,
                        SnackBarUiState(
                            category = SnackBarCategory.NON_TITLE,
                            type = SnackBarType.SUCCESS,
                            duration = 5000L,
                            description = context?.getString(R.string.msg_saved_location_successfully) ?: ""
                        )
                    )
                }
            }
            120 -> factory.cancelRecommendFetch()
            14001 -> if (resultCode == Activity.RESULT_OK) {
                factory.focusMode = FocusMode.PICK_UP
                data?.getStringExtra("place_id")?.let { factory.fetchPlaceById(it) }
            }
        }
    }

    /**
     * The binding must be inflated before the toolbar getter is used. ADJUST_PAN is set on the
     * host activity's window, so it applies to the whole activity, not just this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchV2Binding.inflate(inflater, container, false)
        toolbar.setTitle(screenTitle)
        onPlaceIdChanged()
        Utils.applyStatusBarPadding(binding.toolbar)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        onceScreenView.take()?.invoke()
    }

    override fun onClear(focusMode: FocusMode, editText: EditText) {
        factory.clearFocusedField(focusMode, editText)
    }

    override fun clearSuggestions() {
        scrollToTop()
        factory.resetSearchAdapter()
    }

    /**
     * The focus move and the removal of the session use the same view index.
     */
    override fun onStopPointRemoved(editText: EditText, idxView: Int) {
        Utils.hideKeyboard(activity)
        factory.onStopPointFocusChanged(editText, idxView)
        factory.removeSessionId(idxView)
    }

    override fun openAddSaveLocation() {
        val requestAddress = RideRequest()
        activity?.let {
            navigator.toAddSaveLocationScreen(it, 2, requestAddress, "DROP_OFF", false)
        }
    }

    /**
     * When an autocomplete execution reports loading on, the focused field shows the spinner and
     * hides its clear icon, and loading off reverses this. onError or onExecutingCompleted also
     * reverses this.
     */
    override fun onLoadingChanged(isShowLoading: Boolean, tag: String) {
        if (tag == AutocompleteExecutor::class.java.name) {
            inputLocation.setProgressVisibility(if (isShowLoading) View.VISIBLE else View.GONE, factory.focusMode)
            inputLocation.setClearIconVisibility(if (isShowLoading) View.GONE else View.VISIBLE, factory.focusMode)
        }

        super.onLoadingChanged(isShowLoading, tag)
    }

    /**
     * A pick-up place loaded by id re-enables search before being applied as a next-focus
     * selection.
     */
    override fun onPlaceLoaded(searchResult: SearchResult) {
        if (factory.focusMode == FocusMode.PICK_UP) {
            factory.isSearchEnabled = true
        }
        onSearchResultItemClicked(searchResult, true)
    }

    /**
     * The message is formatted with the focused field's text, and the colour span covers its last
     * strAddress.length + 1 characters. For example, a 30-character message and the address
     * "Hanoi" colour indices 24 to 30. The spannable is rebuilt on every call, while isEmpty only
     * toggles visibility.
     */
    override fun onEmptyStateChanged(isEmpty: Boolean) {
        val strAddress = inputLocation.getTextFor(factory.focusMode)
        val resultMsg = context?.getString(R.string.can_not_find_location_address).orEmpty()
        val text = String.format(resultMsg, strAddress)
        val spannableStr = SpannableString(text)
        val addressStart = spannableStr.length - strAddress.length - 1
        val addressEnd = spannableStr.length
        val color =
            context?.getColor(R.color.be_sty_colus_text_info) ?: Color.BLUE
        spannableStr.setSpan(
            ForegroundColorSpan(color),
            addressStart,
            addressEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        noResultText.text = spannableStr
        noResultLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Clears only the drop-off slot and its field, then moves focus using the same rule as after a
     * selection.
     */
    override fun onRecentItemsCleared() {
        factory.setDropOffAddress(null)
        inputLocation.clearDropOff()
        factory.focusMode = inputLocation.getNextFocusMode(
            factory.focusMode,
            factory.pickUpSearchResult != null,
            factory.dropOffSearchResult != null,
            factory.stopPointFilled
        )
    }

    override fun onDeleteAllRecentItems() {

    }

    override fun onLocationGuideClicked() {
        factory.focusMode = inputLocation.getNextFocusMode(
            factory.focusMode,
            factory.pickUpSearchResult != null,
            factory.dropOffSearchResult != null,
            factory.stopPointFilled
        )
    }

    /**
     * Does nothing for a null result or a detached fragment. The label is searchSource while
     * editing, the saved name for SAVED rows, and empty otherwise. The picker always opens with
     * request code 118, while the caller's code is passed as getPlaceId.
     */
    private fun openMapAddressPicker(searchResult: SearchResult?, requestCode: Int) {
        searchResult ?: return
        val address = searchResult.address ?: ""
        val label: String = if (factory.isEditing) {
            factory.searchSource
        } else if (searchResult.type == SearchResult.Type.SAVED) {
            searchResult.name ?: ""
        } else {
            ""
        }
        val activity = activity ?: return
        navigator.toMapAddressPicker(
            activity = activity,
            requestCode = 118,
            address = address,
            addressLabel = label,
            latitude = searchResult.latitude,
            longitude = searchResult.longitude,
            placeId = searchResult.placeId ?: "",
            showTopBar = true,
            addressType = arguments?.getInt("address_type") ?: -1,
            searchId = arguments?.getInt("search_id") ?: -1,
            code = requestCode
        )
    }

    /**
     * Only SUGGESTION and AUTO_COMPLETE providers are tracked; any other provider records nothing.
     * Stop-point focus is reported under the drop-off component id.
     */
    private fun trackSearchResultClick(data: SearchResult, index: Int) {
        if (data.provider == Provider.SUGGESTION) {
            if (this@FillLocationV2Fragment is PickUpDropOffFragment
                || this@FillLocationV2Fragment is ChangePickUpDropOffFragment
            ) {
                TransJourneyTracker.remember(
                    "location_search",
                    TransEntryPoint.LOCATION_SEARCH_SUGGEST_DROP_OFF
                )
            }
            val componentId = if (factory.focusMode == FocusMode.PICK_UP) {
                "list_result_pickup"
            } else {
                "list_result_dropoff"
            }
            BeAppTracking.trackEvent(
                "select", mapOf(
                    "screen_name" to searchHint,
                    "component_id" to componentId,
                    "display_name" to (data.name ?: ""),
                    "item_id" to "saved_address_id",
                    "index" to index,
                    "source" to "suggestion(${data.latitude},${data.longitude})"
                )
            )
        } else if (data.provider == Provider.AUTO_COMPLETE) {
            if (this@FillLocationV2Fragment is PickUpDropOffFragment
                || this@FillLocationV2Fragment is ChangePickUpDropOffFragment
            ) {
                val entryPoint = when (factory.focusMode) {
                    FocusMode.PICK_UP -> TransEntryPoint.LOCATION_SEARCH_SEARCH_COMPLETED_PU
                    FocusMode.DROP_OFF -> TransEntryPoint.LOCATION_SEARCH_SEARCH_COMPLETED_DO
                    FocusMode.STOP_POINT -> TransEntryPoint.LOCATION_SEARCH_SEARCH_COMPLETED_SP
                }
                TransJourneyTracker.remember("location_search", entryPoint)
            }
            val componentId = if (factory.focusMode == FocusMode.PICK_UP) {
                "list_result_pickup"
            } else {
                "list_result_dropoff"
            }
            BeAppTracking.trackEvent(
                "select", mapOf(
                    "screen_name" to searchHint,
                    "component_id" to componentId,
                    "display_name" to (data.name ?: ""),
                    "item_id" to (data.placeId ?: ""),
                    "index" to index,
                    "source" to (data.sourceStr ?: "") + "(${data.latitude},${data.longitude})"
                )
            )
        }
    }
}
