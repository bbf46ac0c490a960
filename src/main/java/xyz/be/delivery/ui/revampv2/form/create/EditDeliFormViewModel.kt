/*
 * Backs a delivery form screen that edits a single stop, held as a one-element list inside
 * receiverState. That stop is built from the caller's request and the user's contact, or loaded
 * from a saved form when initData gets a positive form id. Edits go through onChange and the
 * update methods into onChangeStep1, which rewrites the matching request in receiverState. Derived
 * flows then recompute per-stop errors, goods-type lists and the submit snapshot. submit runs
 * verify under a mutex, which either scrolls to the first invalid field through pinState or sends
 * the stop to the endpoint that sendForm picks. Results come back on shared flows for navigation,
 * dialogs and form events, and initData must run before anything else.
 */
package xyz.be.delivery.ui.revampv2.form.create

import android.content.ContentResolver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import xyz.be.core.data.contentprovider.ContactProvider
import xyz.be.core.data.remote.response.deliform.Data
import xyz.be.core.data.remote.response.deliform.FormDetailResponse
import xyz.be.core.data.remote.response.deliform.RecipientErrors
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchCatching
import xyz.be.core.util.orZero
import xyz.be.core.util.toFloatValue
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.addrecipient.contact.UserContactInfo
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorField
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.main.revamp.addstopinfo.FirstScrollState
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodTypeItemSelected
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodTypesState
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SenderState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SuggestContactState
import xyz.be.delivery.ui.main.revamp.addstopinfo.buildFocusFields
import xyz.be.delivery.ui.main.revamp.addstopinfo.filterByEditedKey
import xyz.be.delivery.ui.main.revamp.addstopinfo.filterErrors
import xyz.be.delivery.ui.main.revamp.addstopinfo.mergeGoodTypes
import xyz.be.delivery.ui.main.revamp.addstopinfo.loadDefaultSenderInfo
import xyz.be.delivery.ui.main.revamp.addstopinfo.setSelectedMap
import xyz.be.delivery.ui.main.revamp.addstopinfo.hasFieldError
import xyz.be.delivery.ui.main.revamp.addstopinfo.selectGoodTypeItem
import xyz.be.delivery.ui.main.revamp.addstopinfo.updateContact
import xyz.be.delivery.ui.main.revamp.addstopinfo.FocusField
import xyz.be.delivery.ui.main.revamp.addstopinfo.getReceiverRequestById
import xyz.be.delivery.ui.main.revamp.addstopinfo.replaceReceiverById
import xyz.be.delivery.ui.main.revamp.addstopinfo.withContact
import xyz.be.delivery.ui.main.revamp.addstopinfo.updateEditedKey
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.revamp.mapping.newDeliveryRequest
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.util.AccentRemover
import xyz.be.delivery.util.isValidPhone
import xyz.be.delivery.util.normalizePhone
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.DeliveryRequest
import xyz.be.model.Result
import xyz.be.model.delivery.GoodsType

/**
 * contentResolver is only used when contacts are first read; deliFormRepository supplies the
 * location search stream and is refreshed after a search result is applied to a stop.
 */
