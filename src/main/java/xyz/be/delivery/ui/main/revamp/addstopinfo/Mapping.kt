/*
 * Pure mapping and state-update helpers for the add-stop screen, operating on one sender request
 * and a list of receiver requests held in MutableStateFlow<SenderState> and
 * MutableStateFlow<ReceiverState>. User input flows through applyInput, applyLocation,
 * applyPlaceResult or withContact to build a new DeliveryRequest copy. replaceReceiverById,
 * updateAllReceivers or updateSender then write that copy into the flow. Validation builds an
 * ErrorField per request with buildErrorField and checkCodLimit, filters the map with the errors*
 * helpers, and turns it into text with the Composable *ErrorText functions. Goods-type helpers
 * merge, select and filter the weight and category groups of each stop.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.isMarkOrSymbolChar
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.util.intOrZero
import xyz.be.delivery.ui.addrecipient.contact.UserContactInfo
import xyz.be.delivery.ui.addrecipient.picklocation.SuggestLocationDisplay
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledBy
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledService
import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceUIModel
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.SmsDataByService
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceType
import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus
import xyz.be.delivery.ui.main.revamp.giftcard.screen.CodInputState
import xyz.be.delivery.util.isValidPhone
import xyz.be.delivery.util.normalizePhone
import xyz.be.domain.entity.KycStatusEntity
import xyz.be.model.DeliveryRequest
import xyz.be.model.PADProvider
import xyz.be.model.delivery.GoodTypeItem
import xyz.be.model.delivery.GoodsType
import xyz.be.model.delivery.SubmitKey
import xyz.be.model.remote.response.PlaceResult
import xyz.be.customer.R

/**
 * Clears the gift theme selection of the request.
 */
internal fun resetRequest(m: DeliveryRequest): DeliveryRequest {
    // Only the gift fields are touched; the two string fields are set to empty strings rather than
    // null, while the others become null or false.
    return m.copy(
        themeId = null,
        giftNote = null,
        isGift = null,
        isAnonymous = false,
        groupThemeId = "",
        giftThemeThumb = ""
    )
}

/**
 * The id is toggled even if it has no entry yet. A missing id counts as false, so the first toggle
 * stores true.
 */
internal fun MutableStateFlow<ReceiverState>.toggleReceiverSelected(selectedId: String) {
    update { state ->
        when (state) {
            ReceiverState.Empty -> state
            is ReceiverState.Data -> {
                val newMap = state.selected.toMutableMap().apply {
                    val oldValue = state.selected[selectedId] ?: false
                    this[selectedId] = !oldValue
                }
                state.copy(selected = newMap)
            }
        }
    }
}

/**
 * An Empty sender state is left as is, so toggling has no effect before a sender is loaded.
 */
internal fun MutableStateFlow<SenderState>.toggleSenderSelected() {
    update { state ->
        when (state) {
            SenderState.Empty -> state
            is SenderState.Data -> state.copy(selected = !state.selected)
        }
    }
}

/**
 * Trims only the leading and trailing characters found in moreChar; inner ones stay. The loop
 * first advances start until a non-matching character, then moves end back until one. For example
 * "-12.5," trims to "12.5". An empty string, or one made only of trim characters, yields ""
 * because start passes end.
 */
internal fun String.trimChars(vararg moreChar: Char): String {
    var start = 0
    var end = this.length - 1
    var startFound = false
    while (start <= end) {
        val charAts = if (startFound) end else start
        val match = moreChar.contains(this[charAts])

        if (!startFound) {
            if (!match)
                startFound = true
            else
                start++
        } else {
            if (!match)
                break
            else
                end--
        }
    }
    return this.subSequence(start, end + 1).toString()
}

/**
 * Inner separators are not removed, so "1,500" keeps its comma and later fails toIntOrNull.
 */
internal fun String.stripSeparators(): String = trimChars('.', ',', ' ', '-')

internal fun MutableStateFlow<ReceiverState>.updateContact(
    request: DeliveryRequest,
    pair: Pair<String, String>
) {
    // The pair is read as (name, phone). withContact then forces a phone reformat for the matching
    // receiver.
    replaceReceiverById(request) {
        withContact(request, UserContactInfo(pair.first, pair.second))
    }
}

/**
 * The receiver string is returned unchanged unless this is a non-empty COD input, in which case
 * the request's id replaces it.
 */
