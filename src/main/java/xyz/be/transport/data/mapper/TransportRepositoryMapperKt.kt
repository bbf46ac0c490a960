/*
 * Converts the transport feature's nullable network responses, and two domain inputs, into domain
 * entities. Each response mapper fills missing values with fixed defaults: empty strings, 0 or
 * 0.0, false, and empty lists or maps. As a result, callers of most entities never see null.
 * Nested lists are mapped element by element, and two of the outer mappers delegate each element
 * to a helper defined just above them. The functions hold no state and do not depend on one
 * another's call order, so each one can be called on its own.
 */
package xyz.be.transport.data.mapper

import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.data.remote.dto.CancelRideReasonResponse
import xyz.be.data.remote.dto.CancelTheRequestResponse
import xyz.be.data.remote.dto.DriverLocationResponse
import xyz.be.data.remote.dto.MarkerBannerResponse
import xyz.be.data.remote.dto.NearbyDriverResponse
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.data.remote.dto.PreferRestaurantResponse
import xyz.be.data.remote.dto.PromotedSubscriptionResponse
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.data.remote.dto.TripTipDetailResponse
import xyz.be.data.remote.dto.UnpaidTripsResponse
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.domain.entity.BeNowAcceptRideInfoEntity
import xyz.be.transport.domain.entity.AcceptBeNowEntity
import xyz.be.transport.domain.entity.BannerByZoneEntity
import xyz.be.transport.domain.entity.BookForOtherEntity
import xyz.be.transport.domain.entity.CancelRequestEntity
import xyz.be.transport.domain.entity.CancelRideReasonsEntity
import xyz.be.transport.domain.entity.InTripDriverLocationEntity
import xyz.be.transport.domain.entity.InTripPromoteSubscriptionEntity
import xyz.be.transport.domain.entity.InTripRidePathEntity
import xyz.be.transport.domain.entity.InTripTipEntity
import xyz.be.transport.domain.entity.MarkerBannersEntity
import xyz.be.transport.domain.entity.NearByDriversEntity
import xyz.be.transport.domain.entity.PreferRestaurantEntity
import xyz.be.transport.domain.entity.UnpaidTripsEntity
import xyz.be.transport.domain.entity.VehicleSpeedConfigsEntity

/**
 * Maps one unpaid trip, and toUnpaidTripsEntity calls it for each element. A missing cancelTime
 * becomes 0, so a zero time here means the value was absent in the response.
 */
fun UnpaidTripsResponse.UnpaidTrip.toUnpaidTripEntity() =
    UnpaidTripsEntity.UnpaidTripEntity(
        engagementId = engagementId.orEmpty(),
        cancelTime = cancelTime ?: 0,
        pickUpAddress = pickUpAddress.orEmpty(),
        dropOffAddress = dropOffAddress.orEmpty()
    )

/**
 * A null trip list becomes an empty list rather than null, so an empty result cannot tell "no
 * trips" from "field missing". A null feeAmount becomes 0.0.
 */
fun UnpaidTripsResponse.toUnpaidTripsEntity() =
    UnpaidTripsEntity(
        feeAmount = feeAmount ?: 0.0,
        unpaidTrips = unpaidTrips?.mapNotNull { it?.toUnpaidTripEntity() } ?: listOf()
    )

/**
 * Every missing coordinate becomes 0.0, so a response with no position produces a point at
 * latitude 0, longitude 0 rather than an absent location. A missing eta or bearing becomes 0.
 */
fun DriverLocationResponse.toInTripDriverLocationEntity() =
    InTripDriverLocationEntity(
        latitude = latitude ?: 0.0,
        longitude = longitude ?: 0.0,
        eta = eta ?: 0,
        bearing = bearing ?: 0
    )

/**
 * Each path segment keeps its source and destination as separate coordinates, and any missing
 * coordinate defaults to 0.0. A missing id becomes 0. A null path list yields an entity with an
 * empty list.
 */
