/*
 * State of the stop-details screen (AddStopInfoFragment): the sender and the receivers being
 * edited (name, phone, goods type, floor, COD, gift, special services), the COD totals and limits,
 * contact suggestions, the validation errors and the submit state. The per-field rules live in
 * Mapping.kt and the *For extension files beside it; this class keeps the flows they work on.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.mapping.newDeliveryRequest
import android.content.ContentResolver
import android.provider.ContactsContract
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import xyz.be.core.data.contentprovider.ContactProvider
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus
import xyz.be.domain.entity.LocationSearchDataEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import xyz.be.delivery.ui.addrecipient.contact.UserContactInfo
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.CategoryItem
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.FavLimitCountState
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepository
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.customer.datastructure.ContactData
import xyz.be.model.delivery.GoodsType
import xyz.be.model.remote.response.GoodsTypeDataV2
import xyz.be.delivery.ui.main.model.toGoodsType
import xyz.be.model.delivery.SubmitKey
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.core.data.sharedpreferences.DeliverySharedPref

class AddStopInfoModel(
    private val contentResolver: ContentResolver,
    val deliveryPrefs: DeliverySharedPref,
    private val apiServiceRepository: ApiServiceRepository,
    val padBookingRepository: PadBookingRepository,
    private val kycRepository: KycRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    /** Serialises the edits that read and rewrite the receiver list. */
    val updateMutex = Mutex()

    /** The receivers being edited, with which of them is open. */
    val receiverState = MutableStateFlow<ReceiverState>(ReceiverState.Empty)
    /** The sender being edited, and whether it is open. */
    val senderState = MutableStateFlow<SenderState>(SenderState.Empty)
    /** The COD totals and limits of the stops. */
    val codState = MutableStateFlow<CODState>(CODState.Pending)
    /** The screen's display config. */
    val uiConfigState = MutableStateFlow<UIConfigState>(UIConfigState.Pending)
    /** The special services offered per stop. */
    val listSpecialServiceStatus = MutableStateFlow<ListSpecialServiceStatus>(ListSpecialServiceStatus.None)
    /** The contact suggestions and whether they are expanded. */
    private val suggestContact = MutableStateFlow<SuggestContactState>(SuggestContactState.Pending)
    /** How many favourite addresses may still be saved. */
    private val favLimitCount = MutableStateFlow<FavLimitCountState>(FavLimitCountState.Loading)
    /** The stop to scroll to once the list is drawn. */
    private val scrollState = MutableStateFlow<FirstScrollState>(FirstScrollState.None)
    /** The last scroll request: stop id, (index, offset), and whether to scroll. */
    private val scrollTarget = MutableStateFlow(Triple("", 0 to 0, false))
    /** Ready from the start, as the favourite form's: Next is drawn enabled and submit() checks the stops. */
    private val submitStateFlow = MutableStateFlow<SubmitState>(SubmitState.Ready(newDeliveryRequest(), emptyList()))
    /** The highest COD allowed over all stops. */
    private val maxCod = MutableStateFlow(0L)
    /** The booking's payment method, which decides some services. */
    private val paymentMethod = MutableStateFlow<PaymentOption?>(null)
    /** The bulky fee shown when the bulky option is added. */
    private var bulkyFee = 0

    /** Goods-type groups offered for every stop (weight, category...). */
    val contactSuggestions = MutableStateFlow<List<GoodsType>>(emptyList())

    /** The stop whose COD, contact, floor or description the next update applies to. */
    private var currentRequest: DeliveryRequest? = null

    /** Whether the phone book may be read. */
    val grantContact = MutableStateFlow(false)
    /** The phone book's contacts, read once by inputContactFirstUpdate. */
    val suggestionNearby = MutableStateFlow<List<ContactData>>(emptyList())

    /** Dialogs to open for a stop's field. */
    val dialogEvents = MutableSharedFlow<Triple<DeliveryRequest, InputType, DeliveryRequest?>>()
    /** Stops whose fields the screen must redraw. */
    val refreshEvents = MutableSharedFlow<Pair<DeliveryRequest, InputType>>()
    /** One-off events of the screen (added services, gift editor, links...). */
    val detailEvents = MutableSharedFlow<BookingDetailEvent>()
    /** detailEvents as the screen reads them. */
    val detailEventsShared = detailEvents.asSharedFlow()
    /** Fields whose text changed, per stop. */
    val textChangeEvents = MutableSharedFlow<Pair<DeliveryRequest, InputType>>()
    /** COD amounts refused, with the limit broken. */
    val errorTypeEvents = MutableSharedFlow<Pair<Int, ErrorType>>()
    /** Whether the form differs from its start (or failed to submit). */
    val diffCheckEvents = MutableSharedFlow<Boolean>()
    /** Goods-type items picked by the user. */
    val goodTypeItemSelected = MutableSharedFlow<GoodTypeItemSelected>()
    /** goodTypeItemSelected under the name the screen uses. */
    val navigationEvents = goodTypeItemSelected
    /** Special services whose info icon was tapped. */
    val specialServiceShared = MutableSharedFlow<SpecialServiceUIStatus>()
    /** The forms handed back by submit. */
    private val submitEvents = MutableSharedFlow<SubmitState>()
    /** submitEvents as the screen reads them. */
    val submitFlowShared = submitEvents.asSharedFlow()
    /** The first scroll as the screen reads it. */
    val firstScrollFlow: StateFlow<FirstScrollState> = scrollState.asStateFlow()

    /** The receivers as the screen reads them. */
    val receiverStateUi: StateFlow<ReceiverState> = receiverState.asStateFlow()
    /** The sender as the screen reads it. */
    val senderStateUi: StateFlow<SenderState> = senderState.asStateFlow()
    /** The goods-type groups of each stop (by id), with the stop's own selection applied. */
    val goodTypeUiState: StateFlow<GoodTypesState> = combine(contactSuggestions, receiverState) { goods, receivers ->
        val data = (receivers as? ReceiverState.Data)?.data ?: return@combine GoodTypesState.Empty
        GoodTypesState.Data(data.associate { it.id to goods.mergeGoodTypes(it) })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, GoodTypesState.Empty)

    /** Sender and receivers as saved back to the booking whenever either changes. */
    val updateDataUiState = combine(senderState, receiverState) { sender, receivers -> sender to receivers }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000))

    /** Validation of every stop: its errors keyed by stop id. */
    val errorState: StateFlow<AddStopErrorState> = combine(receiverState, codState) { receivers, cod ->
        val total = (cod as? CODState.Data)?.data ?: return@combine AddStopErrorState.Pending
        val data = (receivers as? ReceiverState.Data)?.data ?: return@combine AddStopErrorState.Pending
        AddStopErrorState.Data(data.associate { it.id to buildErrorField(it, it.commodityClassification, total) })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AddStopErrorState.Pending)

    /** Read-only views of the flows above, under the names the screen uses. */
    fun receiverState(): StateFlow<ReceiverState> = receiverStateUi
    fun senderState(): StateFlow<SenderState> = senderStateUi
    fun codState(): StateFlow<CODState> = codState
    fun goodTypesState(): StateFlow<GoodTypesState> = goodTypeUiState
    fun uiConfigState(): StateFlow<UIConfigState> = uiConfigState
    fun addStopErrorState(): StateFlow<AddStopErrorState> = errorState
    fun submitState(): StateFlow<SubmitState> = submitStateFlow
    fun suggestContactState(): StateFlow<SuggestContactState> = suggestContact
    fun favLimitCountState(): StateFlow<FavLimitCountState> = favLimitCount
    fun specialServiceStatus(): StateFlow<ListSpecialServiceStatus> = listSpecialServiceStatus
    fun scrollPosition(): StateFlow<Triple<String, Pair<Int, Int>, Boolean>> = scrollTarget
    fun mapServices(): StateFlow<ListSpecialServiceStatus> = listSpecialServiceStatus

    // Special-service inputs: the gift config and the enable-gift result come from the booking model
    // (bindGiftConfigSuccess/bindEnableGiftService), the bulky limit per stop from setBulkyCount.
    private val giftConfigStatus = MutableStateFlow<GiftConfigStatus>(GiftConfigStatus.None)
    private val enableGiftService = MutableStateFlow<EnableGiftService>(EnableGiftService.None)
    private val bulkyCount = MutableStateFlow(0)
    private val diffComparator = AddInfoDiffComparator()

    /** Rebuilds the special services offered whenever one of their inputs changes. */
    init {
        combine(
            giftConfigStatus,
            receiverState,
            codState.map { CodCombine(it, !deliveryPrefs.codOfDeliveryShoppingAvailable) },
            enableGiftService.combine(bulkyCount, BulkyCombine),
            combine(paymentMethod, kycRepository.statusFlow, ::Pair),
        ) { config, receivers, codPair, servicePair, (payment, kyc) ->
            val paymentState = payment?.let { PaymentMethodState.Data(it) } ?: PaymentMethodState.Empty
            listSpecialService(config, receivers, codPair, servicePair, servicePair.first, paymentState, kyc)
        }.onEach { listSpecialServiceStatus.value = it }.launchIn(viewModelScope)
    }

    /** Takes the gift config loaded by the booking. */
    fun onGiftConfigSuccess(status: GiftConfigStatus.Success) {
        giftConfigStatus.value = status
    }

    /** onGiftConfigSuccess under the booking model's name. */
    fun bindGiftConfigSuccess(status: GiftConfigStatus.Success) = onGiftConfigSuccess(status)

    /** Takes whether the gift service is enabled. */
    fun onEnableGiftSuccess(service: EnableGiftService.Success) {
        enableGiftService.value = service
    }

    /** onEnableGiftSuccess under the booking model's name. */
    fun bindEnableGiftService(service: EnableGiftService.Success) = onEnableGiftSuccess(service)

    /** COD amounts refused by updateCod, with the limit they broke. */
    fun padCodLimitErrorFlow(): Flow<Pair<Int, ErrorType>> = errorTypeEvents.asSharedFlow()

    /** The screen's one-off events. */
    fun bookingDetailEvents(): Flow<BookingDetailEvent> = detailEventsShared

    /** The special service whose info icon was tapped (see onInfoGift). */
    fun firstFlow(): Flow<SpecialServiceUIStatus> = specialServiceShared

    /** The stored stop searches: loading flag and results, as the location search screen leaves them. */
    fun locationSearchFlow(): Flow<Pair<Boolean, List<LocationSearchDataEntity>>> =
        padBookingRepository.getCombinedData()

    /** The stored stop searches, as the screen reads them. */
    fun searchState(): Flow<Pair<Boolean, List<LocationSearchDataEntity>>?> = locationSearchFlow()

    /** The results of the stored stop searches. */
    fun locationSuggestions(): Flow<List<LocationSearchDataEntity>> = locationSearchFlow().map { it.second }

    /** Applies a stored search result, if any, to the stop being edited. */
    fun onSearchResult(result: Pair<Boolean, List<LocationSearchDataEntity>>?) {
        result?.let { setLocationSearchResult(it) }
    }

    /**
     * Puts the first finished search result (with coordinates and an address) on the stop being
     * edited, then clears the stored search so it is applied once.
     */
    fun setLocationSearchResult(result: Pair<Boolean, List<LocationSearchDataEntity>>) {
        val first = result.second.firstOrNull() ?: return
        if (result.first || first.latitude == 0.0 || first.longitude == 0.0 || first.address.isEmpty()) return
        val request = currentRequest ?: return
        val located: (DeliveryRequest) -> DeliveryRequest = {
            it.copy(latitude = first.latitude, longitude = first.longitude, address = first.address)
        }
        receiverState.replaceReceiverById(request, located)
        senderState.updateSender(request, located)
        viewModelScope.launch(Dispatchers.IO) { padBookingRepository.refresh() }
    }

    /** Emits whether the sender or the receivers differ from what initData was given. */
    fun checkDiffToBack() = viewModelScope.launch {
        val sender = (senderState.value as? SenderState.Data)?.sender ?: return@launch
        val receivers = (receiverState.value as? ReceiverState.Data)?.data ?: return@launch
        diffCheckEvents.emit(diffComparator.hasChanged(sender, receivers))
    }

    companion object {
        /** The phone-book reader of the model's content resolver. */
        fun getContactProvider(model: AddStopInfoModel): ContactProvider = ContactProvider(model.contentResolver)

        /** Checks the form the way submit does, and waits for the result. */
        suspend fun verifyFormFor(model: AddStopInfoModel) {
            model.submit().join()
        }

        /** A collector that takes a new maximum COD into the model's COD totals. */
        fun getMaxCodStateFlow(model: AddStopInfoModel): FlowCollector<MaxCODState> = FlowCollector { state ->
            if (state is MaxCODState.Data) {
                model.maxCod.value = state.data
                model.updateCodTotal()
            }
        }
    }

    /** Loads the sender and receivers to edit, with the stop to open and scroll to first. */
    fun initData(
        isRecipient: Boolean,
        position: Int,
        codMax: Long,
        originRequest: DeliveryRequest?,
        recipients: List<DeliveryRequest>,
    ) {
        maxCod.value = codMax
        // Each stop its own id, as UpdateDataCoroutine gives them: "p" for the sender, "d:0", "d:1"...
        val sender = originRequest?.copy(id = "p")
        val stops = recipients.mapIndexed { i, r -> r.copy(id = DropOffIdFormatter(i)) }
        sender?.let { senderState.value = SenderState.Data(it, !isRecipient) }
        val selected = stops.mapIndexed { i, r -> r.id to (isRecipient && i == position) }.toMap()
        receiverState.value = ReceiverState.Data(stops, selected)
        sender?.let { diffComparator.store(it, stops) }
        updateCodTotal()
        stops.getOrNull(position)?.let { scrollState.value = FirstScrollState.Execute(it.id, position + 1) }
    }

    /** Recomputes the COD totals from the receivers and the maximum. */
    private fun updateCodTotal() {
        val data = (receiverState.value as? ReceiverState.Data)?.data.orEmpty()
        val max = maxCod.value
        codState.value = CODState.Data(CODTotal(max, deliveryPrefs.lowestCapacity.toLong(), data.remainingCod(max)))
    }

    /** Records whether the phone book may be read. */
    fun grantContact(value: Boolean) {
        grantContact.value = value
    }

    /** Reads the phone book once contacts may be read, so name and phone fields can suggest from it. */
    fun inputContactFirstUpdate() = viewModelScope.launch(Dispatchers.IO) {
        if (!grantContact.value || suggestionNearby.value.isNotEmpty()) return@launch
        val name = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        val number = ContactsContract.CommonDataKinds.Phone.NUMBER
        val projection = arrayOf(name, number)
        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val contacts = contentResolver.query(uri, projection, null, null, null)?.use { c ->
            generateSequence {
                if (c.moveToNext()) {
                    ContactData(name = c.getString(0).orEmpty(), phoneNo = c.getString(1).orEmpty())
                } else {
                    null
                }
            }.toList()
        }.orEmpty()
        suggestionNearby.value = contacts
    }

    /** Expands or collapses the contact suggestions. */
    fun setSuggestContactExpanded(expanded: Boolean) {
        suggestContact.update { if (it is SuggestContactState.Data) it.copy(expaned = expanded) else it }
    }

    /** Sets the stop the next update applies to. */
    fun setCurrentRequest(request: DeliveryRequest) {
        currentRequest = request
    }

    /** Puts a picked contact on the stop being edited. */
    fun updateContact(contact: UserContactInfo?) {
        val request = currentRequest ?: return
        contact ?: return
        receiverState.replaceReceiverById(request) { withContact(it, contact) }
        senderState.updateSender(request) { withContact(it, contact) }
    }

    /** Sets the COD of the stop being edited, unless it breaks a limit. */
    fun updateCod(cod: Int) = viewModelScope.launch {
        val request = currentRequest ?: return@launch
        val fallback = CODTotal(maxCod.value, deliveryPrefs.lowestCapacity.toLong(), maxCod.value)
        val total = (codState.value as? CODState.Data)?.data ?: fallback
        val error = checkCodLimit(cod, total)
        if (error == ErrorType.MAX_LIMIT || error == ErrorType.MIN_LIMIT) {
            errorTypeEvents.emit(cod to error)
            return@launch
        }
        receiverState.replaceReceiverById(request) { it.copy(cod = cod) }
        updateCodTotal()
        detailEvents.emit(BookingDetailEvent.AddCODSuccess)
    }

    /** Sets the floor of the stop being edited. */
    fun updateFloor(value: String) {
        val request = currentRequest ?: return
        receiverState.replaceReceiverById(request) { applyInput(InputType.FLOOR, it, value, true) }
    }

    /** Sets the note of the stop being edited. */
    fun updateDescription(value: String) {
        val request = currentRequest ?: return
        receiverState.replaceReceiverById(request) { applyInput(InputType.NOTE, it, value, true) }
    }

    /** Applies a field's new text to its stop. */
    fun onChange(request: DeliveryRequest, type: InputType, value: String, index: Int = 0) = viewModelScope.launch {
        if (request.isSender) senderState.updateSender(request) { applyInput(type, it, value, false) }
        else receiverState.replaceReceiverById(request) { applyInput(type, it, value, false) }
        if (type == InputType.COD) updateCodTotal()
        textChangeEvents.emit(request to type)
    }

    /** Handles a field gaining or losing focus. */
    fun onFocus(focused: Boolean) = viewModelScope.launch { onFocusFor(focused) }

    /** Handles a tap on a field's trailing icon. */
    fun onTrailingClick(request: DeliveryRequest, type: InputType, index: Int) = viewModelScope.launch {
        OnTrailingClickAction(type, this@AddStopInfoModel, request, index).invoke()
    }

    /** Asks the screen to open a link. */
    fun onLink(link: String) = viewModelScope.launch {
        if (link.isNotEmpty()) detailEvents.emit(BookingDetailEvent.OpenLink(link))
    }

    /** Shows the info of a special service for a stop. */
    fun onInfoGift(request: DeliveryRequest, status: SpecialServiceUIStatus) = viewModelScope.launch {
        setCurrentRequest(request)
        specialServiceShared.emit(status)
    }

    /** Turns a special service on or off for a stop. */
    fun onAddSpecialServiceInfo(
        request: DeliveryRequest,
        status: SpecialServiceUIStatus,
        value: Boolean,
        durationMillis: Long,
    ) = viewModelScope.launch { addSpecialServiceInfoFor(durationMillis, status, value, request) }

    /** Opens or closes a stop. */
    fun onHighlight(request: DeliveryRequest, highlight: Boolean) {
        if (request.isSender) senderState.setSenderSelected(highlight)
        else receiverState.setSelectedMap(mapOf(request.id to highlight))
    }

    /** Asks the screen to scroll to a stop. */
    fun scrollTo(id: String, offset: Int, flag: Boolean) {
        val index = indexOfRequest(id, senderState.value, receiverState.value)
        scrollTarget.value = Triple(id, index to offset, flag && index >= 0)
    }

    /** Runs the first scroll once. */
    fun makeFirstScroll(state: FirstScrollState.Execute) {
        scrollState.value = FirstScrollState.None
        scrollTo(state.stopId, 0, true)
    }

    /** Opens or closes a stop, scrolling to it when opened. */
    fun pinItDefaults(id: String, index: Int, isChecked: Boolean) {
        receiverState.setSelectedMap(mapOf(id to isChecked))
        scrollState.value = if (isChecked) FirstScrollState.Execute(id, index) else FirstScrollState.None
    }

    /** Puts a picked (name, phone) on a receiver. */
    fun onSelectedOptionText(id: String, type: InputType, data: Pair<String, String>) {
        val receivers = (receiverState.value as? ReceiverState.Data)?.data
        val request = receivers?.find { it.id == id } ?: return
        receiverState.updateContact(request, data)
    }

    /** Opens the other-goods input for a stop. */
    fun onShowGoodsTypeOtherInput(request: DeliveryRequest) = viewModelScope.launch {
        setCurrentRequest(request)
        val category = request.commodityClassification?.find { it.submit_key == SubmitKey.CATEGORY.key }
        val categories = category?.values.orEmpty()
        val items = categories.map { CategoryItem(it.key, it.value, it.selected) }
        detailEvents.emit(BookingDetailEvent.GoodsTypeOtherInput(request.id, request.goodsTypeOtherDetail, items))
    }

    /** Stores a stop again and asks the screen to redraw it. */
    fun startRefreshRequest(request: DeliveryRequest) = viewModelScope.launch {
        receiverState.replaceReceiverById(request) { request }
        refreshEvents.emit(request to InputType.MINE)
    }

    /** Sets the goods-type groups offered for every stop. */
    fun setContactSuggestions(list: List<Any>) {
        // The booking's fare gives the groups as GoodsTypeDataV2.
        val goods = list.map { if (it is GoodsTypeDataV2) it.toGoodsType() else it }
        contactSuggestions.value = goods.filterIsInstance<GoodsType>()
    }

    /** Sets the bulky fee and limit. */
    fun setBulkyCount(fee: Int) {
        bulkyFee = fee
        bulkyCount.value = fee
    }

    /** Sets the highest COD allowed. */
    fun setMaxCod(value: Int) {
        maxCod.value = value.toLong()
        updateCodTotal()
    }

    /** Sets the booking's payment method. */
    fun setPaymentMethod(option: PaymentOption) {
        paymentMethod.value = option
    }

    /** Sets how many favourite addresses may still be saved. */
    fun updateFavLimitCount(count: Int) {
        favLimitCount.value = FavLimitCountState.Success(count)
    }

    /** Stores a picked gift theme on the stop being edited. */
    fun upsertGiftInfo(event: GiftInfoEvent.GiftSubmit) = viewModelScope.launch {
        val request = currentRequest ?: return@launch
        val exists = request.isGift == true
        receiverState.replaceReceiverById(request) { it.applyTheme(event.data) }
        detailEvents.emit(if (exists) BookingDetailEvent.EditGiftSuccess else BookingDetailEvent.CreateGiftSuccess)
    }

    /** Turns the gift off, or opens its editor, for a stop from the booking. */
    fun addGiftInfoFromBooking(request: DeliveryRequest) = viewModelScope.launch { addGiftInfoFor(true, request) }

    /** Stores the other-goods description confirmed for a stop. */
    fun updateHighValueOption(id: String, value: String) {
        receiverState.update { state ->
            when (state) {
                ReceiverState.Empty -> state
                is ReceiverState.Data -> {
                    val data = state.data.map { if (it.id == id) it.copy(goodsTypeOtherDetail = value) else it }
                    state.copy(data = data)
                }
            }
        }
    }

    /** Accepting the SMS intro adds the SMS option to the stop. */
    fun onAddSms(request: DeliveryRequest) = viewModelScope.launch { addSmsFor(request) }

    /** Accepting the gift intro opens the gift editor for the stop being edited. */
    fun onAddGiftInfoFromIntro() = viewModelScope.launch {
        val request = currentRequest ?: return@launch
        addGiftInfoFor(false, request)
    }

    /** Takes the gift off the stop being edited once the user confirmed. */
    fun onConfirmDeleteGift() = viewModelScope.launch {
        val request = currentRequest ?: return@launch
        receiverState.replaceReceiverById(request) {
            it.copy(
                isGift = false,
                giftNote = null,
                themeId = null,
                isAnonymous = null,
                groupThemeId = "",
                giftThemeThumb = "",
            )
        }
        detailEvents.emit(BookingDetailEvent.DeleteGiftSuccess)
    }

    /** Clears the focus and submits the form. */
    fun submitDetailsTap(focusManager: FocusManager) {
        focusManager.clearFocus()
        submit()
    }

    /** Hands sender and receivers back to the booking when every stop is valid. */
    fun submit() = viewModelScope.launch {
        val sender = (senderState.value as? SenderState.Data)?.sender ?: return@launch
        val receivers = (receiverState.value as? ReceiverState.Data)?.data ?: return@launch
        val errors = (errorState.value as? AddStopErrorState.Data)?.data.orEmpty()
        if (errors.values.any { (it as? ErrorField)?.isFieldValid(false) == false }) return@launch
        val ready = SubmitState.Ready(sender, receivers)
        submitStateFlow.value = ready
        submitEvents.emit(ready)
    }

    /** Puts the submit state back to its start. */
    fun resetSubmit() {
        submitStateFlow.value = SubmitState.Ready(newDeliveryRequest(), emptyList())
    }

    // Helpers of addSpecialServiceInfoFor and runUpdateGoodTypeItemSelected.

    internal fun applyInputChangeFor(request: DeliveryRequest, type: InputType, value: String, forceUpdate: Boolean) {
        receiverState.replaceReceiverById(request) { applyInput(type, it, value, forceUpdate) }
        if (type == InputType.COD) updateCodTotal()
    }

    /** Tells the screen a field's text changed. */
    internal suspend fun emitTextChangeFor(request: DeliveryRequest, type: InputType, value: String) {
        textChangeEvents.emit(applyInput(type, request, value, true) to type)
    }

    /** Tells the screen the bulky option was added (with its fee) or removed. */
    internal suspend fun emitBulkyResultFor(showed: Boolean) {
        val added = BookingDetailEvent.AddBulkySuccess(bulkyFee.toLong())
        detailEvents.emit(if (showed) added else BookingDetailEvent.DeleteBulkySuccess)
    }

    /** Tells the screen the SMS option was added (with its fee) or removed. */
    internal suspend fun emitSmsResultFor(showed: Boolean) {
        val added = BookingDetailEvent.AddSMSSuccess(smsFee())
        detailEvents.emit(if (showed) added else BookingDetailEvent.DeleteSMSSuccess)
    }

    /** Tells the screen the door-to-door option was added (with its fee) or removed. */
    internal suspend fun emitDoor2DoorResultFor(showed: Boolean) {
        val added = BookingDetailEvent.AddDoor2DoorSuccess(door2DoorFee())
        detailEvents.emit(if (showed) added else BookingDetailEvent.DeleteDoor2DoorSuccess)
    }

    /** The fee a stop's SMS or door-to-door option shows, from the add-on list of the stops. */
    private inline fun <reified T : SpecialServiceUIStatus> serviceFee(fee: (T) -> Int): Long =
        (listSpecialServiceStatus.value as? ListSpecialServiceStatus.Success)?.data?.values?.flatten()
            ?.filterIsInstance<T>()?.firstOrNull()?.let(fee)?.toLong() ?: 0L

    /** The SMS option's fee. */
    private fun smsFee() = serviceFee<SpecialServiceUIStatus.SMS> { it.smsFee }

    /** The door-to-door option's fee. */
    private fun door2DoorFee() = serviceFee<SpecialServiceUIStatus.DOOR2DOOR> { it.door2DoorFee }

    /** Adds the SMS option to a stop. */
    internal suspend fun addSmsFor(request: DeliveryRequest) {
        receiverState.replaceReceiverById(request, AddSmsMapping)
        emitSmsResultFor(true)
    }

    /** Adds the door-to-door option to a stop. */
    internal suspend fun addDoor2DoorFor(request: DeliveryRequest) {
        receiverState.replaceReceiverById(request, AddDoor2DoorMapping)
        emitDoor2DoorResultFor(true)
    }

    /** Turns the gift off for a stop that has one, or asks the screen to open the gift editor. */
    internal suspend fun addGiftInfoFor(value: Boolean, request: DeliveryRequest) {
        setCurrentRequest(request)
        if (value && request.isGift == true) detailEvents.emit(BookingDetailEvent.ToConfirmDeleteGift)
        else detailEvents.emit(
            BookingDetailEvent.AddGift(
                request.isGift == true, request.name.orEmpty(), request.themeId.orEmpty(), request.phoneNo.orEmpty(),
                request.groupThemeId, request.giftNote.orEmpty(), request.isAnonymous == true, request.giftThemeThumb
            )
        )
    }

    /** Selects a goods-type item on a stop. */
    internal fun updateCurrentGoodTypeItemFor(request: DeliveryRequest, selected: GoodTypeItemSelected) {
        receiverState.replaceReceiverById(request) {
            val merged = contactSuggestions.value.mergeGoodTypes(it)
            it.copy(commodityClassification = merged.selectGoodTypeItem(selected.gtItem, selected.submitKey))
        }
    }

    /** Reports a picked goods-type item and selects it on its stop. */
    internal suspend fun handleGoodTypeSelectionFor(request: DeliveryRequest, selected: GoodTypeItemSelected) {
        goodTypeItemSelected.emit(selected)
        updateCurrentGoodTypeItemFor(request, selected)
    }

    /** The bulky toggle goes back to off on every stop before one is turned on. */
    internal fun resetBulkyToggleFor() {
        receiverState.updateAllReceivers { it.copy(isBulkyPackage = false) }
    }
}

/** One page of the phone book's (name, number) pairs whose name matches [search]. */
internal suspend fun ContactProvider.queryContacts(search: String, page: Int): List<Pair<String, String>> =
    query(search, page = page)
