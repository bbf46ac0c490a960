package xyz.be.delivery.ui.main.revamp.location.search.ui.mapping

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import xyz.be.delivery.ui.addrecipient.picklocation.LocationType
import xyz.be.delivery.ui.addrecipient.picklocation.SuggestLocationDisplay
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SearchText
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopUIModel
import xyz.be.domain.entity.PADSourceProvider
import xyz.be.model.DeliveryRequest
import xyz.be.model.PADProvider
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.domain.entity.LocationSearchDataEntity as DomainLocationSearchDataEntity

/**
 * Builds a stored record from a picked suggestion. isPickUp depends only on the stop number:
 * stopId 1 gives true and 2 gives false. provider is always left empty instead of being taken from
 * the suggestion.
 */
fun SuggestLocationDisplay.suggestionToSearchData(screenEnum: ScreenToken, stopId: Int, timeStamp: Long) =
    LocationSearchDataEntity(
        id = toTokenCode(screenEnum, stopId),
        sessionId = screenEnum.value.toString(),
        name = this.userName ?: "",
        phoneNo = this.phoneNo ?: "",
        addressLabel = this.label ?: "",
        addressName = this.name ?: "",
        address = this.location ?: "",
        floor = this.floor ?: "",
        latitude = this.lat,
        longitude = this.distance,
        source = this.source ?: "",
        stopNumber = stopId,
        isPickUp = stopId == 1,
        placeId = this.placeId ?: "",
        provider = "",
        timestamp = timeStamp,
    )

/**
 * Reads a DeliveryRequest with the same null-to-empty handling as suggestionToSearchData. isPickUp
 * again comes from stopId == 1, not from the request's own flag.
 */
fun DeliveryRequest.deliveryRequestToSearchData(screenEnum: ScreenToken, stopId: Int, timeStamp: Long) =
    LocationSearchDataEntity(
        id = toTokenCode(screenEnum, stopId),
        sessionId = screenEnum.value.toString(),
        name = this.name ?: "",
        phoneNo = this.phoneNo ?: "",
        addressLabel = this.addressLabel ?: "",
        addressName = this.addressName ?: "",
        address = this.address ?: "",
        floor = this.floor ?: "",
        latitude = this.latitude,
        longitude = this.longitude,
        source = this.source ?: "",
        stopNumber = stopId,
        isPickUp = stopId == 1,
        placeId = this.placeId ?: "",
        provider = "",
        timestamp = timeStamp,
    )

/**
 * Returns a copy of the request with every location and contact field overwritten by the entity's
 * values, including empty strings. A blank name or phone in the entity therefore clears the
 * request's value. The provider when has no else branch, so a new PADSourceProvider entry needs a
 * branch here and in the two mappings below.
 */
fun DomainLocationSearchDataEntity.applyToDeliveryRequest(deliveryRequest: DeliveryRequest): DeliveryRequest {
    return deliveryRequest.copy(
        latitude = this@applyToDeliveryRequest.latitude,
        longitude = this@applyToDeliveryRequest.longitude,
        address = this@applyToDeliveryRequest.address,
        addressName = this@applyToDeliveryRequest.addressName,
        name = this@applyToDeliveryRequest.name,
        phoneNo = this.phoneNo,
        isSender = this.isPickUp,
        source = this.source,
        placeId = this.placeId,
        provide = when (this.provider) {
            PADSourceProvider.SAVED_ADDRESS -> PADProvider.SAVED_ADDRESS
            PADSourceProvider.GEOCODE -> PADProvider.GEOCODE
            PADSourceProvider.AUTO_SNAP -> PADProvider.AUTO_SNAP
            PADSourceProvider.PLACE_DETAIL -> PADProvider.PLACE_DETAIL
            PADSourceProvider.SUGGESTION -> PADProvider.SUGGESTION
            PADSourceProvider.FAV_ADDRESS -> PADProvider.FAV_ADDRESS
        },
        addressLabel = this@applyToDeliveryRequest.addressLabel,
        floor = this.floor,
    )
}

/**
 * Unlike applyToDeliveryRequest, this keeps the request's own name and phone when the entity's are
 * empty. For example, entity name "" with request name "A" keeps "A". Coordinates, address, label,
 * floor and provider are still overwritten.
 */
fun DomainLocationSearchDataEntity.mergeIntoDeliveryRequest(deliveryRequest: DeliveryRequest): DeliveryRequest {
    return deliveryRequest.copy(
        latitude = this@mergeIntoDeliveryRequest.latitude,
        longitude = this@mergeIntoDeliveryRequest.longitude,
        source = this@mergeIntoDeliveryRequest.source,
        address = this@mergeIntoDeliveryRequest.address,
        addressName = this.addressName,
        name = this@mergeIntoDeliveryRequest.name.ifEmpty { deliveryRequest.name },
        phoneNo = this@mergeIntoDeliveryRequest.phoneNo.ifEmpty { deliveryRequest.phoneNo },
        isSender = this.isPickUp,
        placeId = this.placeId,
        provide = when (this.provider) {
            PADSourceProvider.SAVED_ADDRESS -> PADProvider.SAVED_ADDRESS
            PADSourceProvider.GEOCODE -> PADProvider.GEOCODE
            PADSourceProvider.AUTO_SNAP -> PADProvider.AUTO_SNAP
            PADSourceProvider.PLACE_DETAIL -> PADProvider.PLACE_DETAIL
            PADSourceProvider.SUGGESTION -> PADProvider.SUGGESTION
            PADSourceProvider.FAV_ADDRESS -> PADProvider.FAV_ADDRESS
        },
        addressLabel = this@mergeIntoDeliveryRequest.addressLabel,
        floor = this.floor,
    )
}