internal fun String.resolveCodId(
    type: InputType,
    m: DeliveryRequest,
    value: String
) = if (type == InputType.COD && value.isNotEmpty()) m.id else this

/**
 * Every receiver id and the sender id map to the same all-true FocusField. The sender is written
 * last, so it wins if it shares an id with a receiver. An Empty receiver state yields only the
 * sender entry.
 */
internal fun buildFocusFields(
    value: SenderState,
    value1: ReceiverState
) = buildMap {
    val requests = (value1 as? ReceiverState.Data)?.data ?: emptyList()
    val focus = FocusField(name = true, phone = true, cod = true, weight = true)
    requests.forEach { put(it.id, focus) }
    if (value is SenderState.Data) {
        this[value.sender.id] = focus
    }
}

/**
 * Copies every theme field from the success result, mirroring the fields that resetRequest clears.
 */
internal fun DeliveryRequest.applyTheme(data: ThemeSelectedStatus.Success) =
    copy(
        isAnonymous = data.anonymous,
        isGift = data.isGift,
        groupThemeId = data.groupThemeId,
        themeId = data.themeId,
        giftNote = data.note,
        giftThemeThumb = data.url
    )

/**
 * Renames the id of the matching receiver to value. Every receiver with that id is renamed, and
 * other fields are kept.
 */
internal fun MutableStateFlow<ReceiverState>.updateRequestById(
    id: String,
    value: String
) {
    update { state ->
        when (state) {
            ReceiverState.Empty -> state
            is ReceiverState.Data -> {
                val newData = state.data.map {
                    if (it.id == id) it.copy(id = value) else it
                }
                state.copy(data = newData)
            }
        }
    }
}

/**
 * Removes the characters flagged by [isMarkOrSymbolChar] from a name.
 */
private fun sanitizeName(value: String): String = value.stripControlChars()

/**
 * Formats the phone number from the new input: separators are trimmed and, once it
 * reaches 10 characters, it is normalized and cut to 10 characters.
 */
private fun formatPhone(
    oldValue: String?,
    value: String,
    forceUpdate: Boolean = false,
    oldCharCount: Int = (oldValue ?: "").length
): String? {
    // By default the old value is kept, so input that fails the condition below is ignored.
    var finalPhone = oldValue

    // Reformat while the old value is short, when the input changed (grown or cut) or when forced
    if (oldCharCount < 10 || value != oldValue || forceUpdate) {
        // Example: old "0901" (4 chars) and new " 0901234567-": the separators at both ends are
        // trimmed to "0901234567", which reaches 10 characters, so it is normalized and cut to 10.
        finalPhone = value.stripSeparators()

        if (finalPhone.length >= 10) {
            // Normalization runs before the cut, so take(10) applies to the normalized form.
            val normalized = finalPhone.normalizePhone()
            finalPhone = normalized.take(10)
        }
    }
    return finalPhone
}

/**
 * Replaces the receiver with the request's id by the result of [block].
 */
internal fun MutableStateFlow<ReceiverState>.replaceReceiverById(
    request: DeliveryRequest,
    block: (DeliveryRequest) -> DeliveryRequest
) {
    // MutableStateFlow.update retries on concurrent writes, so block may run more than once and
    // should have no side effects.
    update { state ->
        when (state) {
            is ReceiverState.Data -> {
                // Receivers are matched by id and keep their order; if no receiver matches, the
                // list content is unchanged.
                val newData = state.data.map { if (it.id == request.id) block(it) else it }
                state.copy(data = newData)
            }

            ReceiverState.Empty -> state
        }
    }
}

/**
 * Used by the two round-trip helpers below, so they share its atomic update and its no-op on
 * Empty.
 */
internal fun MutableStateFlow<ReceiverState>.updateAllReceivers(
    block: (DeliveryRequest) -> DeliveryRequest
) {
    update { state ->
        when (state) {
            is ReceiverState.Data -> state.copy(data = state.data.map { block(it) })
            ReceiverState.Empty -> state
        }
    }
}

/**
 * The block runs for the receiver with the same id and also for every round-trip receiver when the
 * changed request is the sender. This keeps return legs in step with sender edits.
 */
internal fun MutableStateFlow<ReceiverState>.updateReceiversOnChange(
    data: DeliveryRequest,
    block: (DeliveryRequest) -> DeliveryRequest
) = updateAllReceivers { r ->
    if (data.id == r.id || (r.isRoundTrip == true && data.isSender)) {
        block(r)
    } else r
}