fun OnGoingRidePathResponse.toInTripRidePathEntity() =
    InTripRidePathEntity(
        ridePaths = ridePaths?.map { path ->
            InTripRidePathEntity.RidePathEntity(
                id = path.id ?: 0,
                sourceLatitude = path.sourceLatitude ?: 0.0,
                sourceLongitude = path.sourceLongitude ?: 0.0,
                desLatitude = path.destinationLatitude ?: 0.0,
                desLongitude = path.destinationLongitude ?: 0.0,
            )
        } ?: listOf()
    )

/**
 * Turns one cancel reason into its entity, and toCancelRideReasonsEntity calls it for each reason.
 * The reachThreshold and shouldDisablePopup flags default to false when absent.
 * suggestOtherReasons keeps the response's list as it is, or uses an empty list when that list is
 * null.
 */
fun CancelRideReasonResponse.CancelRideReason.toReasonEntity() =
    CancelRideReasonsEntity.ReasonEntity(
        group = group.orEmpty(),
        message = message.orEmpty(),
        reachThreshold = reachThreshold ?: false,
        popupMessage = popupMessage.orEmpty(),
        reason = reason.orEmpty(),
        popupTitle = popupTitle.orEmpty(),
        popupButtonText = popupButtonText.orEmpty(),
        popupCancelText = popupCancelText.orEmpty(),
        popupBackgroundUrl = popupBackgroundUrl.orEmpty(),
        suggestOtherReasons = suggestOtherReasons?.map { it.toString() } ?: listOf(),
        shouldDisablePopup = shouldDisablePopup ?: false
    )

/**
 * The five warning fields are flattened from the response with empty-string defaults. The reasons
 * are mapped through toReasonEntity, and a null reasons list becomes empty.
 */
fun CancelRideReasonResponse.toCancelRideReasonsEntity() =
    CancelRideReasonsEntity(
        reasons = reasons?.map { it.toReasonEntity() } ?: listOf(),
        warningMessage = warningMessage.orEmpty(),
        warningDescription = warningDescription.orEmpty(),
        warningIconUrl = warningIconUrl.orEmpty(),
        popupButtonTextColor = popupButtonTextColor.orEmpty(),
        warningAdditionalFee = warningAdditionalFee.orEmpty()
    )

/**
 * Tipping counts as available only when tipAvailable is true and the tip detail's status is not
 * 1L. A null tipDetail or a null status also passes that check. For example, tipAvailable=true
 * with status 1 gives false, while tipAvailable=true with no tipDetail gives true. The submit
 * button text is read from tipSucceedButton. Each suggestion's id and amount are converted with
 * toInt, and null becomes 0.
 */
fun TripTipDetailResponse.toInTripTipEntity() =
    InTripTipEntity(
        isEnable = (tipAvailable ?: false) && tipDetail?.status != 1L,
        title = tipUi?.text?.tipSuggestTitle.orEmpty(),
        iconUrl = tipUi?.icon.orEmpty(),
        submitLabel = tipUi?.text?.tipSucceedButton.orEmpty(),
        suggestions = tipSuggestion?.filterIsInstance<TripTipDetailResponse.TipSuggestion>()?.map { suggestion ->
            InTripTipEntity.TipSuggestionEntity(
                id = suggestion.id?.toInt() ?: 0,
                amount = suggestion.amount?.toInt() ?: 0,
                isFavorite = suggestion.isFavorite ?: false,
                favoriteIconUrl = suggestion.favoriteIcon.orEmpty()
            )
        } ?: emptyList()
    )

/**
 * Copies sessionId unchanged from one domain entity into another, with no defaulting.
 */
fun BeNowAcceptRideInfoEntity.toAcceptBeNowEntity() = AcceptBeNowEntity(
    sessionId = sessionId
)

/**
 * Reads the driver groups through two nullable levels, nearbyDriver and then drivers. If either
 * level is missing, the result is an empty list. A missing vehicleType becomes -1 here rather than
 * 0, so a group with unknown type never takes the value 0. Inside each group, missing driver
 * coordinates and bearing become 0.0.
 */
