/*
 * Drives a location search screen by turning stop selection, typed text and repository data into
 * observable UI state, and writing the user's picks back through the repositories. Mutable inputs
 * (current stop, per-stop search texts, focus, chosen location, vehicle, expand flags, refresh
 * counters) are combined into derived StateFlows for the stop inputs, the autocomplete results,
 * popular and saved addresses, and favourites. Typed text flows through searchQuery, a 300 ms
 * debounce and the suggestion repository into autocompleteState, and searchResults then merges it
 * with matching saved addresses and numbers every row. The public handlers read the latest
 * currentStopInput value, update the stop in the user repository, then clear that stop's text and
 * move focus to the next stop. One-off navigation requests leave through a SharedFlow of
 * LocationSearchEvent with no replay.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchSafe
import xyz.be.core.ui.maps.isNullOrZero
import xyz.be.core.util.orZero
import xyz.be.delivery.ui.addrecipient.picklocation.LocationType
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPlaceDetailRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPopularAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSavedAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSuggestLocationRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.GeocodeRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.Location
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.data.VietnameseStringComparator
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultVehicleSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.detault.toLatLng
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItem
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackAddFav
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackEditFav
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackFavSelected
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackResultSelect
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackSavedAddressSelected
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackSearchInput
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackSuggestionShown
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toUiState
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.storeLocation
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutoCompleteParams
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteStateUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.GeocodeState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ItemSuggestType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchEvent
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchResultState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SaveAddressUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressItemType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SearchText
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopIndexModelState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInitModelState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopUIModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestExpandType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2
import xyz.be.delivery.ui.selectonmap.SearchInputFocusMode
import xyz.be.delivery.ui.selectonmap.SearchScreenSource
import xyz.be.domain.entity.PADSourceProvider
import xyz.be.domain.entity.PadLocationSource
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.domain.entity.PadSavedAddressEntity
import xyz.be.model.location.search.OldFavAddressEntity
import xyz.be.model.location.search.OldPopularAddressEntity
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.domain.entity.LocationSearchDataEntity as DomainLocationSearchDataEntity
import xyz.be.model.user.Place
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchSavedState

/**
 * The opt-in is needed because flatMapLatest is marked experimental and debounce is marked as a
 * preview API in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class LocationSearchViewModel(
    internal val placeDetailRepository: DefaultPlaceDetailRepository,
    private val suggestLocationRepository: DefaultSuggestLocationRepository,
    internal val apiServiceRepository: ApiServiceRepository,
    internal val userRepository: UserRepository,
    private val popularAddressRepository: DefaultPopularAddressRepository,
    private val savedAddressRepository: DefaultSavedAddressRepository,
    private val geocodeRepository: GeocodeRepository,
    internal val sharedPref: DeliverySharedPref,
    internal val savedAddressLabel: SavedAddressLabel
) : ViewModel() {

    fun updateCurentLocationTo(token: String): Job = viewModelScope.launch(
        Dispatchers.IO + exceptionHandler
    ) {

    }

    /**
     * While true, setStopQuery does not start removeStop when the text becomes empty; removeStop
     * sets it for its own duration so clearing the text there cannot start a second removal.
     */
    @Volatile
    private var suppressStopAutoSelect = false

    private val suggestLimit = 3

    /**
     * Exceptions that escape coroutines launched with this handler are discarded, so a failing
     * repository call only ends that coroutine and never reaches the UI.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    private val remoteConfigSearchHighlight by lazy {
        false
    }

    internal fun isSearchHighlightEnabled(): Boolean {
        return remoteConfigSearchHighlight
    }

    private val vietnameseComparator = VietnameseStringComparator()

    /**
     * No replay and no buffer, so an event emitted while nothing collects it is dropped rather
     * than delivered later.
     */
    internal val eventFlow = MutableSharedFlow<LocationSearchEvent>()

    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick configuration change does not restart it.
     */
    private val events: SharedFlow<LocationSearchEvent> = eventFlow.shareIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), replay = 0
    )

    /**
     * Queries shorter than three characters count as empty: they show the default lists instead of
     * autocomplete, and isQueryValid uses the same bound.
     */
    private val minQueryLength = 3

    /**
     * Written only by setScreenToken; flows that depend on the token re-run whenever it changes.
     */
    private val screenTokenState = MutableStateFlow(ScreenToken.PICK_DROP)

    private val screenToken: StateFlow<ScreenToken> = screenTokenState.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = ScreenToken.PICK_DROP
    )

    private val initialData: StateFlow<List<DomainLocationSearchDataEntity>> =
        screenTokenState.flatMapLatest { token ->
            // The session's rows come newest first; the fields follow the stops' numbers (pick-up first).
            flow<List<DomainLocationSearchDataEntity>> { userRepository.observeSession(token.value.toString()).map { rows -> rows.sortedBy { it.stopNumber } }.collect(DomainLocationListCollector(this, this@LocationSearchViewModel)) }
        }.flowOn(Dispatchers.IO).catch { emit(emptyList()) }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = emptyList()
        )

    /**
     * removeStopFromSearch sets this to true, and initialDataEvents reports it whenever it or
     * initialData changes.
     */
    private val initialDataLoading = MutableStateFlow(false)

    val initialDataEvents =
        combine(initialDataLoading, initialData) { isLoading, _ -> isLoading }.shareIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), replay = 0
        )

    private val stopInitState: StateFlow<StopInitModelState> = screenTokenState.flatMapLatest { token ->
        flow<StopInitModelState> { userRepository.observeSessionUser(token.value.toString()).collect(StopInitModelStateCollector(this)) }
    }.flowOn(Dispatchers.IO).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = StopInitModelState.Empty
    )

    private val focusState = MutableStateFlow(false)

    /**
     * Holds each stop's search text, keyed by the stop id converted to a string. Every writer
     * replaces the whole map with a new one so that StateFlow sees a new value and emits.
     */
    private val searchTexts = MutableStateFlow<MutableMap<String, SearchText>>(mutableMapOf())

    /**
     * Names the stop being edited; onStopClick and updateFocusedStop set it, and stopInputState
     * recombines with it.
     */
    private val stopIndexState = MutableStateFlow<StopIndexModelState>(StopIndexModelState.Empty)

    /**
     * All the stop inputs meet here; the result feeds searchQuery, the screen rules, the target
     * search and every handler that reads currentStopInput.value.
     */
    internal val stopInputState: StateFlow<StopInputState> = combine(
        stopIndexState, searchTexts, stopInitState, initialData, focusState
    ) { currentStop, searchTextMap, stopInitModelState, stops, isFocused ->
        StopsCombiner().runWithStops(currentStop, searchTextMap, stopInitModelState, stops, isFocused)
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = StopInputState.Empty
    )

    val currentStopInput: StateFlow<StopInputState> = stopInputState

    /**
     * Takes the search text of the stop whose id equals currentStopNumber. Any other input state,
     * or a stop with no text, yields an empty string.
     */
    private val searchQuery: Flow<String> = currentStopInput.map { input ->
        if (input is StopInputState.Search) {
            input.data.firstOrNull { it.id == input.currentStopNumber }?.searchText?.text.orEmpty()
        } else {
            ""
        }
    }

    /**
     * Because of WhileSubscribed, .value stops updating once there has been no collector for five
     * seconds and then keeps its last value.
     */
    val searchQueryState: StateFlow<String> = searchQuery.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), ""
    )

    /**
     * Typing "cafe" quickly waits 300 ms after the last key, then searches once.
     * distinctUntilChanged skips repeated identical text, the outer flatMapLatest cancels a search
     * still running for older text, and the inner flatMapLatest repeats the search when the search
     * parameters change.
     */
    private val autocompleteState: StateFlow<AutocompleteState> =
        searchQuery.debounce(300).distinctUntilChanged().flatMapLatest { query ->
            searchParams.flatMapLatest { (defaultSearch, pickUpSearch, targetSearch) ->
                searchLocations(query, defaultSearch, pickUpSearch, targetSearch)
            }
        }.flowOn(Dispatchers.IO).stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = AutocompleteState.Loading
        )

    /**
     * Expand state for each suggestion group, keyed by suggestion id; mapAutocompleteState looks
     * up each id here, and a missing id means no override.
     */
    private val suggestExpandState = MutableStateFlow<Map<String, SuggestExpandType>>(emptyMap())

    private val favCountState = userRepository.observeFavoriteAddresses().map { it.size }.flowOn(Dispatchers.IO).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = 0
    )

    private val screenRuleState = combine(
        currentStopInput, favCountState
    ) { state, count ->
        ScreenRuleMapper().runWithState(state, count)
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = ScreenRuleV2(false, false, false, true)
    )

    /**
     * The query length is checked first, so with "ab" the result is DefaultResult even if an
     * earlier autocomplete Success is still cached.
     */
    private val searchResultState = combine(
        autocompleteState, searchQuery
    ) { autocomplete, query ->
        when {
            // Checking the length here, and not only in searchLocations, keeps the stale value
            // from the debounced flow from showing while short text is typed.
            query.length < minQueryLength -> LocationSearchResultState.DefaultResult
            autocomplete is AutocompleteState.Success -> {
                if (autocomplete.items.isNotEmpty()) LocationSearchResultState.SearchResult
                else LocationSearchResultState.EmptyResult
            }

            autocomplete is AutocompleteState.Loading -> LocationSearchResultState.Loading
            else -> LocationSearchResultState.EmptyResult
        }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), LocationSearchResultState.DefaultResult
    )

    val locationSearchResult = searchResultState

    /**
     * requestRefresh increments this; the collector in init waits for it to settle.
     */
    private val refreshTrigger = MutableStateFlow(0)

    /**
     * Resets the input flows to their initial values.
     */
    init {
        focusState.value = false
        searchTexts.value = mutableMapOf()
        stopIndexState.value = StopIndexModelState.Empty
        // Several requestRefresh calls within 400 ms, for example 0→1→2→3, reach collectLatest as
        // a single value of 3.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            refreshTrigger.debounce(400).distinctUntilChanged().collectLatest { }
        }
    }

    private fun markInitialDataLoading() {
        initialDataLoading.value = true
    }

    private val vehicleSearchState = MutableStateFlow<DefaultVehicleSearch>(DefaultVehicleSearch.Search(emptyList()))

    private val targetSearchState: StateFlow<DefaultTargetSearch> = StopInputStateFlow(currentStopInput)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DefaultTargetSearch.Loading)

    private val defaultLocationSearchState = MutableStateFlow<DefaultLocationSearch>(DefaultLocationSearch.Loading)

    private val pickUpFlow: Flow<DefaultLocationSearch> = combine(
        stopInitState, initialData
    ) { stopState, entities ->
        defaultPickUpLocationSearch(stopState, entities)
    }

    private val defaultSearchParams: StateFlow<DefaultLocationSearch> = combine(
        defaultLocationSearchState, pickUpFlow, targetSearchState
    ) { location, pickUp, target ->
        // A pick-up is searched around the device's position, a drop-off around the pick-up (else the device)
        selectDefaultLocationSearch(location, pickUp, target)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DefaultLocationSearch.Empty)

    internal val searchParams: Flow<AutoCompleteParams> = combine(
        defaultSearchParams, defaultLocationSearchState, targetSearchState
    ) { default, vehicle, target ->
        buildAutoCompleteParams(default, vehicle, target)
    }

    /**
     * Popular addresses are fetched only while the query is shorter than three characters; a valid
     * query gives Empty. Because catch comes after flowOn, an error from the repository is
     * replaced by Empty, and the flow then completes.
     */
    private val defaultPopularState: Flow<LocationSearchPopularState> = combine(
        defaultSearchParams, vehicleSearchState, targetSearchState, searchQuery, screenRuleState
    ) { location, vehicle, target, query, rules ->
        if (isQueryValid(query)) LocationSearchPopularState.Empty
        else popularAddressRepository.getPopularAddresses(location, vehicle, target, rules)
    }.flowOn(Dispatchers.IO).catch { emit(LocationSearchPopularState.Empty) }

    /**
     * Like the popular list, geocoding runs only while the query is too short to search, so typed
     * searches do not trigger it.
     */
    private val geocodeState = combine(
        defaultLocationSearchState, targetSearchState, searchQuery
    ) { default, target, query ->
        if (isQueryValid(query)) GeocodeState.Empty
        else geocodeRepository.geocode(target, default, "home_screen")
    }.flowOn(Dispatchers.IO).catch { emit(GeocodeState.Empty) }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = GeocodeState.Empty
    )

    val popularAddressState: StateFlow<LocationSearchPopularState> = combine(
        defaultPopularState, screenRuleState, geocodeState
    ) { popular, _, _ ->
        popular
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), LocationSearchPopularState.Loading
    )

    private val homeAddressState: StateFlow<Place?> =
        userRepository.observeByType(LocationType.HOME.type).map { it.firstOrNull() }.flowOn(Dispatchers.IO).stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = null
        )

    private val workAddressState: StateFlow<Place?> =
        userRepository.observeByType(LocationType.WORK.type).map { it.firstOrNull() }.flowOn(Dispatchers.IO).stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = null
        )

    /**
     * bumpSavedAddressRefresh increments this; it is an input to the combine, so each bump fetches
     * the saved addresses again with the same parameters.
     */
    private val savedRefreshCounter = MutableStateFlow(0)

    private val defaultSavedAddressFlow = combine(
        defaultSearchParams, vehicleSearchState, targetSearchState, savedRefreshCounter
    ) { location, vehicle, target, refresh ->
        savedAddressRepository.getSavedAddresses(location, vehicle, target)
    }.catch { emit(LocationSearchSavedState.Empty) }.flowOn(Dispatchers.IO)

    /**
     * Exposes the repository's saved-address list as state, starting from an empty list.
     */
    val savedAddressState: StateFlow<List<SaveAddressUI>> = combine(
        homeAddressState, workAddressState, defaultSavedAddressFlow, currentStopInput, screenRuleState
    ) { home, work, saved, input, rules ->
        savedAddressList(home, work, saved, input, rules)
    }.flowOn(Dispatchers.IO).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = emptyList()
    )

    /**
     * A query shorter than three characters empties the list. Otherwise only Success entries are
     * kept: one whose type matches a home or work keyword, or whose label or address contains the
     * normalized query according to vietnameseComparator. Each kept entry becomes a SavedAddress
     * suggestion with its index in the filtered list.
     */
    private val savedSearchResult: Flow<List<SuggestionUI.SavedAddress>> = combine(
        savedAddressState, searchQuery
    ) { saved, query ->
        (if (!isQueryValid(query)) emptyList() else saved).filter { ui ->
            if (ui !is SaveAddressUI.Success) return@filter false
            // The query is normalized the same way as the label and address, so "Nhà" and "nha"
            // compare equal.
            val normalizedQuery = normalizeText(query)
            // "nha"/"home" and "cong ty"/"work" match the home and work entries directly
            ((normalizedQuery == "nha" || normalizedQuery == "home") && ui.type == SavedAddressType.HOME) ||
                ((normalizedQuery == "cong ty" || normalizedQuery == "work") && ui.type == SavedAddressType.WORK) ||
                vietnameseComparator.contains(normalizeText(ui.entity.addressLabel), normalizedQuery) ||
                vietnameseComparator.contains(normalizeText(ui.entity.address), normalizedQuery)
        }.mapIndexed { index, ui ->
            val success = ui as SaveAddressUI.Success
            // Entries of any type other than HOME or WORK are shown as OTHER.
            val itemType = when (ui.type) {
                SavedAddressType.HOME -> SavedAddressItemType.HOME
                SavedAddressType.WORK -> SavedAddressItemType.WORK
                else -> SavedAddressItemType.OTHER
            }
            // The last argument is the inverse of the highlight switch, so highlighting is
            // disabled whenever the switch is off.
            SuggestionUI.SavedAddress(
                success.entity.addressLabel,
                success.entity.address,
                success.entity.addressName,
                success.entity.lat,
                success.entity.lng,
                itemType,
                success.entity.distance,
                index,
                !isSearchHighlightEnabled()
            )
        }
    }

    /**
     * Builds the final suggestion list: mapAutocompleteState caps each group at suggestLimit and
     * applies the expand flags, then matching saved addresses are placed before the autocomplete
     * items and all rows are numbered again.
     */
    val searchResults: StateFlow<AutocompleteStateUI> = combine(
        suggestExpandState, autocompleteState, screenRuleState, savedSearchResult
    ) { expand, autocomplete, rules, saved ->
        var ui: AutocompleteStateUI = autocomplete.toUiState(suggestLimit, rules) { id -> expand[id] ?: SuggestExpandType.NONE }
        // The copies give each saved suggestion a new instance before it is renumbered below.
        val savedCopies = saved.map { it.copy() }
        if (ui is AutocompleteStateUI.Success) {
            // consecutive CON items are numbered from 1; any other item resets the count
            var conIndex = 0
            // The index runs over the combined list, so with one saved address followed by two CON
            // items the saved row gets index 0 and the CON rows get positions 2 and 3 with child
            // positions 1 and 2.
            val items = (savedCopies + ui.items).mapIndexed { index, item ->
                when (item) {
                    is SuggestionUI.Main -> when (item.type) {
                        // ++conIndex numbers a run of CON items from 1; a later CON after a
                        // non-CON item starts again at 1.
                        ItemSuggestType.CON -> item.copy(
                            index = index + 1,
                            indexChild = ++conIndex,
                            enableHighlight = isSearchHighlightEnabled()
                        )

                        else -> {
                            // A non-CON item resets the counter, so child numbering applies only
                            // within one consecutive run.
                            conIndex = 0
                            item.copy(index = index + 1, enableHighlight = isSearchHighlightEnabled())
                        }
                    }

                    is SuggestionUI.More -> item
                    is SuggestionUI.SavedAddress -> item.copy(
                        index = index,
                        enableHighlight = isSearchHighlightEnabled()
                    )
                }
            }
            // Only a Success gets renumbered; Loading and the other states pass through as
            // mapAutocompleteState returned them.
            ui = ui.copy(items)
        }
        ui
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = AutocompleteStateUI.Loading
    )

    private val favRefreshCounter = MutableStateFlow(0)

    /**
     * The number of favourites to show, first read from the stored show limit; fetchFavorites,
     * setStopQuery and expandFavorites replace it.
     */
    internal val favCountFlow = MutableStateFlow(sharedPref.getDeliveryFee())

    internal val favSuggestFlow: Flow<List<FavItem>> = defaultSearchParams.flatMapLatest {
        flowOf(emptyList<FavItem>())
    }

    val favItemSuggestFlow = combine(currentStopInput, favSuggestFlow) { _, favorites ->
        favorites
    }

    /**
     * Re-evaluated each time favRefreshCounter changes, which is how fetchFavorites forces a
     * reload.
     */
    val favItemState: StateFlow<FavItemState> = favRefreshCounter.flatMapLatest {
        defaultSearchParams.flatMapLatest { location -> flow<FavItemState> { emitFavItemStatesFor(this, location) } }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), FavItemState.None
    )

    /**
     * Removes accents and lowercases text for matching, for example "Công Ty" becomes "cong ty".
     * Locale.ROOT makes the lowercasing independent of the device language.
     */
    private fun normalizeText(text: String): String {
        // NFD splits an accented letter into its base letter and separate combining marks, which
        // the regex below removes.
        val decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
        return Regex("\\p{InCombiningDiacriticalMarks}+").replace(decomposed, "").lowercase(Locale.ROOT)
    }

    /**
     * Moves focus to the first other stop still needing input: one with a zero latitude, a zero
     * longitude or an empty address. When fromSwap is true any other stop qualifies. If none
     * matches, the focus stays where it is.
     */
    private fun updateFocusedStop(stop: StopInputState.Search, fromSwap: Boolean = false) {
        // A stop at latitude 10.7, longitude 0.0 counts as unfilled, because either coordinate
        // being zero is enough.
        val nextStop = stop.data.firstOrNull {
            it.id != stop.currentStopNumber &&
                (fromSwap || it.data.latitude == 0.0 || it.data.longitude == 0.0 || it.data.address.isEmpty())
        }
        nextStop?.let {
            stopIndexState.value = StopIndexModelState.Search(it.id)
        }
    }

    /**
     * Writes the current stops back through insertStops, moves the focus, then exchanges the
     * search texts of the two stops. Only a two-stop list gets its texts exchanged.
     */
    internal fun swapStops(): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val currentInput = currentStopInput.value
            // Reads the cached input; if it is not a Search state, for example when there is no
            // collector yet, nothing is swapped.
            if (currentInput == StopInputState.Empty || currentInput !is StopInputState.Search) return@launch

            val stopList = currentInput.data.map {
                OldPopularAddressEntity(
                    it.data.id,
                    it.data.address,
                    it.data.addressName,
                    it.data.addressLabel,
                    it.data.latitude,
                    it.data.longitude,
                    it.data.placeId,
                    it.data.source,
                    it.data.provider.value
                )
            }
            // Stops after an empty result or any id of zero or less, so the texts change only when
            // every stop row was written.
            val ids = userRepository.swapLocationSearchData(stopList)
            if (ids.isEmpty()) return@launch
            if (ids.any { it <= 0L }) return@launch

            // fromSwap makes the first other stop take focus even if its address is filled.
            updateFocusedStop(currentInput, fromSwap = true)
            // Waits 100 ms after the focus change before the texts are updated.
            delay(100)

            val stopIds = currentInput.data.map { it.id }
            // With stop ids [1, 2] and texts {"1": A, "2": B} the result is {"1": B, "2": A}; with
            // only {"1": A} the result is {"2": A}, because a side with no text has its key
            // removed instead of being set to null.
            searchTexts.update { map ->
                if (stopIds.size == 2) {
                    val updated = mutableMapOf<String, SearchText>()
                    updated.putAll(map)
                    // Both texts are read before either key is overwritten, so the second
                    // assignment still sees the original first text.
                    val firstText = updated[stopIds[0].toString()]
                    val secondText = updated[stopIds[1].toString()]
                    val hasFirst = updated.containsKey(stopIds[0].toString())

                    // The !! cannot fail here, because the key is present and the map holds only
                    // non-null values.
                    if (updated.containsKey(stopIds[1].toString())) {
                        updated[stopIds[0].toString()] = secondText!!
                    } else {
                        updated.remove(stopIds[0].toString())
                    }

                    // hasFirst was taken before the first key was replaced, so it reflects the
                    // original map.
                    if (hasFirst) {
                        updated[stopIds[1].toString()] = firstText!!
                    } else {
                        updated.remove(stopIds[1].toString())
                    }
                    updated
                } else {
                    map
                }
            }
        }
    }

    /**
     * Called as the user types in a stop field: stores the text, clears the stop when the text
     * becomes empty, adjusts the favourites limit and records the input for tracking.
     */
    fun setStopQuery(item: StopUIModel, query: SearchText) {
        // A new map is built on every update; changing the existing map in place would leave the
        // StateFlow value unchanged and emit nothing.
        searchTexts.update { map ->
            map.toMutableMap().apply {
                put(item.id.toString(), query)
            }
        }

        // Emptying the field also clears the stop's saved location, unless a removeStop already
        // running set the suppress flag.
        if (query.text.isEmpty() && !suppressStopAutoSelect) {
            removeStop(item)
        }

        // The list counts as at its limit only in the Success state, when the number of favourites
        // shown equals showLimit; Empty and None never are.
        val favState = favItemState.value
        val isAtLimit = when (favState) {
            FavItemState.Empty, FavItemState.None -> false
            is FavItemState.Success -> favState.showLimit == favState.data.size
        }
        // For example, with showLimit 3, three favourites and the query "abc", the count is set
        // back to the default limit from preferences.
        if (query.text.length >= minQueryLength && isAtLimit) {
            favCountFlow.update { sharedPref.getDeliveryFee() }
        }

        trackSearchInput(this, query.text, item.type == TargetEnum.PICKUP)
    }

    /**
     * Sets the count to the default limit, waits 500 ms, then increments favRefreshCounter so
     * favItemState reloads.
     */
    fun fetchFavorites(): Job {
        return launchSafe {
            favCountFlow.value = sharedPref.getDeliveryFee()
            delay(500)
            favRefreshCounter.update { it + 1 }
        }
    }

    /**
     * Each call fetches the saved-address list again.
     */
    fun bumpSavedAddressRefresh() {
        savedRefreshCounter.update { it + 1 }
    }

    fun getEvents() = events

    private fun buildAutoCompleteParams(
        defaultSearch: DefaultLocationSearch,
        vehicleSearch: DefaultLocationSearch,
        targetSearch: DefaultTargetSearch
    ): AutoCompleteParams = AutoCompleteParams(defaultSearch, vehicleSearch, targetSearch)

    /**
     * Returns a one-value flow: the repository result for a valid query, or Loading for a short
     * one. searchResultState shows DefaultResult for short queries in any case.
     */
    internal fun searchLocations(
        query: String,
        defaultSearch: DefaultLocationSearch,
        vehicleSearch: DefaultLocationSearch,
        targetSearch: DefaultTargetSearch
    ): Flow<AutocompleteState> = flow {
        if (isQueryValid(query)) {
            emit(
                suggestLocationRepository.suggestLocations(
                    query,
                    defaultSearch,
                    vehicleSearch,
                    targetSearch
                )
            )
        } else {
            emit(AutocompleteState.Loading)
        }
    }

    /**
     * For example, "ab" fails and "abc" passes; the length is counted in UTF-16 chars.
     */
    private fun isQueryValid(query: String): Boolean {
        return query.length >= minQueryLength
    }

    /**
     * Clears the given stop's location in the repository, then, after a short wait, drops its
     * search text. While this runs, the suppress flag stops an empty text from starting another
     * removal.
     */
    private fun removeStop(item: StopUIModel): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Set before any await, so a setStopQuery that arrives during the repository call
            // cannot call removeStop again.
            setSuppressStopAutoSelect(true)
            val currentInput = currentStopInput.value
            val stopIndex = if (currentInput is StopInputState.Search) {
                // A stop that is missing, or a state that is not Search, gives null, which orZero
                // turns into index 0.
                currentInput.data.firstOrNull { it.id == item.id }?.id
            } else {
                null
            }
            // Writes a row with empty strings and zero coordinates at the stop's index, which is
            // how the stop's location is cleared.
            val updatedCount = userRepository.saveOldPopularAddress(
                OldPopularAddressEntity(stopIndex.orZero(), "", "", "", 0.0, 0.0, "", "", "")
            )
            // A count of zero or less means no row changed, so the search text is left untouched.
            if (updatedCount <= 0) return@launch

            // Waits 330 ms before dropping the stop's text.
            delay(330)
            searchTexts.update { map ->
                map.toMutableMap().apply {
                    remove(item.id.toString())
                }
            }
            setSuppressStopAutoSelect(false)
        }.apply { invokeOnCompletion { setSuppressStopAutoSelect(false) } }
    }

    /**
     * Starts creating a new favourite: writes an empty search row for the CREATE_FAV token and, if
     * the save succeeded, emits AddFav with the token value and tracks it.
     */
    fun addFavorite(): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val token = ScreenToken.CREATE_FAV
            val stopIndex = token.value
            // The stop number is the token value times ten plus one; a token value of 4 would give
            // 41, with 4 as the stop index and "4" as the contact id.
            val stopNumber = token.value * 10 + 1
            val contactId = token.value.toString()

            val favEntity = LocationSearchDataEntity(
                stopNumber,
                contactId,
                "",
                "",
                "",
                "",
                "",
                "",
                0.0,
                0.0,
                "",
                1,
                false,
                "",
                "",
                System.currentTimeMillis()
            )

            val result = userRepository.storeLocation(
                ScreenType.CREATE_FAV,
                false,
                false,
                stopIndex,
                token,
                1,
                listOf(favEntity)
            )
            // An id of zero or less from any saved row cancels the event, so the AddFav screen
            // opens only after every row was saved.
            if (result.any { it <= 0L }) return@launch

            eventFlow.emit(LocationSearchEvent.AddFav(token.value))
            trackAddFav()
        }
    }

    /**
     * Clears the focused stop's text through setStopQuery, which also clears the stop's saved
     * location unless the suppress flag is set.
     */
    fun clearStopQuery() {
        val inputState = currentStopInput.value
        if (inputState is StopInputState.Search) {
            val stop =
                inputState.data.firstOrNull { it.id == inputState.currentStopNumber } ?: return
            // Only the text changes; copy keeps the other SearchText fields.
            setStopQuery(stop, stop.searchText.withText(""))
        }
    }

    /**
     * Becomes the search origin: defaultLocationSearchState feeds the autocomplete, popular,
     * geocode and saved-address flows, and openMap uses it.
     */
    fun onLocationSelected(location: Location) {
        defaultLocationSearchState.value = DefaultLocationSearch.Search(location.toLatLng())
    }

    /**
     * Copies the favourite's fields into a search row for the edit token's first stop, then emits
     * EditFavLocation with that token's value only if the insert returned an id above zero.
     */
    fun editFavorite(d: FavItem): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val screen = ScreenToken.OPEN_EDIT_FAV_FROM_MAIN_SEARCH
            val sessionId = screen.value

            val updated = LocationSearchDataEntity(
                screen.toTokenCode(1),
                sessionId.toString(),
                d.name,
                d.phoneNo,
                "",
                d.addressName,
                d.address,
                d.floor,
                d.latitude,
                d.longitude,
                "",
                d.index,
                false,
                "",
                d.placeId,
                System.currentTimeMillis(),
                d.contactId
            )
            // The id is checked so the edit screen never opens for a row that was not saved.
            val result = userRepository.saveLocationSearchData(updated)
            if (result > 0L) {
                eventFlow.emit(LocationSearchEvent.EditFavLocation(sessionId))
                trackEditFav()
            }
        }
    }

    fun editSavedAddress(c: SuggestionUI.SavedAddress): Job {
        return launchSafe {
            eventFlow.emit(LocationSearchEvent.EditSavedAddress(c))
        }
    }

    /**
     * Raises the show count to the full favourite list size; favourites in any other state are
     * left as they are.
     */
    fun expandFavorites() {
        val favState = favItemState.value
        if (favState is FavItemState.Success) {
            favCountFlow.update { favState.data.size }
        }
    }

    /**
     * Only a More row can be expanded here; its id is set to EXPAND, and any other suggestion type
     * is ignored.
     */
    fun expandSuggestions(item: SuggestionUI) {
        when (item) {
            is SuggestionUI.More -> {
                suggestExpandState.update { current ->
                    current.toMutableMap().apply {
                        put(item.id, SuggestExpandType.EXPAND)
                    }
                }
            }

            else -> {
            }
        }
    }

    fun setFocus(focus: Boolean) {
        focusState.value = focus
    }

    fun onOpenMapRequested() {
        openMap()
    }

    /**
     * Flips the expand flag of a Main suggestion; More and SavedAddress rows are ignored.
     */
    fun toggleSuggestExpand(item: SuggestionUI) {
        when (item) {
            is SuggestionUI.Main -> {
                suggestExpandState.update { current ->
                    current.toMutableMap().apply {
                        // COLLAPSE turns into MORE, and any other value, including no entry yet,
                        // turns into COLLAPSE; so the first tap on a new id collapses it.
                        this[item.id] = when (this[item.id]) {
                            SuggestExpandType.COLLAPSE -> SuggestExpandType.MORE
                            else -> SuggestExpandType.COLLAPSE
                        }
                    }
                }
            }

            is SuggestionUI.More -> {
            }

            is SuggestionUI.SavedAddress -> {}
        }
    }

    /**
     * Emits OpenMap only when both a searched default location and a focused stop exist; otherwise
     * nothing happens.
     */
    fun openMap(): Job {
        return launchSafe {
            val currentDefaultSearch = defaultLocationSearchState.value
            // Without a Search default location there is no fallback position for a stop with no
            // coordinates, so the map does not open.
            if (currentDefaultSearch is DefaultLocationSearch.Search) {
                val inputState = currentStopInput.value
                if (inputState != StopInputState.Empty && inputState is StopInputState.Search) {
                    val currentStop = inputState.data.firstOrNull { it.id == inputState.currentStopNumber } ?: return@launchSafe
                    val stopType = currentStop.type

                    val latLng = LatLng(
                        currentStop.data.latitude,
                        currentStop.data.longitude
                    )

                    // A pickup stop gives PICK_UP; a drop-off when more than one drop exists gives
                    // STOP_POINT; a single drop-off, or any other type, gives DROP_OFF.
                    val inputFocus = when {
                        stopType == TargetEnum.PICKUP -> SearchInputFocusMode.PICK_UP
                        stopType == TargetEnum.DROP_OFF && inputState.dropCount > 1 -> SearchInputFocusMode.STOP_POINT
                        else -> SearchInputFocusMode.DROP_OFF
                    }

                    // A stop with no saved coordinates opens the map at the default location
                    // instead.
                    val defaultLatLng = if (latLng.isNullOrZero()) currentDefaultSearch.data else latLng
                    // The stop number is 1-based, so stop 3 becomes drop-off index 2; with
                    // dropCount 3 the child count is 2.
                    val indexDropOff = currentStop.stopNumber - 1
                    val childCount = inputState.dropCount - 1
                    val screenSource = when (inputState.type) {
                        ScreenType.CREATE_FAV, ScreenType.CREATE_FAV_CHOOSE_LOCATE -> SearchScreenSource.ADD_FAVORITE
                        else -> SearchScreenSource.PICK_UP_DROP_OFF
                    }

                    eventFlow.emit(LocationSearchEvent.OpenMap(defaultLatLng, inputFocus, indexDropOff, childCount, screenSource))
                }
            }
        }
    }

    /**
     * Applies a tapped popular address to the focused stop, or, on the create-favourite screen,
     * saves it as a draft favourite and emits AddFavLocation. Either way the selection is then
     * tracked.
     */
    fun onPopularAddressClick(entity: PadPopularAddressEntity): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val currentInput = currentStopInput.value
            if (currentInput == StopInputState.Empty || currentInput !is StopInputState.Search) return@launch

            // On any screen except CREATE_FAV the stop itself is updated.
            if (currentInput.type != ScreenType.CREATE_FAV) {
                val stopIndex = currentInput.data.firstOrNull { it.id == currentInput.currentStopNumber }?.id
                val entityResult = userRepository.saveOldPopularAddress(
                    OldPopularAddressEntity(
                        stopIndex.orZero(),
                        entity.address,
                        entity.addressName,
                        entity.addressLabel,
                        entity.lat,
                        entity.lng,
                        entity.placeId,
                        entity.source,
                        ""
                    )
                )
                // The text is cleared and focus moves on only after at least one row was updated.
                if (entityResult > 0) {
                    removeStopFromSearch(currentInput)
                }
            } else {
                // On CREATE_FAV, the address is saved under the OPEN_CREATE_FAV_FROM_MAIN_SEARCH
                // token's first stop, and AddFavLocation carries that token's value.
                val screen = ScreenToken.OPEN_CREATE_FAV_FROM_MAIN_SEARCH
                val entityResult = userRepository.saveLocationSearchData(
                    LocationSearchDataEntity(
                        screen.toTokenCode(1),
                        screen.value.toString(),
                        "",
                        "",
                        entity.addressLabel,
                        entity.addressName,
                        entity.address,
                        "",
                        entity.lat,
                        entity.lng,
                        entity.placeId,
                        0,
                        false,
                        "",
                        entity.source,
                        System.currentTimeMillis()
                    )
                )
                if (entityResult > 0L) {
                    eventFlow.emit(LocationSearchEvent.AddFavLocation(screen.value))
                }
            }

            // Tracking runs whether or not the save succeeded, but only if the focused stop still
            // exists in the captured input.
            val currentStop = currentInput.data.firstOrNull { it.id == currentInput.currentStopNumber } ?: return@launch
            val stopType = currentStop.type
            // The tracked name is the label, or the address name when the label is empty.
            trackResultSelect(
                entity.placeId,
                stopType == TargetEnum.PICKUP,
                entity.lat,
                entity.lng,
                if (entity.addressLabel.isEmpty()) entity.addressName else entity.addressLabel,
                entity.index,
                entity.indexChild,
                entity.source
            )
        }
    }

    /**
     * Shared tail of a successful selection: drops the filled stop's text, moves focus to the next
     * unfilled stop and sets initialDataLoading.
     */
    private fun removeStopFromSearch(search: StopInputState.Search) {
        searchTexts.update { map ->
            map.toMutableMap().apply {
                remove(search.currentStopNumber.toString())
            }
        }
        updateFocusedStop(search)
        // Setting the loading flag makes initialDataEvents emit true.
        markInitialDataLoading()
    }

    /**
     * join makes the returned Job finish only after the inner click handling has finished.
     */
    fun onPopularAddressToSavedClick(item: PadPopularAddressEntity): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            onPopularAddressClick(item).join()
        }
    }

    /**
     * Rebuilds a repository entity from the suggestion, with empty strings for the fields it does
     * not carry and SAVED_ADDRESS as the source, so it can share selectSavedAddress with list
     * taps.
     */
    fun onSavedAddressSelected(it: SuggestionUI.SavedAddress) {
        val entity = PadSavedAddressEntity(
            it.address,
            it.addressName,
            it.label,
            it.lat,
            it.lng,
            "",
            "",
            it.distance,
            "",
            PadLocationSource.SAVED_ADDRESS
        )
        // selectSavedAddress runs in its own coroutine, so this returns before the stop is
        // updated.
        selectSavedAddress(SaveAddressUI.Success(entity, it.index))
    }

    /**
     * Applies the saved address; selectSavedAddress tracks the selection.
     */
    fun saveFromSavedAddress(it: SuggestionUI.SavedAddress) {
        onSavedAddressSelected(it)
        val currentInput = currentStopInput.value
        if (currentInput is StopInputState.Search) {
            currentInput.data.firstOrNull { stop -> stop.id == currentInput.currentStopNumber } ?: return

        }
    }

    /**
     * Only the focus moves; the query argument is not used.
     */
    fun onStopClick(item: StopUIModel, query: String) {
        stopIndexState.value = StopIndexModelState.Search(item.id)
    }

    /**
     * Writes the favourite, including contact, floor and note, into the focused stop, with
     * FAV_ADDRESS as the source. Text clearing, focus change and tracking happen only when the
     * update changed at least one row.
     */
    fun selectFavorite(d: FavItem): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val currentInput = currentStopInput.value
            if (currentInput == StopInputState.Empty || currentInput !is StopInputState.Search) return@launch

            val stopIndex = currentInput.data.firstOrNull { it.id == currentInput.currentStopNumber }?.id
            val entity = OldFavAddressEntity(
                stopIndex.orZero(),
                d.address,
                d.addressName,
                "",
                d.latitude,
                d.longitude,
                d.placeId,
                d.source,
                PADSourceProvider.FAV_ADDRESS.value,
                d.phoneNo,
                d.name,
                d.floor
            )

            // updateStopWithFav is used instead of updateStop because this entity type also
            // carries the contact, floor and note.
            val result = userRepository.saveOldFavAddress(entity)
            if (result > 0) {
                removeStopFromSearch(currentInput)
                trackFavSelected(d.placeId, d.latitude, d.longitude, d.addressName, d.index, 0, d.source)
            }
        }
    }

    /**
     * Success updates the focused stop; AddNew and More only emit navigation events; any other
     * state does nothing.
     */
    fun selectSavedAddress(d: SaveAddressUI) {
        when (d) {
            is SaveAddressUI.Success -> {
                viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
                    val currentInput = currentStopInput.value
                    if (currentInput == StopInputState.Empty || currentInput !is StopInputState.Search) return@launch

                    val stopIndex = currentInput.data.firstOrNull { it.id == currentInput.currentStopNumber }?.id
                    val entity = userRepository.saveOldPopularAddress(
                        OldPopularAddressEntity(
                            stopIndex.orZero(),
                            d.entity.address,
                            d.entity.addressName,
                            d.entity.addressLabel,
                            d.entity.lat,
                            d.entity.lng,
                            d.entity.placeId,
                            d.entity.source,
                            ""
                        )
                    )
                    if (entity > 0) {
                        removeStopFromSearch(currentInput)
                    }
                    // Unlike selectFavorite, tracking here runs whether or not the update changed
                    // a row.
                    trackSavedAddressSelected(
                        d.entity.source,
                        d.entity.lat,
                        d.entity.lng,
                        d.entity.addressLabel,
                        d.index,
                        0,
                        d.entity.placeId
                    )
                }
            }
            is SaveAddressUI.AddNew -> {
                // AddSavedAddress carries the requested type so the next screen can start in that
                // slot.
                launchSafe {
                    eventFlow.emit(LocationSearchEvent.AddSavedAddress(d.type))
                }
            }
            is SaveAddressUI.More -> {
                launchSafe {
                    eventFlow.emit(LocationSearchEvent.MoreSavedAddress)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Compares the string forms, so a null id gives "null", matches no token, and falls back to
     * PICK_DROP; an unknown number does the same.
     */
    fun setScreenToken(sessionId: Int?) {
        screenTokenState.value = ScreenToken.values().firstOrNull { it.value.toString() == sessionId.toString() } ?: ScreenToken.PICK_DROP
    }

    fun onSuggestClick(it: SuggestionUI): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            xyz.be.delivery.ui.main.revamp.location.search.ui.onSuggestClick(it, this@LocationSearchViewModel)
            trackSuggestionSelection(it)
        }
    }

    fun suggestToSaved(item: SuggestionUI): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            onSuggestToSavedClick(item)
            trackSuggestionSelection(item)
        }
    }

    /**
     * Increments the counter; the init collector merges calls that come within 400 ms of each
     * other.
     */
    fun requestRefresh() {
        refreshTrigger.update { it + 1 }
    }

    /**
     * Indexes that fall outside the current list are skipped by getOrNull; nothing is tracked
     * unless the results are a Success.
     */
    fun onSuggestionsVisible(indexes: List<Int>) {
        val value = searchResults.value
        if (value is AutocompleteStateUI.Success) {
            // For example, indexes [0, 5] on a three-item list track only item 0.
            indexes.mapNotNull { value.items.getOrNull(it) }.forEach {
                trackSuggestionSelection(it)
            }
        }
    }

    /**
     * Tracks only Main suggestions, and only when a searched default location and a focused stop
     * exist; its coordinates are the ones sent, not the suggestion's.
     */
    private fun trackSuggestionSelection(item: SuggestionUI) {
        val defaultSearch = defaultLocationSearchState.value
        val currentInput = currentStopInput.value
        // SavedAddress and More rows fail the Main check, so they are never tracked here.
        if (currentInput is StopInputState.Search && item is SuggestionUI.Main && defaultSearch is DefaultLocationSearch.Search) {
            val currentStop = currentInput.data.firstOrNull { it.id == currentInput.currentStopNumber } ?: return
            val stopType = currentStop.type
            trackSuggestionShown(
                item.address,
                stopType == TargetEnum.PICKUP,
                defaultSearch.data.latitude,
                defaultSearch.data.longitude,
                item.enableHighlight,
                item.addressSecondary.isNotBlank()
            )
        }
    }

    fun setVehicle(vehicle: DefaultVehicleSearch) {
        vehicleSearchState.value = vehicle
    }

    fun setSuppressStopAutoSelect(suppress: Boolean) {
        suppressStopAutoSelect = suppress
    }

}