/**
 * When the sender changes, round-trip receivers first receive the sender's address, name, phone
 * and floor, and the block runs afterwards. The name also fills addressName. A receiver matched
 * only by id gets the block without that copy.
 */
internal fun MutableStateFlow<ReceiverState>.syncRoundTripReceivers(
    data: DeliveryRequest,
    block: (DeliveryRequest) -> DeliveryRequest
) = updateAllReceivers { r ->
    if (r.isRoundTrip == true && data.isSender) {
        block(
            r.copy(
                address = data.address,
                addressName = data.name,
                addressLabel = data.addressLabel,
                name = data.name,
                phoneNo = data.phoneNo,
                floor = data.floor
            )
        )
    } else if (data.id == r.id) {
        block(r)
    } else r
}

internal fun applyInput(
    type: InputType,
    m: DeliveryRequest,
    value: String,
    forceUpdate: Boolean
): DeliveryRequest = when (type) {
    // The phone keeps its old value unless formatPhone accepts the new input; see the condition
    // there.
    InputType.PHONE -> m.copy(
        phoneNo = formatPhone(m.phoneNo, value, forceUpdate),
    )

    // Characters flagged by isMarkOrSymbolChar are removed, so a pasted name may shrink.
    InputType.NAME -> m.copy(
        name = sanitizeName(value)
    )

    // Notes are capped at 160 characters; any longer input is cut, not rejected.
    InputType.NOTE -> m.copy(
        notes = value.take(160)
    )

    // COD is typed in thousands and stored in units. Example: "250" gives cod 250000 and
    // codFormatted "250". "200000" gives 200000000, which is capped to 100000000 and shown as
    // "100000".
    InputType.COD -> {
        val stripped = value.stripSeparators()
        // A value that does not parse as an integer goes through intOrZero, which decides the
        // stored amount.
        val raw = stripped.toIntOrNull().intOrZero().toLong() * 1000
        val num = minOf(raw, 100000000L).toInt()
        m.copy(
            cod = num,
            maskCod = if (stripped.isEmpty()) {
                ""
            } else {
                // An empty input yields an empty formatted text, which lets the field appear blank
                // instead of "0".
                if (num >= 1000) (num / 1000).toString() else "0"
            }
        )
    }

    InputType.ADDRESS -> m.copy(
        address = value
    )

    InputType.FLOOR -> m.copy(
        floor = value
    )

    // The other types are actions, not typed text, and leave the stop as it is.
    else -> m
}

internal fun DeliveryRequest.withDoor2DoorFee(hasDoor2DoorFee: Boolean) = copy(
    useDoorToDoorService = hasDoor2DoorFee
)

internal fun DeliveryRequest.withSmsFee(hasSMSFee: Boolean) = copy(
    useSmsService = hasSMSFee
)

/**
 * Replaces the receivers' selection map.
 */
internal fun MutableStateFlow<ReceiverState>.setSelectedMap(selected: Map<String, Boolean>) {
    // The map is replaced wholesale, so ids left out of it lose their selection.
    update { state ->
        when (state) {
            is ReceiverState.Data -> state.copy(selected = selected)
            ReceiverState.Empty -> state
        }
    }
}

/**
 * The block runs only when the request's id matches the current sender; otherwise the state is
 * left unchanged.
 */
internal fun MutableStateFlow<SenderState>.updateSender(
    request: DeliveryRequest, block: (DeliveryRequest) -> DeliveryRequest
) {
    update { state ->
        when (state) {
            is SenderState.Data -> if (request.id == state.sender.id) {
                state.copy(sender = block(state.sender))
            } else state

            SenderState.Empty -> state
        }
    }
}

/**
 * Unlike toggleSenderSelected, this sets an explicit value.
 */
internal fun MutableStateFlow<SenderState>.setSenderSelected(selected: Boolean) {
    update { state ->
        when(state){
            SenderState.Empty -> state
            is SenderState.Data -> state.copy(selected=selected)
        }
    }
}

