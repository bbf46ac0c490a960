/*
 * Drives the location search of FillLocationV2Fragment: the pick-up, drop-off and stop-point
 * fields, the result list and the current focus. Typed text goes through a delayed RxJava stream;
 * text of three or more characters starts an autocomplete request for the focused field. Without
 * text the list shows suggestions: the location guide, the current location, the saved addresses
 * and the recommended ones. A clicked result is resolved by its place id when it has one, else
 * handed straight to the listener. Each field has its own autocomplete session token (pick-up
 * first, drop-off last, stop points in between). Subclasses decide in hasPendingStopPoint whether
 * the chosen places complete their request.
 */
package xyz.be.customer.new_search.fill_location

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.StopPoint
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.new_search.adapter.SearchAdapter
import xyz.be.customer.newHome.api.AutocompleteExecutor
import xyz.be.customer.newHome.api.FetchSearchRecommendAddressExecutor
import xyz.be.customer.newHome.api.GetPlaceByIdExecutor
import xyz.be.customer.newHome.base.ApiListener
import xyz.be.customer.newHome.base.BaseFactory
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.model.LocationGuideResult
import xyz.be.customer.newHome.model.RecommendTitleResult
import xyz.be.customer.newHome.model.SavedAddressResult
import xyz.be.customer.newHome.utils.ListSearchResultStopPoints
import xyz.be.utils.extype.BeLocation