/**
 * Builds a display row of type SEARCH, with latitude in lat and longitude in distance.
 * suggestionToSearchData reads lat and distance back in that same pairing.
 */
fun DomainLocationSearchDataEntity.toSuggestLocationDisplay() = SuggestLocationDisplay(
    name = this.addressName,
    label = this.addressLabel,
    location = this.address,
    lat = this.latitude,
    type = LocationType.SEARCH,
    distance = this.longitude,
    placeId = this.placeId,
    userName = this.name,
    phoneNo = this.phoneNo,
    source = this.source,
    provider = when (this.provider) {
        PADSourceProvider.SAVED_ADDRESS -> PADProvider.SAVED_ADDRESS
        PADSourceProvider.GEOCODE -> PADProvider.GEOCODE
        PADSourceProvider.AUTO_SNAP -> PADProvider.AUTO_SNAP
        PADSourceProvider.PLACE_DETAIL -> PADProvider.PLACE_DETAIL
        PADSourceProvider.SUGGESTION -> PADProvider.SUGGESTION
        PADSourceProvider.FAV_ADDRESS -> PADProvider.FAV_ADDRESS
    },
    floor = this.floor,
)

fun DomainLocationSearchDataEntity.domainToSearchData(screenEnum: ScreenToken, stopId: Int) = LocationSearchDataEntity(
    id = toTokenCode(screenEnum, stopId),
    sessionId = screenEnum.value.toString(),
    name = this.name,
    phoneNo = this.phoneNo,
    addressLabel = this.addressLabel,
    addressName = this.addressName,
    address = this.address,
    floor = this.floor,
    latitude = this.latitude,
    longitude = this.longitude,
    source = this.source,
    stopNumber = stopId,
    isPickUp = this.isPickUp,
    placeId = this.placeId,
    provider = this.provider.value,
    timestamp = this.timestamp,
)

/**
 * When key has an entry for the stop number as a string, that SearchText is reused. Otherwise the
 * field shows the label, then the address name, then the full address, with the cursor placed at
 * the end.
 */
fun DomainLocationSearchDataEntity.toStopUIModel(key: Map<String, SearchText>) = StopUIModel(
    id = this.id,
    searchText = (
        if (key.containsKey(this.id.toString())) {
            // containsKey was true here, so the empty fallback is used only if the key is mapped
            // to null.
            key[this.id.toString()] ?: SearchText(TextFieldValue(""))
        } else {
            SearchText(
                TextFieldValue(
                    when {
                        // In the second branch, the addressLabel.isEmpty() check always holds,
                        // because the first branch failed. For example, label "" and name "Office"
                        // show "Office" with the cursor at 6.
                        this.addressLabel.isNotEmpty() -> this.addressLabel
                        this.addressName.isNotEmpty().and(this.addressLabel.isEmpty()) -> this.addressName
                        else -> this.address
                    },
                    TextRange(
                        when {
                            // This repeats the text choice above, so the collapsed range always
                            // equals the shown text's length.
                            this.addressLabel.isNotEmpty() -> this.addressLabel.length
                            this.addressName.isNotEmpty().and(this.addressLabel.isEmpty()) -> this.addressName.length
                            else -> this.address.length
                        },
                    ),
                ),
            )
        }
        ),
    stopNumber = this.stopNumber,
    type = (if (this.isPickUp) TargetEnum.PICKUP else TargetEnum.DROP_OFF),
    data = this,
)

/**
 * convertLabel rewrites addressLabel on the way in. A provider string that matches no
 * PADSourceProvider value becomes SAVED_ADDRESS instead of failing.
 */
fun LocationSearchDataEntity.toDomainEntity(convertLabel: (String) -> String) = DomainLocationSearchDataEntity(
    id = this.id,
    name = this.name,
    phoneNo = this.phoneNo,
    addressLabel = convertLabel(this.addressLabel),
    addressName = this.addressName,
    address = this.address,
    floor = this.floor,
    latitude = this.latitude,
    longitude = this.longitude,
    source = this.source,
    provider = PADSourceProvider.values().firstOrNull { it.value == this.provider } ?: PADSourceProvider.SAVED_ADDRESS,
    stopNumber = this.stopNumber,
    isPickUp = this.isPickUp,
    placeId = this.placeId,
    timestamp = this.timestamp,
    contactId = this.placeRefId ?: 0,
)