internal fun applyLocation(
    m: DeliveryRequest, location: SuggestLocationDisplay, replaceUserInfo: Boolean
): DeliveryRequest {
    // Missing location contact fields count as empty strings for the choices below.
    val locationPhone = location.phoneNo ?: ""
    val locationName = location.userName ?: ""
    // When the location has no name, addressName falls back to the text before the first comma.
    // For example "12 Main St, District 1" gives "12 Main St".
    return m.copy(
        latitude = location.lat,
        longitude = location.distance,
        address = location.location,
        addressLabel = location.label,
        addressName = location.name.takeIf { !it.isNullOrEmpty() } ?: location.location.split(",")
            .getOrNull(0),
        placeId = location.placeId,
        source = location.source,
        floor = location.floor,
        name = if (!replaceUserInfo && locationName.isEmpty()) m.name else locationName,
        phoneNo = if (!replaceUserInfo && locationPhone.isEmpty()) m.phoneNo else locationPhone,
        provide = location.provider
    )
}

/**
 * Order matters: a cod above max reports MAX_LIMIT before any remain check, and MIN_LIMIT is only
 * raised for a positive cod. Example: with min 10000, a cod of 0 is NONE, but a cod of 5000 is
 * MIN_LIMIT.
 */
internal fun checkCodLimit(cod: Int, codTotal: CODTotal): ErrorType {
    val value = cod.toLong()
    return when {
        value > codTotal.max -> ErrorType.MAX_LIMIT
        // A negative remain flags every stop, whatever its own cod. remainingCod below yields such
        // a value when the stop total exceeds the cap.
        codTotal.remain < 0L -> ErrorType.REMAIN_LIMIT
        cod > 0 && value < codTotal.min -> ErrorType.MIN_LIMIT
        else -> ErrorType.NONE
    }
}

/**
 * Without a geometry location, the request is returned unchanged. Otherwise the place's name, or
 * the shortened formatted address, fills both addressName and addressLabel, and the floor is
 * cleared.
 */
internal fun applyPlaceResult(
    m: DeliveryRequest, result: PlaceResult?, placeId: String, source: String?
) = result?.geometry?.location?.let { loc ->
    val name = result.name ?: shortenAddress(result.formattedAddress)
    m.copy(
        latitude = loc.lat,
        longitude = loc.lng,
        address = result.formattedAddress ?: "",
        addressName = name,
        addressLabel = name,
        placeId = placeId,
        source = source,
        floor = "",
        provide = PADProvider.PLACE_DETAIL
    )
} ?: m

/**
 * The filtered list is turned into a mutable list before being stored in the new state.
 */
internal fun MutableStateFlow<ReceiverState>.removeReceiver(request: DeliveryRequest) {
    update { state ->
        when (state) {
            is ReceiverState.Data -> state.copy(
                data = state.data.filterNot { it.id == request.id }.toMutableList()
            )
            ReceiverState.Empty -> state
        }
    }
}


/**
 * True only for the "bulky" item of the weight group.
 */
fun GoodTypeItemSelected.isBulkyItem(): Boolean {
    return this.submitKey == SubmitKey.WEIGHT && this.gtItem.key == "bulky"
}

/**
 * Returns the first door-to-door rule, but only when the stop uses that service. Otherwise the
 * result is null.
 */
internal fun findDoor2DoorDisabled(
    m: SpecialServiceUIModel,
    s: DeliveryRequest
): DisabledService? = m.rule.services.find {
    it.serviceType == SpecialServiceType.door2door.key && s.useDoorToDoorService == true
}

/**
 * Bulky can be chosen when the service is on, the booking's service allows bulky and no
 * door-to-door rule on the stop blocks it.
 */
internal fun SpecialServiceUIModel.isBulkyEnabled(receiver: DeliveryRequest, serviceState: EnableGiftService.Success): Boolean =
    isEnabled && (serviceState.data.second as SmsDataByService).enableBulkyService && findDoor2DoorDisabled(this, receiver) == null

internal fun collectDisabledBy(
    m: SpecialServiceUIModel,
    s: DeliveryRequest,
    paymentMethod: Int,
    kyc: KycStatusEntity
): List<DisabledBy> {
    // Only the first rule matching any active service on the stop is taken; the order of
    // rule.services decides which one.
    val service = m.rule.services.find {
        (it.serviceType == SpecialServiceType.bulky.key && s.isBulkyPackage == true) ||
                (it.serviceType == SpecialServiceType.gift.key && s.isGift == true) ||
                (it.serviceType == SpecialServiceType.sms.key && s.useSmsService == true) ||
                (it.serviceType == SpecialServiceType.cod.key && s.cod > 0) ||
                (it.serviceType == SpecialServiceType.door2door.key && s.useDoorToDoorService == true)
    }
    val payment = m.rule.payments.find { it.paymentMethod == paymentMethod }
    val kycItem = m.rule.kycs.find { it.caseType == kyc.caseType }
    // The result lists the kyc rule, then the service rule, then the payment rule, skipping
    // whichever was not found. An empty list means nothing disables the service.
    return listOfNotNull(kycItem, service, payment)
}