abstract class FillLocationV2Factory<L : FillLocationV2Listener>(
    context: Context,
    userManager: UserManager,
) : BaseFactory<L>(context) {

    /**
     * The request being filled; onRestoreState takes it from the arguments.
     */
    lateinit var rideRequest: RideRequest
        protected set

    var focusMode: FocusMode = FocusMode.PICK_UP

    /** The field that had focus last. */
    val lastFocusMode: FocusMode get() = focusMode

    /** Makes [mode] the focused field. */
    fun setLastFocusMode(mode: FocusMode) {
        focusMode = mode
    }

    /** The request's stops, in order. */
    val rideStopPoints: List<StopPoint> get() = rideRequest.stopPoints

    /** Set by screens that edit a saved place; a chosen place then opens the address picker. */
    var isEditing: Boolean = false

    /** The label of the saved place being edited. */
    var searchSource: String = ""

    /** Place names handed to the screen ("pick_up_keyword", "drop_off_keyword") to search on start. */
    var pickUpKeyword: String? = null
    var dropOffKeyword: String? = null

    /** False while a place picked elsewhere is being loaded, so its text starts no search. */
    var isSearchEnabled: Boolean = true

    protected val inputStopPoints = ListSearchResultStopPoints()

    val searchAdapter: SearchAdapter = SearchAdapter(focusMode, ArrayList(), null)

    private val autocompleteExecutor = AutocompleteExecutor(false, userManager)
    private val placeByIdExecutor = GetPlaceByIdExecutor(userManager)
    private val recommendExecutor = FetchSearchRecommendAddressExecutor(userManager)

    private var showSaved: Boolean = true
    private var showRecommend: Boolean = true

    private var myLocation: SearchResult? = null

    /** Where the customer stands, as the screen's location provider last had it. */
    var customerLocation: BeLocation? = null
    private var locationGuide: LocationGuideResult? = null

    private val sessionTokens = mutableListOf(
        UUID.randomUUID().toString(),
        UUID.randomUUID().toString()
    )

    private val focusIndex: Int
        get() = when (focusMode) {
            FocusMode.PICK_UP -> 0
            FocusMode.DROP_OFF -> sessionTokens.size - 1
            FocusMode.STOP_POINT -> inputStopPoints.getFocusedIndex() + 1
        }

    private val focusSessionToken: String
        get() = sessionTokens.getOrNull(focusIndex).orEmpty()

    /** Each item pairs the ignoreCache flag with the search text. */
    private val searchSubject: PublishSubject<Pair<Boolean, String>> = PublishSubject.create()
    private val searchDisposable: Disposable

    init {
        val delay = Data.getConfigs()?.autocompleteDelayTime ?: RemoteConfig.delaySeven
        searchDisposable = searchSubject
            .delay(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { pair -> pair.second.length >= 3 }
            .subscribe(
                { pair -> startAutocomplete(pair.first, pair.second) },
                { throwable: Throwable -> throwable.printStackTrace() }
            )
    }

    /**
     * True when the chosen places complete what the screen asks for; the subclass then hands them
     * to its listener. False keeps the focus where it is.
     */
    abstract fun hasPendingStopPoint(): Boolean

    val pickUpSearchResult: SearchResult? get() = rideRequest.getPickUpSearchResult()

    val dropOffSearchResult: SearchResult? get() = rideRequest.getDropOffSearchResult()

    val currentPickUpLatLng: LatLng? get() = rideRequest.getPickUpLatLng()

    val stopPointSize: Int get() = inputStopPoints.size()

    /** For each stop-point field, whether it holds a place. */
    val stopPointFilled: List<Boolean>
        get() = (0 until inputStopPoints.size()).map { inputStopPoints.getSearchResult(it) != null }

    val maxDropOffs: Int get() = Data.getConfigs()?.maxDropOffs ?: 0

    /** Ties the executors to the screen's lifecycle. */
    override fun setupListeners() {
        lifecycle.addObserver(autocompleteExecutor)
        lifecycle.addObserver(placeByIdExecutor)
        lifecycle.addObserver(recommendExecutor)
    }

    /**
     * A missing "focus_mode" starts on pick-up; a missing "ride_request" starts an empty request.
     */
    override fun onRestoreState(bundle: Bundle?): Boolean {
        focusMode = bundle?.getSerializable("focus_mode") as? FocusMode ?: FocusMode.PICK_UP
        rideRequest = bundle?.getParcelable("ride_request") ?: RideRequest()
        pickUpKeyword = bundle?.getString("pick_up_keyword")
        dropOffKeyword = bundle?.getString("drop_off_keyword")
        fetchRecommendAddresses()
        return true
    }

    /** Hands the new listener to the list's adapter and the executors. */
    override fun notifyListenerChanged() {
        searchAdapter.setItemClickListener(listener)
        searchAdapter.setSaveLocationListener(listener)
        searchAdapter.setDeleteAllListener(listener)
        searchAdapter.setLocationGuideListener(listener)
        autocompleteExecutor.bind(listener as ApiListener?, this)
        placeByIdExecutor.bind(listener as ApiListener?, this)
        recommendExecutor.bind(listener as ApiListener?, this)
    }

    /** Searches [text] for the focused field, distances from the pick-up. */
    private fun startAutocomplete(ignoreCache: Boolean, text: String) {
        // Distances are from the pick-up, else from where the customer stands (a search with no pick-up yet).
        val pickUp = rideRequest.getPickUpLatLng() ?: customerLocation?.let { LatLng(it.latitude, it.longitude) }
        autocompleteExecutor.startSearch(
            ignoreCache = ignoreCache,
            text = text,
            target = focusMode.toTarget(),
            compareLat = pickUp?.latitude ?: 0.0,
            compareLng = pickUp?.longitude ?: 0.0,
            sessionSearchId = focusSessionToken,
            sessionSearchInputIndex = focusIndex,
            vehicles = rideRequest.vehicleIds
        )
    }

    /**
     * Blank text shows the suggestions again; other text is queued for the delayed autocomplete.
     */
    fun onSearchTextChanged(ignoreCache: Boolean, text: String) {
        if (!isSearchEnabled) return
        autocompleteExecutor.cancelPendingRequest()
        if (text.isBlank()) {
            updateSearchList()
        } else {
            searchSubject.onNext(Pair(ignoreCache, text))
        }
    }

    /**
     * Searches a keyword given to the screen (a deep link's place name, for example) for the
     * focused field; a focused search ignores the cache.
     */
    fun search(isFocused: Boolean, keyword: String) {
        onSearchTextChanged(isFocused, keyword)
    }

    /** Fetches the recommendations again and searches [text] anew (blank: the suggestions). */
    fun reloadSearch(text: String) {
        fetchRecommendAddresses()
        if (text.isBlank()) updateSearchList() else onSearchTextChanged(true, text)
    }

    /** Drops a pending search and shows the suggestions. */
    fun resetAutocomplete() {
        autocompleteExecutor.cancelPendingRequest()
        updateSearchList()
    }

    /** Shows the suggestions again. */
    fun resetSearchAdapter() {
        updateSearchList()
    }

    /** Fetches the places recommended near the pick-up. */
    private fun fetchRecommendAddresses() {
        val pickUp = rideRequest.getPickUpLatLng() ?: return
        recommendExecutor.startFetch(pickUp, rideRequest.vehicleIds, focusMode.toTarget().name)
    }

    /** Drops a pending fetch of the recommendations. */
    fun cancelRecommendFetch() {
        recommendExecutor.cancelPendingRequest()
    }

    /**
     * The list shows real results (isSuggestion false) or the suggestions; only an empty list of
     * real results is an empty state.
     */
    fun setSearchResults(searchResults: List<SearchResult>, isSuggestion: Boolean) {
        listener?.onEmptyStateChanged(!isSuggestion && searchResults.isEmpty())
        searchAdapter.updateItems(focusMode, searchResults)
    }

    /** Shows [searchResult] as the current location row. */
    fun setMyLocation(searchResult: SearchResult) {
        myLocation = searchResult.clone2().apply { type = SearchResult.Type.MY_LOCATION }
        updateSearchList()
    }

    /** Shows the location guide row with [title] and [subTitle], or hides it. */
    fun setLocationGuide(value: Boolean, title: String, subTitle: String, placeIdForTracking: String) {
        locationGuide = if (value) LocationGuideResult(title, subTitle, placeIdForTracking) else null
    }

    /** Screens that only pick among saved places show no recommendations. */
    fun setShowSavedOnly(value: Boolean) {
        showRecommend = !value
    }

    /** Screens that save a new place show no saved places. */
    fun setShowRecommendOnly(value: Boolean) {
        showSaved = !value
    }

    /** Shows or hides both the saved and the recommended places. */
    fun setShowSavedAndRecommend(value: Boolean) {
        showSaved = value
        showRecommend = value
    }

    /**
     * Rebuilds the suggestions: the location guide, the current location, the saved addresses
     * and then the recommended ones under their title (saved and recommended ones as the screen
     * allows).
     */
    fun updateSearchList() {
        val items = ArrayList<SearchResult>()
        locationGuide?.let { items.add(it) }
        myLocation?.let { items.add(it) }
        val userData = Data.getUserData()
        if (showSaved && !userData?.userSavedAddressesInSearch.isNullOrEmpty()) {
            items.add(
                SavedAddressResult(isShowDivider = true).apply {
                    searchChildList = userData?.userSavedAddressesInSearch
                }
            )
        }
        val recommended = if (showRecommend) userData?.recommendAddressesInSearch.orEmpty() else emptyList()
        if (recommended.isNotEmpty()) {
            items.add(
                RecommendTitleResult(
                    isPickUp = focusMode == FocusMode.PICK_UP,
                    isPopularRecommend = userData?.isPopularRecommend == true
                )
            )
            items.addAll(recommended)
        }
        setSearchResults(items, isSuggestion = true)
    }

    /**
     * Choose-on-map rows open the map; rows without an address do nothing. A row with a place id
     * is loaded first and reaches the listener through onPlaceLoaded.
     */
    fun onResultClicked(item: SearchResult, isFindNextFocus: Boolean) {
        if (item.type == SearchResult.Type.SELECT_ON_MAP) {
            listener?.onAutocompleteStart()
            return
        }
        if (item.address == null) return
        val placeId = item.placeId?.trim().orEmpty()
        if (placeId.isNotEmpty()) {
            fetchPlaceById(placeId)
        } else {
            listener?.onSearchResultItemClicked(item, isFindNextFocus)
        }
    }

    /** Fetches the place [placeId] for the focused field. */
    fun fetchPlaceById(placeId: String) {
        placeByIdExecutor.setPlaceParams(placeId, focusMode.toTarget(), focusSessionToken, focusIndex)
    }

    /** Sets the request's pick-up. */
    fun setPickupAddress(searchResult: SearchResult?) {
        rideRequest.setPickupAddress(searchResult)
    }

    /** Sets the request's drop-off. */
    fun setDropOffAddress(searchResult: SearchResult?) {
        rideRequest.setDropAddress(searchResult)
    }

    /** Sets the request's vehicles and fetches the recommendations for them. */
    fun updateVehicleIds(vehicleIds: List<String>) {
        rideRequest.vehicleIds = ArrayList(vehicleIds)
        fetchRecommendAddresses()
    }

    /** Swaps the pick-up and the drop-off. */
    fun swapPickUpAndDropOff() {
        val pickUp = rideRequest.getPickUpSearchResult()
        rideRequest.setPickupAddress(rideRequest.getDropOffSearchResult())
        rideRequest.setDropAddress(pickUp)
    }

    /** The index of the stop-point field [editText]. */
    fun getStopPointIndex(editText: EditText?): Int = inputStopPoints.indexOfView(editText)

    /** The place of stop point [index]. */
    fun getStopPointResult(index: Int): SearchResult? = inputStopPoints.getSearchResult(index)

    /** A new stop-point field with its place (or none yet). */
    fun bindStopPointView(editText: EditText?, searchResult: SearchResult?) {
        inputStopPoints.add(editText, searchResult)
    }

    /** Sets the place of the stop-point field [editText]. */
    fun updateStopPoint(editText: EditText?, searchResult: SearchResult?) {
        inputStopPoints.updateResultForView(editText, searchResult)
    }

    /**
     * Swaps the places of two rows of the reorder list: row 0 is the pick-up, the last row the
     * drop-off and the rows between them the stop points.
     */
    fun moveStopPoint(from: Int, to: Int) {
        val fromResult = placeAt(from)
        setPlaceAt(from, placeAt(to))
        setPlaceAt(to, fromResult)
    }

    /** The place of reorder-list row [row]. */
    private fun placeAt(row: Int): SearchResult? = when (row) {
        0 -> pickUpSearchResult
        inputStopPoints.size() + 1 -> dropOffSearchResult
        else -> inputStopPoints.getSearchResult(row - 1)
    }

    /** Sets the place of reorder-list row [row]. */
    private fun setPlaceAt(row: Int, searchResult: SearchResult?) {
        when (row) {
            0 -> setPickupAddress(searchResult)
            inputStopPoints.size() + 1 -> setDropOffAddress(searchResult)
            else -> inputStopPoints.setSearchResult(row - 1, searchResult)
        }
    }

    /**
     * Clears the focused field's place; for a stop point the request's stop points are rebuilt
     * from the fields that still hold one.
     */
    fun clearFocusedField(focusMode: FocusMode, editText: EditText?) {
        when (focusMode) {
            FocusMode.PICK_UP -> setPickupAddress(null)
            FocusMode.DROP_OFF -> setDropOffAddress(null)
            FocusMode.STOP_POINT -> {
                inputStopPoints.updateResultForView(editText, null)
                rideRequest.stopPoints.clear()
                for (index in 0 until inputStopPoints.size()) {
                    inputStopPoints.getSearchResult(index)?.let { rideRequest.stopPoints.add(StopPoint(it)) }
                }
            }
        }
    }

    /**
     * An index of -1 removes the last stop point, whose place becomes the drop-off; any other
     * index removes the stop point of that field.
     */
    fun onStopPointFocusChanged(editText: EditText, idxView: Int) {
        if (idxView == -1) {
            val removed = inputStopPoints.removeAt(inputStopPoints.size() - 1)
            focusMode = FocusMode.DROP_OFF
            if (removed != null) listener?.onSearchResultItemClicked(removed, false)
        } else {
            inputStopPoints.removeByView(editText)
        }
        hasPendingStopPoint()
    }

    /** A new stop point gets its own session token, just before the drop-off's. */
    fun addStopPointSession() {
        sessionTokens.add(sessionTokens.size - 1, UUID.randomUUID().toString())
    }

    /** -1 removes the last stop point's token; other indices skip the pick-up's token. */
    fun removeSessionId(index: Int) {
        val indexToRemove = if (index == -1) sessionTokens.lastIndex - 1 else index + 1
        if (indexToRemove in 1 until sessionTokens.lastIndex) sessionTokens.removeAt(indexToRemove)
    }

    /** Stops the delayed search and forgets the stop-point fields. */
    override fun onDestroy() {
        super.onDestroy()
        searchDisposable.dispose()
        inputStopPoints.clear()
    }
}