fun NearbyDriverResponse.toNearByDriversEntity(): NearByDriversEntity =
    NearByDriversEntity(
        nearByDrivers = nearbyDriver?.drivers?.map { group ->
            NearByDriversEntity.NearByDriver(
                vehicleType = group.vehicleType?.toInt() ?: -1,
                drivers = group.drivers?.map { driver ->
                    NearByDriversEntity.NearByDriver.Driver(
                        latitude = driver.latitude ?: 0.0,
                        longitude = driver.longitude ?: 0.0,
                        bearing = driver.bearing ?: 0.0
                    )
                } ?: emptyList()
            )
        } ?: listOf()
    )

/**
 * Each promoted subscription is reduced to its id, title, message and icon, and any missing field
 * becomes an empty string. A null list becomes an empty list.
 */
fun PromotedSubscriptionResponse.toInTripPromoteSubscriptionEntity() =
    InTripPromoteSubscriptionEntity(
        subscriptions = subscriptions?.filterIsInstance<PromotedSubscriptionResponse.Subscription>()?.map { subscription ->
            InTripPromoteSubscriptionEntity.SubscriptionEntity(
                subId = subscription.subId.orEmpty(),
                title = subscription.title.orEmpty(),
                message = subscription.message.orEmpty(),
                icon = subscription.icon.orEmpty(),
            )
        } ?: listOf()
    )

/**
 * Builds the cancel-request result from the response's title and message only, and uses empty
 * strings when either is missing.
 */
fun CancelTheRequestResponse.toCancelRequestEntity(): CancelRequestEntity {
    return CancelRequestEntity(
        title = title.orEmpty(),
        message = message.orEmpty()
    )
}

/**
 * Maps the two independent lists, banners and vehicle markers, and defaults each one to an empty
 * list on its own. A marker with no vehicleType gets type 0.
 */
fun MarkerBannerResponse.toMarkerBannersEntity() =
    MarkerBannersEntity(
        banners = banners?.map { banner ->
            MarkerBannersEntity.Banner(
                isCustomize = banner.isCustomize ?: false,
                deeplink = banner.deeplink.orEmpty(),
                bannerUrl = banner.bannerUrl.orEmpty()
            )
        } ?: listOf(),
        vehicleMarkers = vehicleMarkers?.map { marker ->
            MarkerBannersEntity.VehicleMarker(
                vehicleType = marker.vehicleType ?: 0,
                confirmBookingMarkerUrl = marker.confirmBookingMarkerUrl.orEmpty(),
                embeddedBannerUrl = marker.embeddedBannerUrl.orEmpty(),
                markerDeepLink = marker.markerDeepLink.orEmpty()
            )
        } ?: listOf()
    )

/**
 * Every recent contact always gets a SelectedTag object. When the response has no selectedTag,
 * that object holds an empty key and an empty value rather than null, so callers cannot tell "no
 * tag" from "empty tag" by checking for null.
 */
fun BookForOtherResponse.toBookForOtherEntity() = BookForOtherEntity(
    recentContacts = recentContact?.map { recent ->
        BookForOtherEntity.RecentContact(
            contactId = recent.id ?: 0,
            name = recent.name.orEmpty(),
            phoneNumber = recent.phoneNumber.orEmpty(),
            contactDisplay = recent.contactDisplay.orEmpty(),
            selectedTag = BookForOtherEntity.RecentContact.SelectedTag(
                key = recent.selectedTag?.key.orEmpty(),
                value = recent.selectedTag?.value.orEmpty()
            )
        )
    } ?: listOf(),
    descriptionTags = tags?.map { tag ->
        BookForOtherEntity.DescriptionTag(
            key = tag.key.orEmpty(),
            title = tag.title.orEmpty(),
            imageLink = tag.imageLink.orEmpty()
        )
    } ?: listOf()
)