class EditDeliFormViewModel(
    private val contentResolver: ContentResolver,
    val deliveryPrefs: DeliverySharedPref,
    private val apiServiceRepository: ApiServiceRepository,
    private val userRepository: UserRepository,
    private val deliFormRepository: PadBookingRepository
) : ViewModel() {

    /**
     * Stop that the update methods act on; when it is null, updateCod, updateContact,
     * updateDescription, updateFloor and updateStopResult do nothing, and updateStopResult clears
     * it after applying a result.
     */
    var selectedRequest: DeliveryRequest? = null

    /**
     * Null until initData stores formId in it; fetchInfoFromFormId, senderUpdate and
     * deleteTemplate return early while it is null.
     */
    private var requestId: Int? = null

    /**
     * Makes initData run once per view model; it is set before any suspending call, so a repeated
     * call made while loading is also ignored.
     */
    private var dataLoaded = false

    /**
     * Attached only to the refresh launched by clearLocationSearch, so an exception there ends
     * that coroutine without reaching the scope's default handling.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->

    }

    /**
     * Location search stream from the repository, produced on the IO dispatcher.
     */
    internal val repositoryFlow = deliFormRepository.getCombinedData().flowOn(Dispatchers.IO)

    /**
     * Starts as loading with no results, the same (isLoading, results) pair shape that
     * updateStopResult accepts.
     */
    val loadingState = repositoryFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        Pair(true, emptyList())
    )

    /**
     * Serialises verify and pinIt so their pinState writes cannot interleave; Mutex is not
     * reentrant, which is why updateNameSuggestion calls pinIt as a new coroutine rather than
     * locking inline.
     */
    internal val mutex = Mutex()

    private val diffComparator = AddInfoDiffComparator()

    /**
     * Built on first use, which only happens in contactSuggestions once permission is granted.
     */
    private val contactProvider by lazy {
        ContactProvider(contentResolver)
    }

    //region Suggest Contact

    private val suggestContactState = MutableStateFlow<SuggestContactState>(SuggestContactState.Pending)

    /**
     * Gates both the phone contact read in contactSuggestions and the name suggestions refreshed
     * by onChange.
     */
    private val contactGranted = MutableStateFlow(false)

    /**
     * Read-only view of the suggestion list state for the screen.
     */
    val suggestContactFlow = suggestContactState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        SuggestContactState.Pending
    )

    //endregion

    //region Price and Loading State

    private val codFlow = flow<Long> {
        // Emits the minimum COD from preferences as soon as the model is built; until that read
        // completes its value is 0, and verify reads this value when it reports a focused error.
        emit(deliveryPrefs.lowestCapacity.toLong())
    }.flowOn(Dispatchers.IO).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        0L
    )

    //endregion

    //region Good Types State

    private val suggestions = MutableStateFlow<List<GoodsType>>(emptyList())

    /**
     * Per stop id, the goods-type item picked for that stop; goodTypesUiState reapplies it to the
     * cached list of that stop.
     */
    private val goodTypeSelections = MutableStateFlow<Map<String, GoodTypeItemSelected>>(mutableMapOf())

    //endregion

    //region Receiver State and Sender State

    internal val receiverState = MutableStateFlow<ReceiverState>(ReceiverState.Empty)

    /**
     * Read-only view of the stops for the screen.
     */
    val receiverStateFlow = receiverState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        ReceiverState.Empty
    )

    /**
     * Revalidates every stop on each receiverState change, keyed by stop id; for example stop "p"
     * with no name and phone "0901" maps to name EMPTY and phone MIN_LIMIT.
     */
    val addStopErrorState: StateFlow<AddStopErrorState> = receiverState.map { receiver ->
        when (receiver) {
            is ReceiverState.Data -> AddStopErrorState.Data(receiver.data.associate { it.id to validateFields(it) })
            ReceiverState.Empty -> AddStopErrorState.Pending
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AddStopErrorState.Pending)

    /**
     * Holds a pending first scroll; makeFirstScroll resets it to None before scrolling.
     */
    private val firstScrollState = MutableStateFlow<FirstScrollState>(FirstScrollState.None)

    // Scroll target: "<stop id>:<timestamp>", (index, offset), pinned
    internal val pinState = MutableStateFlow(Triple("0", Pair(0, 0), false))

    /**
     * Rebuilt from scratch by verify with an empty sender state, so it reflects the stops as they
     * were at the last submit attempt.
     */
    private val validationState = MutableStateFlow<Map<String, FocusField>>(LinkedHashMap())

    /**
     * Read-only view of the validation map for the screen.
     */
    val validationStateFlow = validationState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        LinkedHashMap()
    )

    /**
     * Merges the goods-type suggestions, the per-stop selections and the stops into one list of
     * goods types per stop id.
     */
    private val goodTypesUiState: StateFlow<GoodTypesState> = combine(
        suggestions,
        goodTypeSelections,
        receiverState,
    ) { type, selections, receiver ->
        when (receiver) {
            is ReceiverState.Data -> {
                // Starts from this flow's own previous value, so lists built earlier carry over,
                // and ids of stops that are gone keep their old entries.
                val map = currentGoodTypes().toMutableMap()

                receiver.data.forEach { req ->
                    val origin = map[req.id] ?: emptyList()

                    val originSize = origin.flatMap { it.values }.size
                    val typeSize = type.flatMap { it.values }.size

                    // The cached list is reused only if its total count of values equals that of
                    // the latest suggestions; for example cached types with 3 and 4 values (7) are
                    // kept against suggestions totalling 7, while a total of 8 rebuilds the list.
                    val result = if (origin.isNotEmpty() && typeSize == originSize) {
                        // A recorded selection is applied to the cached list; without one the
                        // cached list is kept as it is.
                        selections[req.id]?.let {
                            origin.selectGoodTypeItem(it.gtItem, it.submitKey)
                        } ?: origin
                    } else {
                        // Rebuilt from the suggestions for this stop when nothing is cached or the
                        // totals differ.
                        type.mergeGoodTypes(req)
                    }
                    map[req.id] = result
                }
                GoodTypesState.Data(map)
            }

            // With no stops loaded there is nothing to map.
            ReceiverState.Empty -> {
                GoodTypesState.Empty
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), GoodTypesState.Empty)

    //endregion

    //region Check Different To Back

    val comparisonEvents = MutableSharedFlow<Boolean>()

    //endregion

    val errorEvents = MutableSharedFlow<Pair<Long, ErrorType>>()

    /**
     * Each emission from verify restarts submitFlow through flatMapLatest, so submitFlow produces
     * nothing until the first validation pass that finds no errors.
     */
    internal val recipientSubmitEvents = MutableSharedFlow<Boolean>()

    /**
     * checkDiffToBack reads its current value and does nothing while it is still Waiting.
     */
    private val submitState: StateFlow<SubmitState> = multiStopCollector().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), SubmitState.Waiting
    )

    /**
     * Starts a fresh multiStopCollector on every submit signal and cancels the previous one.
     */
    private val submitFlow: Flow<SubmitState> = recipientSubmitEvents.flatMapLatest {
        multiStopCollector()
    }

    internal val formEvents = MutableSharedFlow<CreateFormState>()

    /**
     * shareIn keeps no replay, so form events emitted while nothing collects are not delivered
     * later.
     */
    val formEventsShared: SharedFlow<CreateFormState> = formEvents.shareIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000)
    )

    /**
     * Only initData writes this, and only when it receives an error title.
     */
    internal val recipientSubmitStateFlow = MutableStateFlow<RecipientSubmitState>(RecipientSubmitState.None)

    val recipientSubmitState = recipientSubmitStateFlow.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), RecipientSubmitState.None
    )

    /**
     * Holds back any pending first scroll until error data exists, so the screen does not scroll
     * before the stops are loaded.
     */
    val firstScrollFlow = combine(
        addStopErrorState,
        firstScrollState
    ) { errorState, scrollState ->
        if (errorState is AddStopErrorState.Data) scrollState else FirstScrollState.None
    }

    /**
     * These event flows have no replay or buffer, so emit suspends until current collectors take
     * the value, and a value emitted with no collectors is dropped.
     */
    val scrollEvents = MutableSharedFlow<Triple<DeliveryRequest, InputType, DeliveryRequest>>()

    val navigationEvents = MutableSharedFlow<Any>()

    val dialogEvents = MutableSharedFlow<Any>()

    val senderEvents = MutableSharedFlow<Pair<DeliveryRequest, InputType>>()

    /**
     * Focus value updated through withFocus on each edit and passed to filterByFocus in verify;
     * separate from contactName.
     */
    private val contactName2 = MutableStateFlow("")

    // Phone contacts as (name, phone), read only once the permission is granted
    val contactSuggestions: StateFlow<List<Pair<String, String>>> = contactGranted.map { granted ->
        if (granted) contactProvider.query("") else emptyList()
    }.flowOn(Dispatchers.IO).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), arrayListOf()
    )

    /**
     * Only initData writes this, and only when showSenderInfo is true and there is no error title.
     */
    internal val senderInfoState = MutableStateFlow<DeliFormSenderInfoState>(DeliFormSenderInfoState.None)

    val senderInfo = senderInfoState.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), DeliFormSenderInfoState.None
    )

    /**
     * Copied from stringDeliFormAfsk in initData; sent with recipient submissions, reported by
     * isContactNamed, and when not empty moves the suggestion pin from 320 to 420.
     */
    private var contactName = ""

    /**
     * A getter, so each access builds a separate StateFlow over pinState.
     */
    val pinStateFlow: StateFlow<Triple<String, Pair<Int, Int>, Boolean>>
        get() = pinState.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            Triple("0", Pair(0, 0), false)
        )

    /**
     * A getter, so each access creates a separate shared flow over submitFlow.
     */
    val submitEvents: SharedFlow<SubmitState>
        get() = submitFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))

    /**
     * The cast holds because multiStopCollector only emits Ready; the initial value is the default
     * request with no recipients.
     */
    val submitReadyState: StateFlow<SubmitState.Ready>
        get() = submitFlow.map { it as SubmitState.Ready }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            SubmitState.Ready(createEmptyRequest(true), emptyList())
        )

    /**
     * Appending the current time makes two scrolls to the same stop produce different values;
     * StateFlow drops a value equal to the current one, so without it a repeated scroll would not
     * be delivered.
     */
    private suspend fun setScroll(
        id: String,
        index: Int,
        isPinned: Boolean?,
        extraOffset: Int = 0,
        isDelay: Boolean = true
    ) {
        // pinIt and makeFirstScroll pass isDelay false and update at once; verify keeps the 400 ms
        // wait, and since it holds the mutex, pinIt waits for it.
        if (isDelay) delay(400)
        pinState.update {
            Triple("$id:${System.currentTimeMillis()}", Pair(index, extraOffset), isPinned == true)
        }
    }

    // Scrolls to the first invalid field, or submits the form when everything is valid
    private suspend fun verify() {
        mutex.withLock {
            // Takes no sender data, so only the stops feed the validation map.
            validationState.update {
                buildFocusFields(SenderState.Empty, receiverState.value)
            }
            // addStopErrorState holds Data only while it has a collector and stops are loaded;
            // otherwise the pass ends without submitting or scrolling.
            val errorState = addStopErrorState.value
            if (errorState !is AddStopErrorState.Data) return@withLock
            val errors = errorState.errors
            val focusedErrors = filterByEditedKey(errors, contactName2.value)
            val hasFocusedError = focusedErrors.isNotEmpty()
            // Errors that filterByFocus keeps for the current focus take priority over the set
            // chosen by filterErrors, and the first key in iteration order becomes the scroll
            // target.
            val targetErrors = if (hasFocusedError) focusedErrors else errors.filterErrors()
            val firstKey = targetErrors.keys.firstOrNull()
            // No error left: signal submitFlow, then send the stop.
            if (firstKey.isNullOrEmpty()) {
                recipientSubmitEvents.emit(true)
                sendForm()
                return@withLock
            }
            // Passes every target key, each marked true, to markErrorFields on the stops.
            receiverState.setSelectedMap(targetErrors.keys.associateWith { true }.toMutableMap())
            val field = targetErrors[firstKey]!!
            // A focused error, or a field where needsExtraOffset holds given whether the key is
            // the main stop "p", scrolls with offset 300; any other error scrolls with -16.
            val offset = if (hasFocusedError || hasFieldError(field, firstKey == "p")) 300 else -16
            setScroll(firstKey, 0, true, offset)
            // Only a focused error also reports the COD value together with that field's codError.
            if (hasFocusedError) {
                errorEvents.emit(Pair(codFlow.value, focusedErrors[firstKey]!!.cod))
            }
        }
    }

    /**
     * goodTypesUiState is combined only as a trigger, so goods-type changes emit the current stops
     * again even though its value is unused.
     */
    private fun recipientCollector(): Flow<List<DeliveryRequest>> = combine(
        receiverState,
        goodTypesUiState
    ) { receiver, _ ->
        if (receiver is ReceiverState.Data) receiver.data else emptyList()
    }

    /**
     * Pairs a fixed default request with the live stops; flowOf emits once, so later emissions all
     * come from recipientCollector.
     */
    private fun multiStopCollector(): Flow<SubmitState> = combine(
        flowOf(createEmptyRequest(true)),
        recipientCollector(),
        SubmitState::Ready
    )

    /**
     * Error and Loading are ignored; ErrorFlag goes to dialogEvents and Success to
     * recipientSubmitSuccess, each in a launched coroutine because emit suspends.
     */
    private fun recipientSubmit(deliveryRequest: DeliveryRequest) {
        apiServiceRepository.createDeliveryWithAfsk(deliveryRequest, contactName) {
            when (it) {
                is Result.Error -> Unit

                is Result.ErrorFlag<*> -> launchCatching {
                    dialogEvents.emit(it)
                }

                Result.Loading -> Unit

                is Result.Success<*> -> launchCatching {
                    recipientSubmitSuccess(it)
                }
            }
        }
    }

    /**
     * Same result handling as recipientSubmit, without contactName; Success goes to
     * senderSubmitSuccess, which hands the share link to the list.
     */
    private fun senderSubmit(deliveryRequest: DeliveryRequest) {
        apiServiceRepository.createDelivery(deliveryRequest) {
            when (it) {
                is Result.Error -> Unit

                is Result.ErrorFlag<*> -> launchCatching {
                    dialogEvents.emit(it)
                }

                Result.Loading -> Unit

                is Result.Success<*> -> launchCatching {
                    senderSubmitSuccess(it)
                }
            }
        }
    }

    /**
     * Needs requestId; on success it navigates with Unit instead of the result.
     */
    private fun senderUpdate(deliveryRequest: DeliveryRequest) {
        val formId = requestId ?: return
        apiServiceRepository.updateDelivery(formId, deliveryRequest) {
            when (it) {
                is Result.Error -> Unit

                is Result.ErrorFlag<*> -> launchCatching {
                    dialogEvents.emit(it)
                }

                Result.Loading -> Unit

                is Result.Success<*> -> launchCatching {
                    navigationEvents.emit(Unit)
                }
            }
        }
    }

    /**
     * Only a Success whose data is a Data object fills the form; any other result leaves
     * receiverState Empty, so validation and submit stay inactive.
     */
    private fun fetchInfoFromFormId() {
        val formId = requestId ?: return
        apiServiceRepository.fetchOrderById(formId) {
            if (it is Result.Success<*>) {
                launchCatching {
                    (it.data as? FormDetailResponse)?.data?.let { data -> createFromData(data) }
                }
            }
        }
    }

    /**
     * Dispatches the stop to one of three endpoints; does nothing when no stops are loaded.
     */
    private fun sendForm() {
        val value = receiverState.value
        when (value) {
            is ReceiverState.Data -> {
                // Only the first stop is sent.
                val request = value.data.getOrNull(0) ?: return
                // orZero turns null into 0, so only a positive id takes the update path; otherwise
                // isSender picks sender or recipient creation.
                if (requestId.orZero() > 0) {
                    senderUpdate(request)
                } else if (request.isSender) {
                    senderSubmit(request)
                } else {
                    recipientSubmit(request)
                }
            }

            ReceiverState.Empty -> Unit
        }
    }

    private suspend fun updateNameSuggestion(id: String, type: InputType, value: String) {
        if (type != InputType.NAME) return
        // The keyword is trimmed, passed through AccentRemover.removeAccent and lowercased; a
        // contact matches when its name after AccentRemover.normalize contains it.
        val keyword = AccentRemover.removeAccent(value.trim()).lowercase()
        val filtered = if (keyword.isNotEmpty()) {
            contactSuggestions.value.filter { (name, _) ->
                AccentRemover.normalize(name).contains(keyword)
            }
        } else {
            // Blank input gives an empty list but still emits Data marked expanded.
            emptyList()
        }
        suggestContactState.emit(SuggestContactState.Data(id, type, true, filtered))
        if (filtered.isNotEmpty()) {
            // Pins the stop only when there are matches.
            pinIt(id, 0, true, if (contactName.isEmpty()) 320 else 420)
        }
    }

    /**
     * Refresh runs on IO so the repository call stays off the main thread.
     */
    private fun clearLocationSearch() = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
        deliFormRepository.refresh()
    }

    /**
     * Empty map until goodTypesUiState has emitted Data.
     */
    private fun currentGoodTypes(): Map<String, List<GoodsType>> = goodTypesUiState.value.let {
        if (it is GoodTypesState.Data) it.goodTypes else null
    } ?: emptyMap()

    /**
     * On success the first stop takes the given coordinates and the geocoded address
     * (LocationInfoReceiver).
     */
    private fun getLocationInformation(latLng: LatLng) = viewModelScope.launch {
        apiServiceRepository.fetchByLatLng(
            latLng
        ) { result ->
            LocationInfoReceiver(this@EditDeliFormViewModel, latLng).applyGeocodeResult(result as Result<*>)
        }
    }

    /**
     * Replaces all stops with one sender stop with id "p" built from the saved form.
     */
    private suspend fun createFromData(data: Data) {
        val request = newDeliveryRequest().copy(
            latitude = data.fromLatitude.orZero(),
            longitude = data.fromLongitude.orZero(),
            address = data.fromAddress ?: "",
            addressName = data.fromAddressNote,
            name = data.senderName,
            phoneNo = data.senderPhone,
            isSender = true,
            id = "p"
        )
        receiverState.emit(ReceiverState.Data(listOf(request), LinkedHashMap()))
    }

    /**
     * Fills the stop through setItMine with the signed-in user's contact.
     */
    private fun itMine(request: DeliveryRequest) = viewModelScope.launch {
        receiverState.updateContact(request, loadDefaultSenderInfo(userRepository))
    }

    /**
     * NAME, PHONE, NOTE and FLOOR change the request; other types such as COD pass through
     * withFocus but leave the request as it is.
     */
    private fun onChangeStep1(
        request: DeliveryRequest,
        type: InputType,
        value: String,
        forceUpdate: Boolean = false
    ) {
        contactName2.update { current ->
            updateEditedKey(current, type, request, value)
        }
        receiverState.replaceReceiverById(request) { current ->
            when (type) {
                InputType.NAME -> current.copy(name = value)
                InputType.PHONE -> current.copy(phoneNo = value)
                InputType.NOTE -> current.copy(notes = value)
                InputType.FLOOR -> current.copy(floor = value)
                else -> current
            }
        }
    }

    private fun validateFields(request: DeliveryRequest): ErrorField {
        val phoneNo = request.phoneNo ?: ""
        // Checked in order: blank, then under 10 trimmed characters, then checkPhone; for example
        // 9 characters is MIN_LIMIT whatever checkPhone says, and 12 characters failing checkPhone
        // is MAX_LIMIT.
        val phoneError = when {
            phoneNo.isBlank() -> ErrorType.EMPTY
            phoneNo.trim().length < 10 -> ErrorType.MIN_LIMIT
            phoneNo.trim().isValidPhone(false) -> ErrorType.NONE
            else -> ErrorType.MAX_LIMIT
        }
        // Only name and phone are validated; the other three fields are always NONE.
        return ErrorField(
            if (request.name.isNullOrEmpty()) ErrorType.EMPTY else ErrorType.NONE,
            phoneError,
            ErrorType.NONE,
            ErrorType.NONE,
            ErrorType.NONE
        )
    }

    /**
     * Losing focus collapses the suggestions; gaining focus changes nothing.
     */
    fun onFocus(focused: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        if (!focused) setSuggestExpanded(false)
    }

    /**
     * The pair is (name, phone): the first value goes into the field of the given type, the second
     * into the phone.
     */
    fun onSelectedOptionText(id: String, type: InputType, data: Pair<String, String>) =
        viewModelScope.launch(Dispatchers.Main) {
            listOfNotNull(receiverState.getReceiverRequestById(id)).forEach {
                onChangeStep1(it, type, data.first, true)
                onChangeStep1(it, InputType.PHONE, data.second, true)
            }
        }

    /**
     * The trailing action on the name field fills in the user's own contact; on any other field it
     * clears the value.
     */
    fun onTrailingClick(request: DeliveryRequest, type: InputType) = viewModelScope.launch(Dispatchers.IO) {
        if (type == InputType.NAME) {
            itMine(request)
        } else {
            onChangeStep1(request, type, "", true)
        }
    }

    /**
     * Takes the mutex, so it waits while verify is running.
     */
    fun pinIt(id: String, index: Int, isPinned: Boolean?, extraOffset: Int) = viewModelScope.launch(Dispatchers.IO) {
        mutex.withLock {
            setScroll(id, index, isPinned, extraOffset, isDelay = false)
        }
    }

    fun clearSelectedRequest() {
        selectedRequest = null
    }

    /**
     * Emits whether the stops differ from the request, as judged by AddInfoDiffComparator.
     */
    fun checkDiffToBack() = viewModelScope.launch {
        val value = submitState.value
        if (value is SubmitState.Ready) {
            comparisonEvents.emit(diffComparator.hasChanged(value.sender, value.deliveries))
        }
    }

    /**
     * Emits Delete locally without calling the server.
     */
    fun deleteForm() = launchCatching {
        formEvents.emit(CreateFormState.Delete)
    }

    /**
     * Unlike deleteForm, asks the server first and emits Delete only on success.
     */
    fun deleteTemplate() {
        val formId = requestId ?: return
        apiServiceRepository.fetchDeliveryInfo(formId) {
            when (it) {
                is Result.Error -> Unit

                is Result.ErrorFlag<*> -> launchCatching {
                    dialogEvents.emit(it)
                }

                Result.Loading -> Unit

                is Result.Success<*> -> launchCatching {
                    formEvents.emit(CreateFormState.Delete)
                }
            }
        }
    }

    fun submit() = viewModelScope.launch(Dispatchers.IO) {
        // The tracking event is emitted before validation, so it is sent even when verify finds
        // errors.
        formEvents.emit(CreateFormState.TrackingSubmit(isContactNamed(), requestId != null))
        verify()
    }

    fun updateCod(cod: Int) = launchCatching {
        val selected = selectedRequest
        if (selected != null) {
            // Example: 25000 becomes "25"; integer division drops the remainder, so 1999 gives
            // "1".
            onChangeStep1(selected, InputType.COD, (cod / 1000).toString(), true)
        }
    }

    fun updateContact(contact: UserContactInfo?) {
        // A null contact or no selected stop changes nothing.
        if (contact == null) return
        val selected = selectedRequest
        if (selected != null) {
            receiverState.replaceReceiverById(selected) {
                it.copy(
                    phoneNo = contact.phone,
                    name = contact.name
                )
            }
            // Passing true leaves any open suggestion list as it is.
            onFocus(true)
        }
    }

    fun updateDescription(value: String) = launchCatching {
        selectedRequest?.let {
            onChangeStep1(it, InputType.NOTE, value)
        }
    }

    fun updateFloor(value: String) = launchCatching {
        selectedRequest?.let {
            onChangeStep1(it, InputType.FLOOR, value)
        }
    }

    fun updateStopResult(item: Pair<Boolean, List<LocationSearchDataEntity>>) {
        val isLoading = item.first
        // The first search result is used only once loading is over and it has a latitude, a
        // longitude (each not exactly 0.0) and an address.
        val first = item.second.firstOrNull() ?: return
        if (isLoading) return
        if (first.latitude == 0.0) return
        if (first.longitude == 0.0) return
        if (first.address.isEmpty()) return

        val req = selectedRequest ?: return
        receiverState.replaceReceiverById(req) {
            it.copy(
                latitude = first.latitude,
                longitude = first.longitude,
                address = first.address
            )
        }
        // Clears the selection and the search so one result is applied only once.
        clearSelectedRequest()
        clearLocationSearch()
    }

    /**
     * Each emission of true triggers a fresh contact read in contactSuggestions.
     */
    fun grantContact(value: Boolean) = launchCatching {
        this@EditDeliFormViewModel.contactGranted.emit(value)
    }

    fun initData(
        formId: Int,
        showSenderInfo: Boolean,
        request: DeliveryRequest?,
        stringDeliFormAfsk: String,
        stringDeliFormSenderTitle: String,
        stringDeliFormSenderDesc: String,
        stringDeliFormSenderImage: String,
        titleError: String,
        msgError: String,
        imgError: String
    ) = launchCatching {
        if (dataLoaded) return@launchCatching
        dataLoaded = true
        // An error title takes precedence, so error state and sender info are never set together.
        if (titleError.isNotEmpty()) {
            recipientSubmitStateFlow.emit(
                RecipientSubmitState.SubmitRecipientError(RecipientErrors(msgError, titleError, imgError))
            )
        } else if (showSenderInfo) {
            senderInfoState.update {
                DeliFormSenderInfoState.Data(
                    stringDeliFormSenderTitle,
                    stringDeliFormSenderDesc,
                    stringDeliFormSenderImage
                )
            }
        }
        contactName = stringDeliFormAfsk
        requestId = formId
        // A saved form is loaded from the server, and the request argument is not used on this
        // path.
        if (formId > 0) {
            fetchInfoFromFormId()
            return@launchCatching
        }
        val prepared = request.orEmptyRequest(true)
        val contact = loadDefaultSenderInfo(userRepository)
        // Both elements of the user contact pair are cast to String before they are merged into
        // the request.
        val withUser = withContact(prepared, UserContactInfo(contact.first as String, contact.second as String))
        // isSender is the inverse of showSenderInfo; sendForm uses it to choose the endpoint.
        val initial = withUser.copy(
            phoneNo = withUser.phoneNo.normalizePhone(),
            isSender = !showSenderInfo,
            id = "p"
        )
        receiverState.emit(ReceiverState.Data(listOf(initial), LinkedHashMap()))
        // Copies the last known location, if any, onto the first stop.
        getLocation()?.let {
            getLocationInformation(it)
        }
    }

    fun isContactNamed() = contactName.isNotEmpty()

    internal fun validateRequest(request: DeliveryRequest) = validateFields(request)

    internal val submitStateFlow: StateFlow<SubmitState> get() = submitState

    internal val padBookingRepository: PadBookingRepository get() = deliFormRepository

    internal fun getMultiStopFlow() = multiStopCollector()

    internal fun getContactProviderOf() = contactProvider

    internal fun loadMineOf(request: DeliveryRequest) = itMine(request)

    internal suspend fun createFromDataOf(data: Data) = createFromData(data)

    internal suspend fun runNameSuggestion(id: String, type: InputType, value: String) = updateNameSuggestion(id, type, value)

    /**
     * Prefers the callback event's location, else parses lastLocation as "lat,lng"; for example
     * "10.5,106.7" gives LatLng(10.5, 106.7), while a missing or non-numeric part gives null. A
     * location that is found is written back in the same format.
     */
    fun getLocation(): LatLng? {
        val event = getEvent()?.currentLocation ?: run {
            val split = (deliveryPrefs.getLastLocation() ?: "").split(",")
            val lat = split.getOrNull(0)?.toDoubleOrNull()
            val lng = split.getOrNull(1)?.toDoubleOrNull()
            if (lat == null || lng == null) {
                null
            } else {
                LatLng(lat, lng)
            }
        }

        if (event != null) {
            deliveryPrefs.saveLastLocation(listOf(
                event.latitude,
                event.longitude
            ).joinToString(","))
        }

        return event
    }

    /**
     * Resets firstScrollState first so the scroll runs once, then scrolls with no delay and
     * without the mutex.
     */
    fun makeFirstScroll(data: FirstScrollState.Execute) = viewModelScope.launch(Dispatchers.IO) {
        firstScrollState.emit(FirstScrollState.None)
        setScroll(data.stopId, data.index, true, -16, isDelay = false)
    }

    /**
     * Suggestions refresh only for NAME edits with contact permission, and only when the value
     * differs from the name in the request passed in.
     */
    fun onChange(request: DeliveryRequest, type: InputType, value: String) = viewModelScope.launch {
        onChangeStep1(request, type, value)
        if (contactGranted.value && request.name != value && type == InputType.NAME) {
            withContext(Dispatchers.IO) {
                updateNameSuggestion(request.id, type, value)
            }
        }
    }

    /**
     * Passes the expanded flag through unchanged to the close event.
     */
    fun onClose(expanded: Boolean) = launchCatching {
        formEvents.emit(CreateFormState.Close(expanded))
    }

    /**
     * Pending has no expanded flag, so it stays as it is.
     */
    fun setSuggestExpanded(expanded: Boolean) {
        suggestContactState.update { current ->
            when (current) {
                is SuggestContactState.Data -> current.copy(expaned = expanded)
                SuggestContactState.Pending -> current
            }
        }
    }
}