/**
 * The cast of h.data.second to SmsDataByService throws ClassCastException if another type is
 * stored there.
 */
internal fun isEnabledForStop(
    m: SpecialServiceUIModel,
    s: DeliveryRequest,
    h: EnableGiftService.Success
) = m.isEnabled &&
        (h.data.second as SmsDataByService).enableBulkyService &&
        findDoor2DoorDisabled(m, s) == null

internal fun GoodTypesState.Data.filterGoodTypes(
    filterNot: List<SpecialServiceUIModel>,
    dropOff: ReceiverState.Data,
    enableBulkyByStop: EnableGiftService.Success
) = data.mapValues { entry ->
    val found = filterNot.firstOrNull {
        // For each stop id, this looks up the drop-off request and the first bulky service model
        // enabled for that stop. A stop id not among the drop-offs counts as not enabled.
        it.type == SpecialServiceType.bulky && dropOff.data.find { r -> r.id == entry.key }?.let { req ->
            isEnabledForStop(
                it,
                req,
                enableBulkyByStop
            )
        } ?: false
    }
    entry.value.map {
        if (it.submit_key == SubmitKey.WEIGHT.key) {
            // If no enabled bulky model was found, the "bulky" item is removed from that stop's
            // weight group; the other groups pass through unchanged.
            it.copy(values = it.values.filterNot { gt -> (!(found != null) && (gt.key == "bulky")) })
        } else it
    }
}

/**
 * Keeps only the receiver entries whose cod field carries an error; the senderKey entry is always
 * dropped.
 */
internal fun Map<String, ErrorField>.errorsOnly(senderKey: String) =
    filter { (key, value) -> (senderKey != key) && (value.cod != ErrorType.NONE) }


/**
 * COD errors of the stops: the MAX_LIMIT ones if any, else the given stop's REMAIN_LIMIT
 * error if any, else all of them.
 */
internal fun Map<String, ErrorField>.errorsForStop(stopId: String): Map<String, ErrorField> {
    // The literal "p" is passed as the sender key, the same key filterErrors uses.
    val errorsOnly = errorsOnly("p")
    val maxLimit = errorsOnly.filter { it.value.cod == ErrorType.MAX_LIMIT }
    if (maxLimit.isNotEmpty()) {
        return maxLimit
    }
    val stopErrors = errorsOnly.filter { (id, error) ->
        stopId == id && error.cod == ErrorType.REMAIN_LIMIT
    }

    // Example: with no MAX_LIMIT errors, if stop "a" has REMAIN_LIMIT, asking for "a" returns just
    // that entry; asking for "b" returns every cod error.
    return stopErrors.ifEmpty { errorsOnly }
}

internal fun Map<String, ErrorField>.filterErrors(withoutSender: Boolean = false) =
    filterErrorMap("p", withoutSender)

internal fun Map<String, ErrorField>.filterErrorMap(senderKey: String, withoutSender: Boolean) =
    filter { (key, value) ->
        if (senderKey == key) {
            // The sender entry is kept only when its name or phone has an error and withoutSender
            // is false. Its cod, item and category fields are ignored.
            !withoutSender && !(value.name == ErrorType.NONE && value.phone == ErrorType.NONE)
        } else {
            // A receiver entry is kept when any of its five fields is not NONE.
            !(value.name == ErrorType.NONE && value.cod == ErrorType.NONE && value.weight == ErrorType.NONE && value.category == ErrorType.NONE && value.phone == ErrorType.NONE)
        }
    }

/**
 * The sender is at position 0 and receivers follow from 1, so the result indexes a combined
 * sender-then-receivers list. With an Empty sender the result is always -1.
 */
internal fun indexOfRequest(
    id: String,
    senderState: SenderState,
    receiverState: ReceiverState
) = when (senderState) {
    is SenderState.Data -> if (senderState.sender.id == id) 0 else when (receiverState) {
        is ReceiverState.Data -> receiverState.data.indexOfFirst { it.id == id }.let { if (it < 0) -1 else it + 1 }
        ReceiverState.Empty -> -1
    }
    SenderState.Empty -> -1
}