/**
 * Unlike the other mappers, this one applies no defaults. A null restaurants list yields null
 * rather than an empty list. Each restaurant field is passed through as it is, and campaign stays
 * null when the response has none, so the entity's fields must accept whatever the response holds.
 */
fun PreferRestaurantResponse.toPreferRestaurantEntity() = PreferRestaurantEntity(
    restaurants = restaurants?.filterIsInstance<PreferRestaurantResponse.RestaurantInfo>()?.map { restaurant ->
        PreferRestaurantEntity.Restaurant(
            restaurantId = restaurant.restaurantId,
            name = restaurant.name,
            classify = restaurant.classify,
            rating = restaurant.rating,
            campaign = restaurant.campaign?.let { campaign ->
                PreferRestaurantEntity.Restaurant.Campaign(
                    tag = campaign.tag,
                    frame = campaign.frame
                )
            },
            imageCompressed = restaurant.imageCompressed,
            icon = restaurant.icon,
            isClosed = restaurant.isClosed,
            status = restaurant.status,
            nextSlotTime = restaurant.nextSlotTime,
            endTime = restaurant.endTime,
            merchantId = restaurant.merchantId,
        )
    }
)

/**
 * Takes already-built domain banners instead of a response and wraps them under the given zoneId.
 * Each banner keeps its own zoneId, with an empty-string default, and that value is not checked
 * against the outer one. order and status are copied unchanged. The localized maps title,
 * subTitle, imageLink and tag default to empty maps.
 */
fun toBannerByZoneEntity(zoneId: String, banners: List<BannerInfoEntity>) =
    BannerByZoneEntity(
        zoneId,
        banners.map { banner ->
            BannerByZoneEntity.BannerEntity(
                adId = banner.adId.orEmpty(),
                zoneId = banner.zoneId.orEmpty(),
                campaignId = banner.campaignId.orEmpty(),
                campaignName = banner.campaignName.orEmpty(),
                description = banner.description.orEmpty(),
                order = banner.order,
                title = banner.title.toStringMap(),
                subTitle = banner.subTitle.toStringMap(),
                imageLink = banner.imageLink.toStringMap(),
                tag = banner.tag.toStringMap(),
                deepLink = banner.deepLink.orEmpty(),
                status = banner.status
            )
        }
    )

/**
 * The save-for-next-trips checkbox is on only when saveConfigForNextTrips equals exactly 1, so
 * null, 0 or 2 all give false. Groups and their speed options are mapped in two nested levels. A
 * missing speed becomes 0, a missing isSelected becomes false, and null allowedVehicles or speeds
 * lists become empty.
 */
fun SpeedInfoResponse.toVehicleSpeedConfigsEntity() =
    VehicleSpeedConfigsEntity(
        title = blockTitle.orEmpty(),
        note = note.orEmpty(),
        isSaveConfigForNextTrips = (saveConfigForNextTrips == 1),
        saveConfigForNextTripsLabel = textCheckboxSaveConfigNextTrips.orEmpty(),
        groups = groups?.map { group ->
            VehicleSpeedConfigsEntity.SpeedConfigGroupEntity(
                id = group.groupId.orEmpty(),
                title = group.groupTitle.orEmpty(),
                description = group.description.orEmpty(),
                iconUrl = group.iconLink.orEmpty(),
                speedConfigs = group.speeds?.filterNotNull()?.map { speed ->
                    VehicleSpeedConfigsEntity.SpeedConfigGroupEntity.SpeedConfigEntity(
                        title = speed.title.orEmpty(),
                        description = speed.description.orEmpty(),
                        speed = speed.speed ?: 0,
                        isSelected = speed.isSelected ?: false
                    )
                } ?: listOf(),
                allowedVehicles = group.allowedVehicles?.map { it.toString() } ?: listOf()
            )
        } ?: listOf()
    )

/** The localized texts of a banner keyed by language; a missing map is empty. */
private fun Map<*, *>?.toStringMap(): Map<String, String> =
    this?.entries?.associate { it.key.toString() to it.value.toString() }.orEmpty()
