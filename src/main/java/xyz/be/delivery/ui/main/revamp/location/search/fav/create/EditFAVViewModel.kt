/*
 * Drives a form that creates, edits or deletes one saved contact location. The location is a
 * single stop held in _receiverState: setInitialLocation seeds it once from a search result, and
 * updateLocation, onChange, updateFloor, updateCod and the other update calls rewrite it through
 * updateStop. errorState and the goods-type state are derived from that stop by flows. submit
 * bumps a counter; after a debounce, verify runs under a mutex and either scrolls to the first
 * invalid stop or emits a submit event and saves the contact. Results reach the UI through
 * createFavState, the events channel and several shared flows.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import android.content.ContentResolver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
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
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import xyz.be.core.data.contentprovider.ContactProvider
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchSafely
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.util.orZero
import xyz.be.delivery.ui.addrecipient.contact.UserContactInfo
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorField
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.main.revamp.addstopinfo.FirstScrollState
import xyz.be.delivery.ui.main.revamp.addstopinfo.FocusField
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodTypeItemSelected
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodTypesState
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SenderState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SuggestContactState
import xyz.be.delivery.ui.main.revamp.addstopinfo.allErrors
import xyz.be.delivery.ui.main.revamp.addstopinfo.applyInput
import xyz.be.delivery.ui.main.revamp.addstopinfo.updateContact
import xyz.be.delivery.ui.main.revamp.addstopinfo.mergeGoodTypes
import xyz.be.delivery.ui.main.revamp.addstopinfo.filterByEditedKey
import xyz.be.delivery.ui.main.revamp.addstopinfo.loadDefaultSenderInfo
import xyz.be.delivery.ui.main.revamp.addstopinfo.hasFieldError
import xyz.be.delivery.ui.main.revamp.addstopinfo.selectGoodTypeItem
import xyz.be.delivery.ui.main.revamp.addstopinfo.setSelectedMap
import xyz.be.delivery.ui.main.revamp.addstopinfo.buildFocusFields
import xyz.be.delivery.ui.main.revamp.addstopinfo.updateEditedKey
import xyz.be.delivery.ui.main.revamp.addstopinfo.replaceReceiverById
import xyz.be.delivery.ui.main.revamp.addstopinfo.getReceiverRequestById
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackCreateFav
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackDeleteFav
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackEditFav
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.storeLocation
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.revamp.mapping.newDeliveryRequest
import xyz.be.delivery.ui.main.revamp.mapping.orNewRequest
import xyz.be.delivery.util.AccentRemover
import xyz.be.delivery.util.isValidPhone
import xyz.be.model.DeliveryRequest
import xyz.be.model.Result
import xyz.be.model.delivery.GoodsType
import xyz.be.model.remote.request.BaseRequest
import xyz.be.model.remote.request.savedcontact.SaveContactRequest
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.domain.entity.LocationSearchDataEntity as SearchLocationEntity

/**
 * Works on a one-stop form whose stop id is "p"; all reads of the form go through _receiverState,
 * so every writer must update that flow rather than keep its own copy.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class EditFAVViewModel(
    private val contentResolver: ContentResolver,
    val deliveryPrefs: DeliverySharedPref,
    private val apiServiceRepository: ApiServiceRepository,
    internal val userRepository: UserRepository,
    internal val savedAddressLabel: SavedAddressLabel
) : ViewModel() {

    private val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { coroutineContext, throwable ->

        }

    /**
     * Only ever incremented by submit, so each request carries a new count and
     * distinctUntilChanged never drops a real request.
     */
    private val submitTrigger: MutableStateFlow<Int> = MutableStateFlow(0)

    init {
        // Every submit request is debounced before the form is verified
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // If submit is called three times within 300 ms, only the last count reaches verify;
            // collectLatest cancels a verify still running when a newer count arrives, and
            // withLock releases the mutex on cancellation.
            // (Its start value is no request: the form shows its errors once confirmed.)
            submitTrigger.drop(1).debounce(300L).distinctUntilChanged().collectLatest {
                verify()
            }
        }
    }

    /**
     * Starts at PICK_DROP and is replaced by setSession; _recentLocationState switches to that
     * token's searches, and flatMapLatest drops the query for the previous token.
     */
    private val screenToken: MutableStateFlow<ScreenToken> = MutableStateFlow(
        ScreenToken.PICK_DROP
    )

    private val _recentLocationState: Flow<List<SearchLocationEntity>> = screenToken
        .flatMapLatest { token ->
            userRepository.observeSession(token.value.toString())
                .map { list -> list.map { it.toDomainEntity(savedAddressLabel::normalizeLabel) } }
        }
        .flowOn(Dispatchers.IO)


    /**
     * Bound to the CREATE_FAV_CHOOSE_LOCATE token, the same token openMap writes under, so rows
     * inserted by openMap show up here; a failing query yields an empty list instead of ending the
     * flow.
     */
    private val _stopResultDataState: Flow<List<SearchLocationEntity>> = userRepository
        .observeSession(ScreenToken.CREATE_FAV_CHOOSE_LOCATE.value.toString())
        .map { list -> list.map { it.toDomainEntity(savedAddressLabel::normalizeLabel) } }
        .catch { emit(emptyList()) }
        .flowOn(Dispatchers.IO)


    /**
     * WhileSubscribed(5000) keeps the upstream query running for five seconds after the last
     * collector leaves, so a quick resubscribe does not restart it.
     */
    val stopResultDataState: StateFlow<List<SearchLocationEntity>> = _stopResultDataState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = listOf()
    )
    val recentLocationState: StateFlow<List<SearchLocationEntity>> = _recentLocationState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = listOf()
    )

    /**
     * A buffered channel lets sendEvent queue events while no one collects, and receiveAsFlow
     * hands each event to a single collector only.
     */
    private val eventChannel: Channel<CreateFavEvent> = Channel(Channel.BUFFERED)
    val events: Flow<CreateFavEvent> = eventChannel.receiveAsFlow()

    /**
     * Shared by verify and pinIt, so a scroll requested by name suggestions cannot interleave with
     * the scroll and submit steps of validation.
     */
    internal val mutex: Mutex = Mutex()

    private val comparator: AddInfoDiffComparator = AddInfoDiffComparator()

    /**
     * Lazy, so the provider is built only when contacts are first read, which happens only after
     * grantContact(true).
     */
    internal val contactProvider: ContactProvider by lazy { ContactProvider(contentResolver) }

    private val _suggestContactState: MutableStateFlow<SuggestContactState> =
        MutableStateFlow(SuggestContactState.Pending)

    private val isContactGranted: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    val suggestContactState: StateFlow<SuggestContactState> = _suggestContactState
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = SuggestContactState.Pending
        )

    /**
     * Read once from preferences on the IO dispatcher; the value is 0 until that read has
     * completed in an active collection.
     */
    private val _minCod: StateFlow<Long> = flow {
        emit(deliveryPrefs.lowestCapacity.toLong())
    }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = 0L)

    private val _goodsTypes: MutableStateFlow<List<GoodsType>> =
        MutableStateFlow(emptyList())

    private val _goodTypeSelected: MutableStateFlow<Map<String, GoodTypeItemSelected>> =
        MutableStateFlow(LinkedHashMap())
    internal val _receiverState: MutableStateFlow<ReceiverState> =
        MutableStateFlow(ReceiverState.Empty)

    val receiverState: StateFlow<ReceiverState> = _receiverState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = ReceiverState.Empty
    )

    /**
     * Maps each stop id to its validateStop result; an Empty form maps to Pending, so verify does
     * nothing until a stop exists.
     */
    val errorState: StateFlow<AddStopErrorState> = _receiverState.map { state ->
        when (state) {
            is ReceiverState.Data -> AddStopErrorState.Data(
                state.data.associate { it.id to validateStop(it) }
            )

            ReceiverState.Empty -> AddStopErrorState.Pending
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = AddStopErrorState.Pending
    )
    /**
     * makeFirstScroll resets this to None before performing the scroll, so a given first-scroll
     * request is carried out once.
     */
    private val firstScrollState: MutableStateFlow<FirstScrollState> =
        MutableStateFlow(FirstScrollState.None)

    // Scroll target: "<stopId>:<time>", (index, offset), selected
    internal val scrollState: MutableStateFlow<Triple<String, Pair<Int, Int>, Boolean>> =
        MutableStateFlow(
            Triple("0", Pair(0, 0), false)
        )

    /**
     * Rebuilt by verify from the receiver state with an empty sender, just before errors are
     * checked.
     */
    private val _stopStates: MutableStateFlow<Map<String, FocusField>> =
        MutableStateFlow(LinkedHashMap())


    val stopStates: StateFlow<Map<String, FocusField>> = _stopStates.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = LinkedHashMap()
    )
    /**
     * Rebuilds each stop's goods-type list whenever the available types, the selections or the
     * stops change; stops in an Empty form give an Empty state.
     */
    private val _goodTypeUIState: StateFlow<GoodTypesState> = combine(
        _goodsTypes,
        _goodTypeSelected,
        _receiverState
    ) { goodsTypes, selectedMap, receiver ->
        when (receiver) {
            is ReceiverState.Data -> {
                // Starts from this flow's own current value, so each stop keeps the list it got in
                // the previous emission.
                val result = goodTypesMap().toMutableMap()
                receiver.data.forEach { request ->
                    var list = result[request.id] ?: emptyList()
                    // Both counts flatten the group maps: with groups of 3 and 4 types the total
                    // is 7, and a stored list also totalling 7 is kept and has its selection
                    // reapplied.
                    val selectedCount = list.flatMap { it.values }.size
                    val allCount = goodsTypes.flatMap { it.values }.size
                    val id = request.id
                    // Keep the stop's own list unless the available goods types changed
                    if (list.isNotEmpty() && allCount == selectedCount) {
                        val selected = selectedMap[request.id]
                        if (selected != null) {
                            // Applies the stop's stored selection by group index and item index
                            // onto the kept list.
                            list = list.selectGoodTypeItem(selected.gtItem, selected.submitKey)
                        }
                    } else {
                        list = goodsTypes.mergeGoodTypes(request)
                    }
                    result[id] = list
                }
                GoodTypesState.Data(result)
            }

            ReceiverState.Empty -> GoodTypesState.Empty
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = GoodTypesState.Empty
    )

    /**
     * A shared flow with no replay: an emission made while nothing collects is lost.
     */
    val diffToBackEvent: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val codErrorEvent: MutableSharedFlow<Pair<Long, ErrorType>> = MutableSharedFlow()

    /** Navigation requests: the current action (TrackEvent leaves the screen) and the next one. */
    val navigationEvents: MutableSharedFlow<Pair<TrackEvent?, NavigationAction?>> = MutableSharedFlow()

    /** The sheet the screen shows; null when none. */
    val sheetEvents: MutableStateFlow<SheetEvent?> = MutableStateFlow(null)
    var sheet: SheetEvent? by sheetEvents::value

    /** The text of the warning sheet; cleared when the sheet closes. */
    var warning: String? = null


    private val _submitEvent: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * Pairs a freshly built request with the current stops; checkDiffToBack compares the two to
     * decide whether the form changed.
     */
    private val submittedState: StateFlow<SubmitState> = multiStopCollector().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        SubmitState.Waiting
    )

    /**
     * Nothing flows until verify first emits on _submitEvent; each later emission restarts
     * multiStopCollector through flatMapLatest.
     */
    private val submitEvent: Flow<SubmitState> =
        _submitEvent.flatMapLatest {
            multiStopCollector()
        }


    private val _createFavState: MutableSharedFlow<CreateFAVState> =
        MutableSharedFlow()

    /** The state flow that the post-success and post-error helpers emit into. */
    internal val createFavEvents: MutableSharedFlow<CreateFAVState> get() = _createFavState

    /** The shared screen states, under the name the screen's observer collects. */
    internal val sharedCreateFavEvents: SharedFlow<CreateFAVState> get() = createFavState


    /**
     * Replay 0, so the UI sees only the states emitted after it starts collecting.
     */
    val createFavState: SharedFlow<CreateFAVState> = _createFavState.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        0
    )


    /**
     * Re-emits the current scroll state every time errorState changes, so the UI is asked again
     * after each validation.
     */
    val firstScroll: Flow<FirstScrollState> = combine(
        errorState,
        firstScrollState
    ) { _, scroll -> scroll }

    val screenEvent: MutableSharedFlow<Any> = MutableSharedFlow()
    val inputEvent: MutableSharedFlow<Pair<DeliveryRequest, InputType>> = MutableSharedFlow()

    val contactEvent: MutableSharedFlow<Any> = MutableSharedFlow()

    /**
     * The stop that updateFloor, updateCod, updateContact and updateDescription edit; all of them
     * do nothing while it is null.
     */
    var selectedRequest: DeliveryRequest? = null

    /**
     * Recomputes name suggestions for one field and publishes them as an expanded Data state; it
     * only acts on the NAME input.
     */
    internal suspend fun updateNameSuggestion(id: String, type: InputType, value: String) {
        if (type != InputType.NAME) {
            return
        }
        val trimText = value.trim()
        // Trimmed, accent-stripped and lowercased, so typing " An " searches for "an" against each
        // contact name normalized by AccentRemover.normalize.
        val queryText = AccentRemover.removeAccents(trimText).lowercase()
        val suggestList = if (queryText.isNotEmpty()) {
            contactSuggestions.value.filter { (name, _) ->
                AccentRemover.normalize(name)
                    .contains(queryText)
            }
        } else {
            // Blank input still emits Data with expanded set to true, only with an empty list.
            listOf()
        }

        _suggestContactState.emit(
            SuggestContactState.Data(
                id,
                type,
                true,
                suggestList
            )
        )
        // When suggestions exist, the field is pinned at index 0 with offset 200 so the list is on
        // screen.
        if (suggestList.isNotEmpty()) {
            pinIt(id = id, index = 0, selected = true, offset = 200)
        }
    }

    /**
     * Updated by onChangeStep1 through updateEditedKey; verify uses it to prefer errors in the
     * fields the user actually edited.
     */
    private val editedKey: MutableStateFlow<String> = MutableStateFlow("")


    /**
     * The pairs are read as name first and phone second, as onSelectedOptionText shows; contacts
     * are loaded only while permission is granted, and revoking it empties the list.
     */
    val contactSuggestions: StateFlow<List<Pair<String, String>>> = isContactGranted
        .map { granted ->
            if (granted) contactProvider.query("") else emptyList()
        }
        .flowOn(Dispatchers.IO)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            ArrayList()
        )

    /**
     * Makes setInitialLocation apply only its first non-empty result for the lifetime of this
     * ViewModel.
     */
    private var isInitialized: Boolean = false

    /**
     * Validates the form under the mutex: it scrolls to and reports the first invalid stop, or
     * emits a submit event and saves when no stop has errors.
     */
    internal suspend fun verify() {
        mutex.withLock {
            _stopStates.update {
                buildFocusFields(SenderState.Empty, _receiverState.value)
            }
            // Reads the latest validation result held by errorState; a Pending value skips both
            // the error and the submit branches.
            val value = errorState.value

            if (value is AddStopErrorState.Data) {
                val data = value.errors
                val editedErrors = filterByEditedKey(data, editedKey.value)
                val hasEditedErrors: Boolean = editedErrors.isNotEmpty()
                // Errors in edited fields win; only when none exist are all errors of the form
                // considered.
                val errors = if (hasEditedErrors) editedErrors else data.allErrors()

                val firstStopId = errors.keys.firstOrNull()
                // No erroneous stop leaves firstStopId null, which sends the form to the submit
                // branch.
                if (!(firstStopId.isNullOrEmpty())) {
                    val activeStops = errors.keys
                        .associateWith {
                            true
                        }
                        .toMutableMap()
                    // Every stop that has an error is marked active so its fields are shown.
                    _receiverState.setSelectedMap(activeStops)
                    val errorField = errors[firstStopId]!!
                    // The offset is 300 when an edited field failed or hasFieldError reports a
                    // field error (the flag tells it whether the stop is the pickup "p");
                    // otherwise it is -16.
                    val offsetY = if (hasEditedErrors || hasFieldError(errorField, firstStopId == "p")) {
                        300
                    } else {
                        -16
                    }
                    // Uses the default 400 ms delay before the scroll state changes.
                    scrollTo(firstStopId, 0, true, offsetY)
                    if (hasEditedErrors) {
                        // The !! holds because, in this branch, errors is editedErrors and
                        // firstStopId was taken from its keys; the event pairs the minimum COD
                        // with that stop's COD error.
                        codErrorEvent.emit(Pair(_minCod.value, editedErrors[firstStopId]!!.cod))
                    }
                } else {
                    // The submit event is emitted before post, so submit collectors start
                    // observing before the save request goes out.
                    _submitEvent.emit(true)
                    post()
                }
            }
        }
    }

    /**
     * Falls back to an empty map until the goods-type state holds Data.
     */
    private fun goodTypesMap(): Map<String, List<GoodsType>> {
        return when (val value = _goodTypeUIState.value) {
            is GoodTypesState.Data -> {
                value.goodTypes
            }

            else -> {
                emptyMap()
            }
        }
    }

    /**
     * Fills the given stop with the signed-in user's own contact details.
     */
    internal fun itMine(request: DeliveryRequest): Job =
        viewModelScope.launch {
            _receiverState.updateContact(request, loadDefaultSenderInfo(userRepository))
        }

    /**
     * flowOf emits once, so combine emits a new Ready with that same request each time the stop
     * list changes.
     */
    internal fun multiStopCollector(): Flow<SubmitState> =
        combine(flowOf(newDeliveryRequest()), recipientCollector(), SubmitState::Ready)

    /**
     * Records the edited field before rewriting the stop; forceUpdate is passed through to
     * applyInput.
     */
    private fun onChangeStep1(
        request: DeliveryRequest,
        type: InputType,
        value: String,
        forceUpdate: Boolean = false
    ) {
        editedKey.update {
            updateEditedKey(it, type, request, value)
        }
        _receiverState.replaceReceiverById(request) { stop ->
            applyInput(type, stop, value, forceUpdate)
        }
    }

    /**
     * Writes the first stop's current address and coordinates as a search row under
     * CREATE_FAV_CHOOSE_LOCATE, then asks the UI to open location search only if every insert
     * returned a positive id.
     */
    internal fun openMap(): Job = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
        val value = receiverState.value
        if (value is ReceiverState.Data) {
            // With no stop there is nothing to prefill, so the map is not opened.
            val request = value.data.getOrNull(0) ?: return@launch
            val insertedIds = storeChosenLocation(request)
            if (insertedIds.all { it > 0L }) {
                _createFavState.emit(CreateFAVState.OpenLocationSearch)
            }
        }
    }

    /**
     * The stop's address and coordinates as the search row under CREATE_FAV_CHOOSE_LOCATE, the place the form's
     * address follows; answers the ids saved.
     */
    private suspend fun storeChosenLocation(request: DeliveryRequest): List<Long> {
        val token: ScreenToken = ScreenToken.CREATE_FAV_CHOOSE_LOCATE
        val pickupData = listOf(
            LocationSearchDataEntity(
                token.toTokenCode(1),
                token.value.toString(),
                "",
                "",
                "",
                request.addressName ?: "",
                request.address,
                "",
                request.latitude,
                request.longitude,
                "",
                1,
                false,
                "",
                "",
                System.currentTimeMillis()
            )
        )
        return userRepository.storeLocation(
            ScreenType.CREATE_FAV_CHOOSE_LOCATE,
            false,
            false,
            token.value,
            token,
            1,
            pickupData
        )
    }

    private fun recipientCollector(): Flow<List<DeliveryRequest>> =
        _receiverState.map { state ->
            if (state is ReceiverState.Data) state.data else emptyList()
        }

    /**
     * The timestamp in the key makes each call a new value even for the same stop, so the
     * StateFlow, which drops equal values, always emits.
     */
    private suspend fun scrollTo(
        stopId: String,
        index: Int,
        selected: Boolean?,
        offset: Int = 0,
        isDelay: Boolean = true
    ) {
        if (isDelay)
            delay(400L)
        scrollState.update {
            Triple(
                "$stopId:${System.currentTimeMillis()}",
                Pair(index, offset),
                selected == true
            )
        }
    }

    /**
     * Saves the first stop with the stored contactId; an empty form sends nothing.
     */
    private fun post() {
        val value = _receiverState.value
        if (value is ReceiverState.Data) {
            val request = value.data.getOrNull(0)
            if (request != null) {
                post(request, contactId)
            }
        }
    }

    /**
     * Set by setInitialLocation; null means a new contact is created, and a value means an
     * existing one is edited or deleted.
     */
    private var contactId: Int? = null
    /**
     * Sends the same fields as post, but keeps the stop's own addressName; both ErrorFlag and
     * Success close the dialog.
     */
    fun delete(deliveryRequest: DeliveryRequest, contactId: Int?) {
        apiServiceRepository.deleteContact(
            false,
            SaveContactRequest(
                contactId,
                deliveryRequest.name,
                deliveryRequest.phoneNo,
                deliveryRequest.addressName,
                deliveryRequest.address,
                deliveryRequest.latitude,
                deliveryRequest.longitude,
                deliveryRequest.floor,
                deliveryRequest.placeId,
                deliveryRequest.source,
                BaseRequest()
            )
        ) {
            when (it) {
                is Result.Error -> {

                }

                is Result.ErrorFlag<*> -> {
                    launchSafely {
                        _createFavState.emit(CreateFAVState.CloseDialog)
                    }

                }

                is Result.Success<*> -> {
                    launchSafely {
                        _createFavState.emit(CreateFAVState.CloseDialog)
                    }


                }

                else -> {

                }
            }
        }
    }

    /**
     * Writes the floor into selectedRequest's stop.
     */
    fun updateFloor(value: String): Job {
        return launchSafely {
            selectedRequest?.let { request ->
                onChangeStep1(
                    request = request,
                    type = InputType.FLOOR,
                    value = value
                )
            }
        }
    }

    /**
     * Only emits the Delete state and the tracking call; the API delete itself happens in
     * deleteCurrent.
     */
    fun deleteForm(): Job = launchSafely {
        _createFavState.emit(CreateFAVState.Delete)
        trackDeleteFav()

    }

    /**
     * A null or empty name gives EMPTY. A phone of "  " gives EMPTY, "09123" (5 characters after
     * trimming) gives MIN_LIMIT, and 10 or more characters give NONE if isValidPhone accepts them,
     * else MAX_LIMIT. The other fields are always NONE.
     */
    fun validateStop(it: DeliveryRequest): ErrorField {
        val phone = it.phoneNo ?: ""

        return ErrorField(
            name = it.name?.takeUnless(String::isEmpty)?.let { ErrorType.NONE } ?: ErrorType.EMPTY,
            phone = if (phone.isBlank()) ErrorType.EMPTY else if (phone.trim().length < 10) ErrorType.MIN_LIMIT else if (phone.trim().isValidPhone(
                    false
                )
            ) ErrorType.NONE else ErrorType.MAX_LIMIT,
            weight = ErrorType.NONE,
            cod = ErrorType.NONE,
            category = ErrorType.NONE
        )
    }

    /**
     * Each call builds a new shared flow with replay 0, so its collectors see only results emitted
     * after they subscribe.
     */
    fun submitFlow(): SharedFlow<SubmitState> = submitEvent.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        0
    )

    /** The submit state that the form's confirm button shows, built once. */
    val submitUiState: StateFlow<SubmitState> by lazy { submitState() }

    /**
     * Until the first successful verify, this reports Ready with a fresh request and no stops.
     */
    fun submitState(): StateFlow<SubmitState> = submitEvent.map { it }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        SubmitState.Ready(newDeliveryRequest(), emptyList())
    )

    /**
     * Setting this to true makes contactSuggestions load the device contacts.
     */
    fun grantContact(granted: Boolean): Job = launchSafely {
        isContactGranted.emit(granted)
    }

    /**
     * Clears the pending first scroll, then scrolls at once, with no delay and offset -16.
     */
    fun makeFirstScroll(data: FirstScrollState.Execute): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            firstScrollState.update {
                FirstScrollState.None
            }
            scrollTo(data.stopId, data.index, true, -16, false)
        }
    }

    /**
     * Suggestions are recomputed only when contact permission is granted, the field is NAME and
     * the value differs from the stop's current name.
     */
    fun onChange(request: DeliveryRequest, type: InputType, value: String): Job {
        return viewModelScope.launch {
            onChangeStep1(request, type, value)
            if (isContactGranted.value && request.name != value && type == InputType.NAME)
                withContext(context = Dispatchers.IO) {
                    updateNameSuggestion(request.id, type, value)
                }
        }
    }

    /**
     * A Pending state is left unchanged; only Data carries the expanded flag.
     */
    fun onSuggestionExpanded(expanded: Boolean) {
        _suggestContactState.update {
            when (it) {
                is SuggestContactState.Data -> {
                    it.copy(expaned = expanded)
                }

                SuggestContactState.Pending -> {
                    it
                }
            }

        }
    }

    fun onFocus(focused: Boolean): Job {
        return viewModelScope.launch(Dispatchers.IO) {}
    }

    /**
     * An unknown id finds no stop and changes nothing; otherwise the pair's first value goes into
     * the given field and the second into PHONE, both forced.
     */
    fun onSelectedOptionText(id: String, type: InputType, data: Pair<String, String>): Job =
        viewModelScope.launch(context = Dispatchers.Main) {
            listOfNotNull(_receiverState.getReceiverRequestById(id)).forEach { request ->
                onChangeStep1(request, type, data.first, true)
                onChangeStep1(request, InputType.PHONE, data.second, true)
            }
        }

    /**
     * Tokens are matched by comparing their values as strings; an id that matches no token falls
     * back to OPEN_EDIT_FAV_FROM_MAIN_SEARCH.
     */
    fun setSession(sessionId: Int?) {
        screenToken.value = ScreenToken.entries.find {
            it.value.toString() == sessionId.toString()
        } ?: ScreenToken.OPEN_EDIT_FAV_FROM_MAIN_SEARCH
    }

    /**
     * The NAME field's trailing action fills in the user's own contact; any other field's opens
     * the map search.
     */
    fun onTrailingClick(request: DeliveryRequest, type: InputType): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            when (type) {
                InputType.NAME -> {
                    itMine(request)
                }

                else -> {
                    openMap()
                }
            }
        }
    }

    /**
     * Runs under the same mutex as verify and skips the 400 ms delay.
     */
    fun pinIt(id: String, index: Int, selected: Boolean?, offset: Int): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            mutex.withLock {
                scrollTo(id, index, selected, offset, false)
            }
        }
    }


    /**
     * A null contactId is tracked as a create, any other value as an edit; the sent addressName is
     * derived from the address by extractAddressName, not taken from the stop.
     */
    fun post(deliveryRequest: DeliveryRequest, contactId: Int?) {
        if (contactId == null) {
            trackCreateFav()
        } else {
            trackEditFav()
        }
        val addressName = shortenAddress(deliveryRequest.address)
        apiServiceRepository.saveContact(
            false,
            SaveContactRequest(
                contactId,
                deliveryRequest.name,
                deliveryRequest.phoneNo,
                addressName,
                deliveryRequest.address,
                deliveryRequest.latitude,
                deliveryRequest.longitude,
                deliveryRequest.floor,
                deliveryRequest.placeId,
                deliveryRequest.source,
                BaseRequest()
            )
        ) {
            when (it) {
                is Result.Error -> {

                }

                is Result.ErrorFlag<*> -> {
                    launchSafely {
                        _createFavState.emit(CreateFAVState.CloseDialog)
                    }

                }

                is Result.Success<*> -> {
                    launchSafely {
                        _createFavState.emit(CreateFAVState.CloseDialog)
                        postSuccess(this@EditFAVViewModel, contactId)
                    }


                }

                else -> {

                }
            }
        }
    }

    /**
     * Launched so callers need not suspend; the buffered channel holds the event until it is
     * collected.
     */
    fun sendEvent(event: CreateFavEvent) {
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    /**
     * Only bumps the counter; the init collector debounces it and runs verify.
     */
    fun submit(): Job {
        return viewModelScope.launch {
            submitTrigger.update { it + 1 }
        }
    }

    /**
     * Integer division drops the last three digits, so 25500 is stored as "25" and 999 as "0".
     */
    fun updateCod(value: Int): Job = launchSafely {
        val request = selectedRequest

        if (request != null) {
            onChangeStep1(request, InputType.COD, (value / 1000).toString(), true)
        }
    }

    /**
     * A null contact is ignored; otherwise name and phone replace those of selectedRequest's stop.
     */
    fun updateContact(info: UserContactInfo?) {
        if (info == null) return

        val request = selectedRequest
        if (request != null) {
            _receiverState.replaceReceiverById(request) { stop ->
                stop.copy(name = info.name, phoneNo = info.phone)
            }
            onFocus(true)
        }
    }

    /**
     * Only the first result is used, and only once; later calls leave the form as it is.
     */
    fun setInitialLocation(results: List<SearchLocationEntity>) {

        val result = results.firstOrNull()
        if (result != null) {
            if (!isInitialized) {
                isInitialized = true

                val item = result
                val placeId = item.placeId ?: ""
                val address = item.address ?: ""

                // The first stop is always the pickup stop with id "p"
                val request = newDeliveryRequest().copy(
                    item.latitude.orZero(),
                    item.longitude.orZero(),
                    address,
                    item.addressName,
                    item.addressLabel,
                    name = item.name,
                    phoneNo = item.phoneNo,
                    isSender = true,
                    placeId = placeId,
                    id = "p",
                    source = item.source
                )

                val savedContactId = item.contactId
                // A contactId of 0 or less means no saved contact, so saving creates a new one.
                contactId = if (savedContactId > 0) savedContactId else null

                // The form's address is this stop's own (none for a new favourite), not the place
                // picked last on another form: it is written first, as openMap writes it
                viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
                    storeChosenLocation(request)
                    _receiverState.value = ReceiverState.Data(
                        data = listOf(request),
                        selected = LinkedHashMap()
                    )
                    // The delete option is offered only when an existing contact is being edited.
                    if (item.contactId > 0) {
                        sendEvent(CreateFavEvent.ShowDelete)
                    }
                }
            }
        }

    }

    /**
     * Emits whether the form differs from a fresh request; nothing is emitted unless the submitted
     * state is Ready.
     */
    fun checkDiffToBack(): Job = viewModelScope.launch {
        val value = submittedState.value

        if (value is SubmitState.Ready) {
            diffToBackEvent.emit(
                comparator.hasChanged(
                    value.sender,
                    value.deliveries
                )
            )
        }
    }

    /**
     * Ignores the result unless its address is non-blank and both coordinates are strictly
     * positive, so a latitude of 0 or below is rejected.
     */
    fun updateLocation(it: List<SearchLocationEntity>) {
        val item = it.getOrNull(0)

        if (item != null && item.address.isNotBlank() && item.latitude > 0.0 && item.longitude > 0.0) {
            _receiverState.update { stops ->
                when (stops) {
                    is ReceiverState.Data -> {
                        // orNewRequest supplies a fresh request when the form has no stop yet.
                        val prevEntity = stops.data.getOrNull(0).orNewRequest()
                        val entity = prevEntity.copy(
                            item.latitude.orZero(),
                            item.longitude.orZero(),
                            item.address ?: "",
                            item.addressName,
                            item.addressLabel,
                            placeId = item.placeId,
                            source = item.source ?: ""
                        )

                        // Replaces the stop list with this single stop and clears the active map.
                        stops.copy(data = listOf(entity), selected = LinkedHashMap())
                    }

                    ReceiverState.Empty -> {
                        stops
                    }
                }

            }
        }

    }

    /**
     * Deletes the first stop under the stored contactId; an empty form sends nothing.
     */
    fun deleteCurrent() {
        val value = _receiverState.value
        if (value is ReceiverState.Data) {
            val request = value.data.getOrNull(0)
            if (request != null) {
                delete(request, contactId)
            }
        }
    }

    /**
     * Stores the description as the stop's NOTE field.
     */
    fun updateDescription(value: String): Job = launchSafely {
        selectedRequest?.let { request ->
            onChangeStep1(
                request = request,
                type = InputType.NOTE, value
            )
        }
    }
}