/**
 * Used for both typed names and contact names, so both paths drop the same characters.
 */
internal fun String.stripControlChars(): String {
    return this.filterNot { char -> char.isMarkOrSymbolChar() }
}

/**
 * Selection is copied from the stop's saved classification, matched by submit_key and then by item
 * key. Items missing from the saved group become unselected, and groups with no saved counterpart
 * are returned as is.
 */
internal fun List<GoodsType>?.mergeGoodTypes(
    dropOffItem: DeliveryRequest
): List<GoodsType> {
    val commodityClassification = dropOffItem.commodityClassification ?: emptyList()
    return this.orEmpty().map { goodTypesItem ->
        val savedGoodTypesItem = commodityClassification
            .find { it.submit_key == goodTypesItem.submit_key }
        if (savedGoodTypesItem != null) goodTypesItem.copy(
            values = goodTypesItem.values.map { itItem ->
                val found = savedGoodTypesItem.values.find { it.key == itItem.key }
                itItem.copy(selected = if (found != null) found.selected else false)
            }
        ) else goodTypesItem
    }

}

/**
 * Currency suffix handling is delegated to formatWithSuffix; the pattern is "0" followed by the
 * suffix.
 */
internal fun Long.formatTextPrice() = formatWithSuffix(
    "0${CurrencyFormat.currencySubFix}", listOf(CurrencyFormat.currencySubFix)
)

/**
 * Returns an empty string when cod is 0 or less, or when the error type has no message.
 */
@Composable
internal fun codHelperText(
    type: ErrorType?, initCodInput: CodInputState, total: CODTotal, cod: Int
) = if (cod > 0) when (type) {
    ErrorType.MIN_LIMIT -> stringResource(
        R.string.msg_pad_cod_min_limit,
        total.min.formatWithSuffix(currencySuffix = listOf(CurrencyFormat.currencySubFix))
    )

    ErrorType.REMAIN_LIMIT, ErrorType.MAX_LIMIT -> {
        // The shown maximum is codInit plus max from the loaded input, or 0 while that input is
        // not in Success.
        val max = when (initCodInput) {
            is CodInputState.Success -> (initCodInput.data.codInit + initCodInput.data.max).toLong()
            else -> 0L
        }
        stringResource(R.string.text_cod_helper_max, max.formatTextPrice())
    }

    else -> ""
} else ""

@Composable
fun ErrorField?.senderNameErrorText(): String {
    return when (this?.name) {
        ErrorType.EMPTY -> stringResource(id = R.string.text_error_sender_name)
        else -> ""
    }
}

@Composable
fun ErrorField?.recipientNameErrorText(): String {
    return when (this?.name) {
        ErrorType.EMPTY -> stringResource(id = R.string.text_error_recipient_name)
        else -> ""
    }
}

/**
 * Unlike phoneErrorText, both length errors share one message here.
 */
@Composable
fun phoneFavErrorText(field: ErrorField?): String {
    return when (field?.phone) {
        ErrorType.EMPTY -> stringResource(R.string.text_error_phone)
        ErrorType.MIN_LIMIT -> stringResource(R.string.pad_invalid_phone_fav)
        ErrorType.MAX_LIMIT -> stringResource(R.string.pad_invalid_phone_fav)
        else -> ""
    }
}

@Composable
fun ErrorField?.phoneErrorText(): String {
    return when (this?.phone) {
        ErrorType.EMPTY -> stringResource(R.string.text_error_phone)
        ErrorType.MIN_LIMIT -> stringResource(R.string.pad_invalid_phone_less)
        ErrorType.MAX_LIMIT -> stringResource(R.string.txt_pad_phone_number_is_in_wrong_format)
        else -> ""
    }
}

/**
 * The repository is read on Dispatchers.IO. A missing user or missing fields yield empty strings,
 * in (name, phone) order.
 */
internal suspend fun loadDefaultSenderInfo(repository: UserRepository): Pair<String, String> =
    withContext(Dispatchers.IO) {
        val user = repository.loadCurrentUser()
        (user?.userName ?: "") to (user?.phoneNo ?: "")
    }

/**
 * Check valid all field of model
 * @see isValidPhone check phone format
 * @see checkCodLimit to get limit cod
 */
internal fun buildErrorField(
    it: DeliveryRequest, goodsTypes: List<GoodsType>?, codTotal: CODTotal
): ErrorField {
    // Weight Group selected
    val item = goodsTypes
        ?.find { it.submit_key == SubmitKey.WEIGHT.key }
        ?.values?.find { it.selected }

    // Category Group selected
    val category = goodsTypes
        ?.find { it.submit_key == SubmitKey.CATEGORY.key }
        ?.values
        ?.find { it.selected }
    // A null phone is treated as blank and reported as EMPTY.
    val phone = it.phoneNo ?: ""
    // Phone checks run in order: blank gives EMPTY, fewer than 10 trimmed characters gives
    // MIN_LIMIT, isValidPhone gives NONE, and anything else gives MAX_LIMIT. For example " 09012 "
    // is MIN_LIMIT.
    val phoneError = if (phone.isBlank()) ErrorType.EMPTY
    else if (phone.trim().length < 10) ErrorType.MIN_LIMIT
    else if (phone.trim().isValidPhone(false)) ErrorType.NONE
    else ErrorType.MAX_LIMIT
    // Arguments are positional, so their order must follow the ErrorField constructor. Item and
    // category are EMPTY unless some value in the weight or category group is selected.
    return ErrorField(
        if (it.name.isNullOrEmpty()) ErrorType.EMPTY else ErrorType.NONE,
        phoneError,
        checkCodLimit(it.cod, codTotal),
        if (item != null) ErrorType.NONE else ErrorType.EMPTY,
        if (category != null) ErrorType.NONE else ErrorType.EMPTY
    )
}

/**
 * forceUpdate is true, so a picked contact's phone always replaces the old one, even when the old
 * one already has 10 or more characters.
 */
internal fun withContact(m: DeliveryRequest, contact: UserContactInfo): DeliveryRequest {
    return m.copy(
        name = contact.name.stripControlChars(), phoneNo = formatPhone(m.phoneNo, contact.phone, true)
    )
}

internal fun List<DeliveryRequest>.remainingCod(maxCodAllStop: Long): Long {

    // Only positive cods count toward the sum. Example: with a max of 10000000 and stops at
    // 3000000 and 0, the remaining amount is 7000000; it turns negative when the stops exceed the
    // cap.
    val iSum = sumOf { if (it.cod > 0) it.cod else 0 }
    return maxCodAllStop.minus(iSum.intOrZero())
}

/**
 * Reads the current value once without suspending; it returns null until a sender is loaded.
 */
internal fun MutableStateFlow<SenderState>.currentSender(): DeliveryRequest? {
    return when (val sender = this.value) {
        is SenderState.Data -> sender.sender
        SenderState.Empty -> null
    }
}

internal fun DeliveryRequest.withBulkyFee(hasBulkyFee: Boolean, keepBulkyFee: Boolean): DeliveryRequest {
    return this.copy(
        isBulkyPackage = hasBulkyFee,
        keepBulkyFee = keepBulkyFee
    )
}

/**
 * Always false for the sender.
 */
fun ErrorField.isFieldValid(isSender: Boolean): Boolean {
    return !isSender && (name == ErrorType.NONE && phone == ErrorType.NONE && ErrorType.NONE == cod)
}

internal fun List<GoodsType>?.selectGoodTypeItem(
    gtItem: GoodTypeItem,
    submitKey: SubmitKey
): List<GoodsType> {
    // Groups whose submit_key differs from submitKey are returned unchanged.
    return orEmpty().map { goodsType ->
        val submitKeyCheck = goodsType.submit_key == submitKey.key
        if (submitKeyCheck) {
            goodsType.copy(values = goodsType.values.map {
                if (it.key == gtItem.key) {
                    // In the weight group, the clicked item is always selected, like a radio
                    // button. In other groups it becomes the opposite of gtItem.selected, so the
                    // caller's item must carry its current state.
                    val selected = if (goodsType.submit_key == SubmitKey.WEIGHT.key) true
                    else !gtItem.selected
                    it.copy(selected = selected)
                } else {
                    // Items that were not clicked are cleared only in single-choice groups;
                    // multi-choice groups keep their selection.
                    val selected = if (goodsType.isSingle) false else it.selected
                    it.copy(selected = selected)
                }
            })
        } else goodsType
    }
}
