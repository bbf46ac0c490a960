/*
 * Converts remote DTOs from the data layer into domain entities, with one stateless extension
 * function per source type. Each function builds a new entity from its receiver, so the functions
 * can be called in any order. Mappers nest: toOrderEntity hands its nested blocks to the delivery,
 * image, live-tracking, vehicle, insurance, tracking, feedback, tip-banner, tenor and
 * batching-intro mappers. Those in turn reach the goods-type, gift, theme, achievement and
 * region-image mappers. Nested nullable DTOs are mostly mapped through safe calls and stay null,
 * while a few mappers replace null strings or lists with empty values.
 */
package xyz.be.repository.v1

import xyz.be.data.remote.dto.DriverHighlightDTO
import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.domain.entity.DriverHighlightEntity
import xyz.be.domain.entity.RecommendedPlanEntity

/**
 * Maps the three image groups independently, each element through toImageObjectOrderEntity. A null
 * group stays null because each mapped list is cast to a nullable ArrayList.
 */
fun xyz.be.data.remote.dto.ImageOrderDTO.toImageOrderEntity(): xyz.be.domain.entity.ImageOrderEntity {
    return xyz.be.domain.entity.ImageOrderEntity(
        pickup = this.pickup?.map { it.toImageObjectOrderEntity() } as ArrayList<xyz.be.domain.entity.ImageObjectOrderEntity>?,
        delivery = this.delivery?.map { it.toImageObjectOrderEntity() } as ArrayList<xyz.be.domain.entity.ImageObjectOrderEntity>?,
        original = this.original?.map { it.toImageObjectOrderEntity() } as ArrayList<xyz.be.domain.entity.ImageObjectOrderEntity>?
    )
}
/**
 * Copies height and width unchanged. Chat messages use it for their optional image size.
 */
fun xyz.be.data.remote.dto.ImageSize.toImageSizeEntity(): xyz.be.domain.entity.ImageSizeEntity {
    return xyz.be.domain.entity.ImageSizeEntity(
        height = this.height,
        width = this.width
    )
}
/**
 * Copies each field under the same name. toOrderEntity calls it only when an order carries an
 * insurance block.
 */
fun xyz.be.data.remote.dto.InsuranceOrderDTO.toInsuranceOrderEntity(): xyz.be.domain.entity.InsuranceOrderEntity {
    return xyz.be.domain.entity.InsuranceOrderEntity(
        claimLink = this.claimLink, detailLink = this.detailLink,
        fee = this.fee,
        text = this.text,
        title = this.title,
        token = this.token
    )
}
/**
 * Used directly for the vaccine and rating items of a driver achievement. The list overload
 * toItemAchievementEntities uses it for grid and feedback lists.
 */
fun xyz.be.data.remote.dto.ItemAchievement.toItemAchievementEntity(): xyz.be.domain.entity.ItemAchievementEntity {
    return xyz.be.domain.entity.ItemAchievementEntity(
        backgroundColor = this.backgroundColor,
        iconUrl = this.iconUrl,
        message = this.message,
        title = this.title
    )
}
/**
 * subValues is passed through without conversion. Each value list in a goods type is mapped
 * element by element through this function.
 */
fun xyz.be.data.remote.dto.KeyValueDataOrderDTO.toKeyValueDataOrderEntity(): xyz.be.domain.entity.KeyValueDataOrderEntity {
    return xyz.be.domain.entity.KeyValueDataOrderEntity(
        icon = this.icon,
        key = this.key,
        subValues = this.subValues,
        value = this.value
    )
}
/**
 * Copies the tracking flags, the pickup and delivery coordinates and the driver contact by name.
 * toOrderEntity calls it only when the order has a liveTracking block.
 */
fun xyz.be.data.remote.dto.LiveTrackingObjectDTO.toLiveTrackingObjectEntity(): xyz.be.domain.entity.LiveTrackingObjectEntity {
    return xyz.be.domain.entity.LiveTrackingObjectEntity(
        deliveryId = this.deliveryId,
        showLiveTracking = this.showLiveTracking,
        trackDeliveryMessage = this.trackDeliveryMessage,
        showDeliveryRoute = this.showDeliveryRoute,
        deliveryLatitude = this.deliveryLatitude,
        deliveryLongitude = this.deliveryLongitude,
        pickupLatitude = this.pickupLatitude,
        pickupLongitude = this.pickupLongitude,
        driverPhoneNo = this.driverPhoneNo,
        driverName = this.driverName,
        hasReturn = this.hasReturn,
        pickupCompleted = this.pickupCompleted,
        driverId = this.driverId
    )
}
/**
 * Flattens the nested campaign to its name. Because campaign is read without a safe call, the DTO
 * declares it non-null. Every other field is copied by name.
 */
fun xyz.be.data.remote.dto.NearByRestaurantInfo.toNearByRestaurantInfoEntity(): xyz.be.domain.entity.NearByRestaurantInfoEntity {
    return xyz.be.domain.entity.NearByRestaurantInfoEntity(
        icon = this.icon, restaurantId = this.restaurantId,
        name = this.name,
        image = this.image,
        campaignFrameUrl = this.campaign.frame,
        address = this.address,
        distanceText = this.distanceText,
        isClosed = this.isClosed,
        isPartner = this.isPartner,
        isPromo = this.isPromo,
        rating = this.rating
    )
}
/**
 * nextPage becomes a flag that is true only for values above 1: a nextPage of 2 gives true, while
 * 1 or 0 gives false. Items are mapped one by one with toNearByRestaurantInfoEntity and keep their
 * order.
 */
fun xyz.be.data.remote.dto.NearByRestaurantSection.toNearByRestaurantSectionEntity(): xyz.be.domain.entity.NearByRestaurantSectionEntity {
    return xyz.be.domain.entity.NearByRestaurantSectionEntity(
        items = this.items.map { it.toNearByRestaurantInfoEntity() },
        name = this.name,
        hasMore = this.nextPage > 1
    )
}

/**
 * Java callers see this function under the same name it has in Kotlin. It copies the order's flat
 * fields and hands every nested block to the other mappers in this file. Some DTO fields change
 * name on the way: orderStatusInt becomes orderStatus, orderStatus becomes orderStatusType and
 * deliveryStatus becomes status.
 */
@JvmName("toOrderEntity")
fun xyz.be.data.remote.dto.OrderHistoryObject.toOrderEntity(): xyz.be.domain.entity.OrderEntity {
    // Nested nullable blocks are mapped through safe calls and stay null when absent.
    // trackingStatus is rebuilt inline and keeps only its text. batchingIntro needs no safe call
    // because its mapper accepts a null receiver. deliveries is cast with as?, so a missing list
    // or a mapped list that is not an ArrayList gives null. Fields written without this still read
    // from the receiver.
    return xyz.be.domain.entity.OrderEntity(
        accountId = this.accountId,
        needCancelReason = this.needCancelReason,
        loyaltyPoint = this.loyaltyPoint,

        freeCallAvailable = this.freeCallAvailable,
        requestEInvoiced = requestEInvoiced,
        engagementStatus = engagementStatus,
        debtAdded = this.debtAdded,
        paymentMode = paymentMode,
        googleTimeText = googleTimeText,
        googleTime = googleTime,
        googleDistance = googleDistance,
        paidByRecipient = paidByRecipient,

        orderId = this.orderId,
        fromAddress = this.fromAddress,
        fromAddressName = this.fromAddressName,
        fromAddressLabel = this.fromAddressLabel,
        fromAddressInfo = this.fromAddressInfo,
        fromLatitude = this.fromLatitude,
        fromLongitude = this.fromLongitude,
        tipAmount = this.tipAmount,
        name = this.name,
        phoneNo = this.phoneNo,
        toAddress = this.toAddress,
        toAddressName = this.toAddressName,
        toAddressLabel = this.toAddressLabel,

        toLatitude = this.toLatitude,
        toLongitude = this.toLongitude,
        details = this.details,
        isImmediate = this.isImmediate,
        serviceCharge = this.serviceCharge,
        deliveryTime = this.deliveryTime,
        createdAt = this.createdAt,
        orderStatusInt = this.orderStatusInt,
        category = this.category,
        deliveryStatus = this.deliveryStatus,
        deliveryId = this.deliveryId,
        pickupLatitude = this.pickupLatitude,
        pickupLongitude = this.pickupLongitude,
        driverPhoneNo = this.driverPhoneNo,
        originalAmount = this.originalAmount,
        deliveryCharges = this.deliveryCharges,
        originalDeliveryChargesForFinding = this.originalDeliveryChargesForFinding,
        scheduleDeliveryCharges = this.scheduleDeliveryCharges,
        originalDeliveryCharges = this.originalDeliveryCharges,
        scheduleOriginalDeliveryCharges = this.scheduleOriginalDeliveryCharges,
        amount = this.amount,
        totalDistance = this.totalDistance,
        totalTime = this.totalTime,
        driverName = this.driverName,
        deliveriesCount = this.deliveriesCount,
        discount = this.discount,
        spend_coin = this.spendCoin,
        totalDeliveries = this.totalDeliveries,
        totalCodAmount = this.totalCodAmount,
        baseFare = this.baseFare,
        deliveryFare = this.deliveryFare,
        distanceFare = this.distanceFare,
        timeFare = this.timeFare,
        dId = this.dId,
        dNotes = this.dNotes,
        dStatus = this.dStatus,
        dName = this.dName,
        dAmount = this.dAmount,
        dPhoneNo = this.dPhoneNo,
        deliveries = this.deliveries?.map { it.toDeliveryObjectEntity() } as? ArrayList<xyz.be.domain.entity.DeliveryObjectEntity>,
        orderStatus = this.orderStatus,
        orderStatusColor = this.orderStatusColor,
        orderStatusTextColor = this.orderStatusTextColor,
        liveTracking = this.liveTracking?.toLiveTrackingObjectEntity(),
        cancellable = this.cancellable,
        showCancelReasons = this.showCancelReasons,
        images = this.images?.toImageOrderEntity(),
        currency = this.currency,
        vehicleInfo = this.vehicleInfo?.toVehicleObjectEntity(),
        payableAmount = this.payableAmount,
        canReorder = this.canReorder,
        orderTime = this.orderTime,
        engagementId = this.engagementId,
        isCancelledRide = this.isCancelledRide,
        autosStatus = this.autosStatus,
        paymentStatus = this.paymentStatus,
        paymentStatusColor = this.paymentStatusColor,
        paymentStatusTextColor = this.paymentStatusTextColor,
        invoiceId = this.invoiceId,
        sessionId = this.sessionId,
        feedbackInfo = this.feedbackInfo?.toFeedbackInfoEntity(),
        pendingFeedback = this.pendingFeedback,
        afRiderFirstTrip = this.afRiderFirstTrip,
        isFirstTrip = this.isFirstTrip,
        firstTrip = this.firstTrip,
        driverImage = this.driverImage,
        promoId = this.promoId,
        scheduleTime = this.scheduleTime,
        bookingId = this.bookingId,
        deliveryTimeText = this.deliveryTimeText,
        insurance = this.insurance?.toInsuranceOrderEntity(),
        tracking = this.tracking?.toTrackingOrderEntity(),
        serviceType = this.serviceType,
        deliveryIconUrl = this.deliveryIconUrl,
        isLiveTracking = this.isLiveTracking,
        trackingStatus = this.trackingStatus?.let { xyz.be.domain.entity.TrackingStatusOrderEntity(text = it.text) },
        slStatusNoteText = this.slStatusNoteText,
        tipForCakeBanner = this.tipForCakeBanner?.toTipForCakeBannerEntity(),
        driverId = this.driverId,
        totalTipAmount = this.totalTipAmount,
        cardId = this.cardId,
        backgroundGradientFrom = this.backgroundGradientFrom,
        backgroundGradientTo = this.backgroundGradientTo,
        scheduleBackgroundImg = this.scheduleBackgroundImg,
        findingDriverBackgroundImg = this.findingDriverBackgroundImg,
        pickupBackgroundImg = this.pickupBackgroundImg,
        intripBackgroundImg = this.intripBackgroundImg,
        footerBackgroundImg = this.footerBackgroundImg,
        activeOrderCount = this.activeOrderCount,
        showProof = this.showProof,
        isBulky = this.isBulky,
        bulkyFee = this.bulkyFee,
        useSmsService = this.useSmsService,
        useDoorToDoorService = this.useDoorToDoorService,
        smsFee = this.smsFee,
        doorToDoorFee = this.doorToDoorFee,
        repeatedInvoice = this.repeatedInvoice,
        allowChangeInvoice = this.allowChangeInvoice,
        businessId = this.businessId,
        tenor = this.tenor?.toTenorEntity(),
        dispatchPriorityMessage = this.dispatchPriorityMessage,
        batchingIntro = this.batchingIntro?.toBatchingIntroEntity()
    )
}
/**
 * A null data list gives null orders, not an empty list. Each element goes through toOrderEntity
 * in order.
 */
fun xyz.be.data.remote.dto.OrderHistoryResponseV2.toOrderHistoryEntity(): xyz.be.domain.entity.OrderHistoryEntity =
    xyz.be.domain.entity.OrderHistoryEntity(
        orderHistories = this.orderHistories?.map { it.toOrderEntity() }
    )
/**
 * Copies the promotion fields by name. toTierPromotionEntity maps each tier's promotions through
 * this function.
 */
fun xyz.be.data.remote.dto.PadPromotionDTO.toPadPromotionEntity(): xyz.be.domain.entity.PadPromotionEntity {
    return xyz.be.domain.entity.PadPromotionEntity(
        customIcon = this.customIcon, deepLink = this.deepLink,
        description = this.description,
        discount = this.discount,
        endOn = this.endOn,
        label = this.label,
        priority = this.priority,
        promoId = this.promoId,
        promoLeft = this.promoLeft,
        title = this.title
    )
}
/**
 * Maps each menu in order. A menu's items go through the deep item mapper, which maps only one
 * sub-menu level.
 */
fun List<xyz.be.data.remote.dto.ProfileMenu>.toProfileMenuEntities(): List<xyz.be.domain.entity.ProfileMenuEntity> = this.map { it.toProfileMenuEntity() }
/**
 * A null items list stays null.
 */
fun xyz.be.data.remote.dto.ProfileMenu.toProfileMenuEntity(): xyz.be.domain.entity.ProfileMenuEntity = xyz.be.domain.entity.ProfileMenuEntity(
    items = this.items?.toProfileMenuItemEntities()
)

/**
 * Uses the deep item mapper, so each top-level item keeps its direct sub-menu.
 */
fun List<xyz.be.data.remote.dto.ProfileMenuItem>.toProfileMenuItemEntities(): List<xyz.be.domain.entity.ProfileMenuItemEntity> = this.map { it.toProfileMenuItemEntity() }

// Maps an item without its sub-menu, which keeps the entity's default.
fun xyz.be.data.remote.dto.ProfileMenuItem.toShallowProfileMenuItemEntity(): xyz.be.domain.entity.ProfileMenuItemEntity =
    xyz.be.domain.entity.ProfileMenuItemEntity(content = this.content, icon = this.icon, isNew = this.isNew, name = this.name, tag = this.tag, type = this.type, value = this.value)
/**
 * List form of the shallow mapper. toProfileMenuItemEntity uses it for sub-menus, which stops
 * nesting at two levels.
 */
fun List<xyz.be.data.remote.dto.ProfileMenuItem>.toShallowProfileMenuItemEntities(): List<xyz.be.domain.entity.ProfileMenuItemEntity> =
    this.map { it.toShallowProfileMenuItemEntity() }


/**
 * Sub-menu items are mapped shallowly, so their own subMenu is left at the entity's default. A
 * three-level tree in the DTO therefore becomes two levels in the entity. A null subMenu stays
 * null.
 */
fun xyz.be.data.remote.dto.ProfileMenuItem.toProfileMenuItemEntity(): xyz.be.domain.entity.ProfileMenuItemEntity {
    return xyz.be.domain.entity.ProfileMenuItemEntity(
        content = this.content,
        icon = this.icon,
        isNew = this.isNew, name = this.name, tag = this.tag, type = this.type,
        value = this.value,
        subMenu = this.subMenu?.toShallowProfileMenuItemEntities()
    )
}

/**
 * Entry point for the profile menu, which is mapped from data to menus to items to one level of
 * sub-menu. A null menu list stays null.
 */
fun xyz.be.data.remote.dto.ProfileMenuData.toProfileMenuDataEntity(): xyz.be.domain.entity.ProfileMenuDataEntity  = xyz.be.domain.entity.ProfileMenuDataEntity(
    menu = this.menu?.toProfileMenuEntities()
)

/**
 * promotions is mapped without a safe call, so the response declares it non-null. Each tier goes
 * through toTierPromotionEntity, which maps its own promotion list in turn.
 */
fun xyz.be.data.remote.dto.PromotionResponse.toPromotionEntity(): xyz.be.domain.entity.PromotionEntity = xyz.be.domain.entity.PromotionEntity(
    promotions = this.promotions.map { it.toTierPromotionEntity() }
)
/**
 * Keeps only the icon URL and title. The driver achievement order mapper calls it for its optional
 * ranking.
 */
fun xyz.be.data.remote.dto.RankingOrderDTO.toRankingOrderEntity(): xyz.be.domain.entity.RankingOrderEntity {
    return xyz.be.domain.entity.RankingOrderEntity(
        iconUrl = this.iconUrl,
        title = this.title
    )
}
/**
 * Copied by name. The driver achievement order mapper calls it for its optional rating.
 */
fun xyz.be.data.remote.dto.RatingOrderDTO.toRatingOrderEntity(): xyz.be.domain.entity.RatingOrderEntity {
    return xyz.be.domain.entity.RatingOrderEntity(
        backgroundColor = this.backgroundColor, feedbackType = this.feedbackType,
        iconUrl = this.iconUrl,
        message = this.message,
        title = this.title
    )
}
/**
 * Absent strings become empty strings, so deeplink, imgVehicle and both addresses are never null
 * in the result. For each address, a non-empty savedAddress wins, then baseAddress, then "". For
 * example, a savedAddress of "" with a baseAddress of "B" gives "B". Only the first drop-off
 * address is used, and a null or empty list gives "". serviceType, vehicleType and title are
 * copied as they are.
 */
fun RecommendedPlan.toRecommendedPlanEntity(): RecommendedPlanEntity {
    return RecommendedPlanEntity(
        serviceType = serviceType,
        vehicleType = vehicleType,
        title = title,
        deeplink = deeplink ?: "",
        imgVehicle = imgVehicle ?: "",
        pickUpAddress = pickUpAddress?.savedAddress
            ?.takeIf { it.isNotEmpty() } ?: pickUpAddress?.baseAddress ?: "",
        dropOffAddress = dropOffAddresses?.firstOrNull()?.savedAddress
            ?.takeIf { it.isNotEmpty() } ?: dropOffAddresses?.firstOrNull()?.baseAddress ?: "",
        recommendedRestaurant = recommendedRestaurant?.toRecommendedRestaurantEntity(),
        bookForOtherInfo = bookForOtherInfo?.toBookForOtherEntity()
    )
}
/**
 * Fills absent values with defaults: the id becomes its string form or "", the name becomes "" and
 * the rating becomes 0.0. Distance is converted to Double and suffixed with " km", so a distance
 * of 3 becomes "3.0 km" and a missing one becomes "".
 */
fun RecommendedPlan.RecommendedRestaurant.toRecommendedRestaurantEntity():
        RecommendedPlanEntity.RecommendedRestaurantEntity {
    return RecommendedPlanEntity.RecommendedRestaurantEntity(
        restaurantId = restaurantId?.toString() ?: "",
        restaurantName = restaurantName ?: "",
        distanceText = distance?.let { "${it.toDouble()} km" } ?: "",
        rating = rating?.toDouble() ?: 0.0
    )
}
/**
 * Keeps only the name, defaulting to "" when it is absent.
 */
fun RecommendedPlan.BookForOther.toBookForOtherEntity(): RecommendedPlanEntity.BookForOther {
    return RecommendedPlanEntity.BookForOther(
        name = name ?: ""
    )
}


/**
 * Copies the region's icon URLs by name. Used for a vehicle's optional regionImages.
 */
fun xyz.be.data.remote.dto.RegionImageDTO.toRegionImageEntity(): xyz.be.domain.entity.RegionImageEntity {
    return xyz.be.domain.entity.RegionImageEntity(
        driverIcon = this.driverIcon,
        invoiceIcon = this.invoiceIcon, markerIcon = this.markerIcon,
        rideNowHighlighted = this.rideNowHighlighted,
        rideNowNormal = this.rideNowNormal,
        tabHighlighted = this.tabHighlighted,
        tabNormal = this.tabNormal
    )
}

/**
 * All three fields are read through data. A response with null data therefore yields an entity
 * whose fields are all null, not a null entity.
 */
fun xyz.be.data.remote.dto.ShopClubRegisterSuccessResponse.toRegistrationSuccessEntity(): xyz.be.domain.entity.RegistrationSuccessEntity {
    return xyz.be.domain.entity.RegistrationSuccessEntity(
        registrationSuccessfulAvatar = this.data?.registrationSuccessfulAvatar,
        registrationSuccessfulTitle = this.data?.registrationSuccessfulTitle,
        registrationSuccessfulDescription = this.data?.registrationSuccessfulDescription
    )
}
/**
 * Copies the translation flag and the status unchanged.
 */
fun xyz.be.data.remote.dto.StatusTranslate.toStatusTranslateEntity(): xyz.be.domain.entity.StatusTranslateEntity {
    return xyz.be.domain.entity.StatusTranslateEntity(
        allowTranslate = this.allowTranslate,
        status = this.status
    )
}
/**
 * Private, so it can only be called within this file, from toOrderEntity. Every field keeps its
 * name.
 */
private fun xyz.be.data.remote.dto.TenorDTO.toTenorEntity(): xyz.be.domain.entity.TenorEntity {
    return xyz.be.domain.entity.TenorEntity(
        name = this.name,
        code = this.code,
        number = this.number,
        amountPayable = this.amountPayable
    )
}
/**
 * Copies the theme's images, color code, id and label. Reached through the gift attributes of a
 * delivery.
 */
fun xyz.be.data.remote.dto.Theme.toThemeEntity(): xyz.be.domain.entity.ThemeEntity {
    return xyz.be.domain.entity.ThemeEntity(
        cardFullImage = this.cardFullImage,
        cardThumbnailImage = this.cardThumbnailImage,
        colorCode = this.colorCode,
        id = this.id,
        label = this.label
    )
}
/**
 * Keeps tierRank and maps the tier's promotions in order with toPadPromotionEntity. The DTO
 * declares that list non-null.
 */
fun xyz.be.data.remote.dto.TierPromoDTO.toTierPromotionEntity(): xyz.be.domain.entity.TierPromotionEntity {
    return xyz.be.domain.entity.TierPromotionEntity(
        tierRank = this.tierRank,
        promotions = this.promotions.map { it.toPadPromotionEntity() }
    )
}
/**
 * The customer-feedback order mapper calls it for each non-null achievement in its list.
 */
fun xyz.be.data.remote.dto.AchievementOrderDTO.toAchievementOrderEntity(): xyz.be.domain.entity.AchievementOrderEntity {
    return xyz.be.domain.entity.AchievementOrderEntity(
        backgroundColor = this.backgroundColor, feedbackType = this.feedbackType,
        iconUrl = this.iconUrl,
        message = this.message,
        title = this.title
    )
}
/**
 * Copies the tip banner's colors, texts and both links. toOrderEntity calls it only when
 * tipForCakeBanner is present.
 */
fun xyz.be.data.remote.dto.TipForCakeBannerDTO.toTipForCakeBannerEntity(): xyz.be.domain.entity.TipForCakeBannerEntity {
    return xyz.be.domain.entity.TipForCakeBannerEntity(
        backgroundColor = this.backgroundColor, borderColor = this.borderColor, campaignName = this.campaignName,
        content = this.content,
        icon = this.icon,
        internalDeepLink = this.internalDeepLink,
        link = this.link,
        title = this.title
    )
}
/**
 * Copied field by field. The delivery mapper calls it for each non-null element of addnFee.
 */
fun xyz.be.data.remote.dto.AddnFeeOrderDTO.toAddnFeeOrderEntity(): xyz.be.domain.entity.AddnFeeOrderEntity {
    return xyz.be.domain.entity.AddnFeeOrderEntity(
        description = this.description,
        fareIncluded = this.fareIncluded,
        icon = this.icon,
        key = this.key,
        renderPosition = this.renderPosition,
        showOnDelivery = this.showOnDelivery,
        showOnDetails = this.showOnDetails,
        value = this.value
    )
}
/**
 * The DTO's deliveryTimeInMinutes is stored as the entity's deliveryTime. All other fields keep
 * their names and are read from the receiver without this.
 */
fun xyz.be.data.remote.dto.TrackingOrderDTO.toTrackingOrderEntity(): xyz.be.domain.entity.TrackingOrderEntity {
    return xyz.be.domain.entity.TrackingOrderEntity(
        dodoStartedAt = dodoStartedAt,
        etaStatusText = etaStatusText,
        isBatchMode = isBatchMode,
        statusText = statusText,
        description = description,
        descriptionColor = descriptionColor,
        icon = icon,
        scheduleFromTime = scheduleFromTime,
        scheduleToTime = scheduleToTime,
        isMultipleStop = isMultipleStop,
        deliveryTime = deliveryTime
    )
}
/**
 * Builds the entity through its imported short name. Every field, including order and status, is
 * copied unchanged.
 */
fun xyz.be.data.remote.dto.BannerInfo.toBannerInfoEntity(): xyz.be.domain.entity.BannerInfoEntity = BannerInfoEntity(
    adId = this.adId,
    zoneId = this.zoneId,
    campaignId = this.campaignId,
    campaignName = this.campaignName,
    description = this.description,
    order = this.order,
    title = this.title,
    subTitle = this.subTitle,
    imageLink = this.imageLink,
    tag = this.tag,
    deepLink = this.deepLink,
    status = this.status
)
/**
 * Copies the user's profile fields unchanged, including the email verification status and dob.
 */
fun xyz.be.data.remote.dto.User.toUserEntity(): xyz.be.domain.entity.UserEntity {
    return xyz.be.domain.entity.UserEntity(
        userName = this.userName,
        userEmail = this.userEmail,
        userImage = this.userImage,
        emailVerificationStatus = this.emailVerificationStatus,
        phoneNumber = this.phoneNumber,
        countryCode = this.countryCode,
        dob = this.dob
    )
}
/**
 * Declared on a nullable receiver, so toOrderEntity can call it without a safe call. A null
 * receiver returns null before any field is read.
 */
fun xyz.be.data.remote.dto.BatchingIntroDTO?.toBatchingIntroEntity(): xyz.be.domain.entity.BatchingIntroEntity? {
    if (this == null) return null
    return xyz.be.domain.entity.BatchingIntroEntity(
        description = this.description,
        headline = this.headline,
        image = this.image,
        title = this.title,
        url = this.url
    )
}
/**
 * Keeps only the region name. Used for the vehicle display of an OTP confirmation.
 */
fun xyz.be.data.remote.dto.VehicleDisplay.toVehicleDisplayEntity(): xyz.be.domain.entity.VehicleDisplayEntity {
    return xyz.be.domain.entity.VehicleDisplayEntity(
        regionName = this.regionName
    )
}

/**
 * Reuses toOrderEntity on the response's data. Null data gives a null orderHistory.
 */
fun xyz.be.data.remote.dto.BeDependencyResponseV2.toBeDependencyEntity(): xyz.be.domain.entity.BeDependencyEntity =
    xyz.be.domain.entity.BeDependencyEntity(
        data = this.data?.toOrderEntity()
    )
/**
 * Copies driver and vehicle details by name. The three nested blocks are mapped only when present
 * and otherwise stay null. The entity's driverHighlightDTO parameter receives the mapped
 * DriverHighlightEntity.
 */
fun xyz.be.data.remote.dto.VehicleObjectDTO.toVehicleObjectEntity(): xyz.be.domain.entity.VehicleObjectEntity {
    return xyz.be.domain.entity.VehicleObjectEntity(
        name = this.name,
        phoneNo = this.phoneNo,
        rating = this.rating,
        vehicleNo = this.vehicleNo,
        driverId = this.driverId,
        driverImage = this.driverImage,
        docValues = this.docValues,
        engagementId = this.engagementId,
        sessionId = this.sessionId,
        engagementStatus = this.engagementStatus,
        showDriverAchievementAsDefault = this.showDriverAchievementAsDefault,
        licensePlate = this.licensePlate,
        ownerName = this.ownerName,
        brand = this.brand,
        model = this.model,
        color = this.color,
        expiryDate = this.expiryDate,
        regionImages = this.regionImages?.toRegionImageEntity(),
        driverAchievement = this.driverInfo?.toDriverAchievementOrderEntity(),
        driverHighlight = this.driverHighlight?.toDriverHighlightEntity()
    )
}
/**
 * Keeps only the session id.
 */
fun xyz.be.data.remote.dto.BeNowAcceptRideInfo.toBeNowAcceptRideInfoEntity(): xyz.be.domain.entity.BeNowAcceptRideInfoEntity {
    return xyz.be.domain.entity.BeNowAcceptRideInfoEntity(
        sessionId = this.sessionId
    )
}
/**
 * Java callers see this function as toChatHistoryEntity, while Kotlin callers use
 * toChatHistoryEntities. Messages are mapped in order.
 */
@JvmName("toChatHistoryEntity")
fun List<xyz.be.data.remote.dto.ChatHistory>.toChatHistoryEntities(): List<xyz.be.domain.entity.ChatHistoryEntity> = this.map { it.toChatHistoryEntity() }
/**
 * Keeps only the success flag.
 */
fun xyz.be.data.remote.dto.BeNowCancelRideInfo.toBeNowCancelRideInfoEntity(): xyz.be.domain.entity.BeNowCancelRideInfoEntity {
    return xyz.be.domain.entity.BeNowCancelRideInfoEntity(
        success = this.success
    )
}
/**
 * Java callers see this function as toItemAchievementEntity, while Kotlin callers use
 * toItemAchievementEntities. Both callers in this file wrap the result with orEmpty.
 */
@JvmName("toItemAchievementEntity")
fun List<xyz.be.data.remote.dto.ItemAchievement>.toItemAchievementEntities(): List<xyz.be.domain.entity.ItemAchievementEntity> = this.map { it.toItemAchievementEntity() }
/**
 * Copies the driver's identity, rating and vehicle details unchanged.
 */
fun xyz.be.data.remote.dto.BeNowDriverInfo.toBeNowDriverInfoEntity(): xyz.be.domain.entity.BeNowDriverInfoEntity {
    return xyz.be.domain.entity.BeNowDriverInfoEntity(
        driverAvatarUrl = this.driverAvatarUrl,
        driverId = this.driverId,
        driverName = this.driverName,
        driverPhoneNo = this.driverPhoneNo,
        rating = this.rating,
        vehicleBrand = this.vehicleBrand,
        vehicleColor = this.vehicleColor,
        vehicleModel = this.vehicleModel,
        vehicleNumber = this.vehicleNumber,
        vehicleType = this.vehicleType,
        driverProImage = this.driverProImage
    )
}
/**
 * driverInfo and vehicleDisplay are mapped without safe calls, so the DTO declares both non-null.
 */
fun xyz.be.data.remote.dto.BeNowOtpConfirmation.toBeNowOtpConfirmationEntity(): xyz.be.domain.entity.BeNowOtpConfirmationEntity {
    return xyz.be.domain.entity.BeNowOtpConfirmationEntity(
        driverInfo = this.driverInfo.toBeNowDriverInfoEntity(),
        vehicleDisplay = this.vehicleDisplay.toVehicleDisplayEntity()
    )
}
/**
 * Passes the image list through without conversion.
 */
fun xyz.be.data.remote.dto.BeNowTutorial.toBeNowTutorialEntity(): xyz.be.domain.entity.BeNowTutorialEntity {
    return xyz.be.domain.entity.BeNowTutorialEntity(
        images = this.images
    )
}
/**
 * chatHistory is mapped without a safe call, so the DTO declares it non-null. Messages keep their
 * order.
 */
fun xyz.be.data.remote.dto.Chat.toChatEntity(): xyz.be.domain.entity.ChatEntity {
    return xyz.be.domain.entity.ChatEntity(
        chatHistories = this.chatHistory.toChatHistoryEntities(),
        receiverName = this.receiverName,
        receiverPhone = this.receiverPhone
    )
}
/**
 * Copies each message field as is. imageSize is mapped only when present.
 */
fun xyz.be.data.remote.dto.ChatHistory.toChatHistoryEntity(): xyz.be.domain.entity.ChatHistoryEntity = xyz.be.domain.entity.ChatHistoryEntity(
    chatHistoryId = this.chatHistoryId,
    message = this.message,
    imageUrl = this.imageUrl,
    messageEng = this.messageEng,
    createdAt = this.createdAt,
    isSender = this.isSender,
    messageType = this.messageType,
    engagementId = this.engagementId,
    orderId = this.orderId,
    isSuggestion = this.isSuggestion,
    referralText = this.referralText,
    referralLink = this.referralLink,
    imageSize = this.imageSize?.toImageSizeEntity(),
    isSystem = this.isSystem,
    avatarUrl = this.avatarUrl,
    displayAs = this.displayAs
)
/**
 * The DTO's isCod is stored as isCOD. A null goods-type list stays null through the nullable
 * ArrayList cast. addnFee maps each element with a safe call, so null elements stay in place as
 * null entries. This differs from the achievement lists, where mapNotNull drops nulls.
 */
fun xyz.be.data.remote.dto.DeliveryObjectDTO.toDeliveryObjectEntity(): xyz.be.domain.entity.DeliveryObjectEntity {
    return xyz.be.domain.entity.DeliveryObjectEntity(
        id = this.id,
        deliveryId = this.deliveryId,
        latitude = this.latitude,
        longitude = this.longitude,
        notes = this.notes,
        status = this.status,
        address = this.address,
        addressName = this.addressName,
        addressInfo = this.addressInfo,
        addressLabel = this.addressLabel,
        isCompleted = this.isCompleted,
        phoneNo = this.phoneNo,
        name = this.name,
        amount = this.amount,
        isCod = this.isCod,
        codAmount = this.codAmount,
        listGoodsType = this.attributes?.map { it.toGoodsTypeDataOrderEntity() } as ArrayList<xyz.be.domain.entity.GoodsTypeDataOrderEntity>?,
        giftAttributes = this.giftAttributes?.toGiftAttributesOrderEntity(),
        addnFee = this.addnFee?.map { it?.toAddnFeeOrderEntity() } as ArrayList<xyz.be.domain.entity.AddnFeeOrderEntity?>?,
        isBulkyPackage = this.isBulkyPackage,
        isRoundTrip = this.isRoundTrip
    )
}
/**
 * A null draftOrder gives a null draftOrder in the entity. Otherwise it goes through
 * toOrderEntity.
 */
fun xyz.be.data.remote.dto.DraftOrderResponseV2.toDraftOrderEntity(): xyz.be.domain.entity.DraftOrderEntity = xyz.be.domain.entity.DraftOrderEntity(
    draftOrder = this.draftOrder?.toOrderEntity()
)
/**
 * A null gridAchievement becomes an empty list: the safe call yields null and orEmpty replaces it.
 * Vaccine condition, customer feedback and rating stay null when absent.
 */
fun xyz.be.data.remote.dto.DriverAchievement.toDriverAchievementEntity(): xyz.be.domain.entity.DriverAchievementEntity = xyz.be.domain.entity.DriverAchievementEntity(
    backgroundImage = this.backgroundImage,
    driverImage = this.driverImage,
    driverName = this.driverName,
    driverVaccineCondition = this.driverVaccineCondition?.toItemAchievementEntity(),
    feedbackFromCustomer = this.feedbackFromCustomer?.toFeedbackFromCustomerEntity(),
    gridAchievement = this.gridAchievement?.toItemAchievementEntities().orEmpty(),
    rating = this.rating?.toItemAchievementEntity()
)
/**
 * gridAchievement uses mapNotNull, so null elements are dropped: a list of [a, null, b] maps to
 * two entities. A null list stays null through the nullable ArrayList cast. Rating, ranking and
 * customer feedback are mapped only when present.
 */
fun xyz.be.data.remote.dto.DriverAchievementOrderDTO.toDriverAchievementOrderEntity(): xyz.be.domain.entity.DriverAchievementOrderEntity {
    return xyz.be.domain.entity.DriverAchievementOrderEntity(
        backgroundImage = this.backgroundImage,
        driverImage = this.driverImage,
        driverName = this.driverName,
        gridAchievement = this.gridAchievement?.mapNotNull { it?.toGridAchievementOrderEntity() } as ArrayList<xyz.be.domain.entity.GridAchievementOrderEntity>?,
        rating = this.rating?.toRatingOrderEntity(),
        ranking = this.ranking?.toRankingOrderEntity(),
        feedbackFromCustomer = this.feedbackFromCustomer?.toFeedbackFromCustomerOrderEntity(),
    )
}
/**
 * Uses the imported DTO and entity names. Copies the title and description.
 */
fun DriverHighlightDTO.toDriverHighlightEntity(): DriverHighlightEntity {
    return DriverHighlightEntity(
        title = text,
        description = icon
    )
}
/**
 * The DTO's highlightedTitle becomes title. A null achievement list becomes empty through orEmpty.
 */
fun xyz.be.data.remote.dto.FeedbackFromCustomer.toFeedbackFromCustomerEntity(): xyz.be.domain.entity.FeedbackFromCustomerEntity = xyz.be.domain.entity.FeedbackFromCustomerEntity(
    highlightedTitle = this.highlightedTitle,
    listAchievement = this.listAchievement?.toItemAchievementEntities().orEmpty()
)
/**
 * Uses the same title rename as the non-order variant. Null elements are dropped with mapNotNull,
 * and a null list stays null instead of becoming empty.
 */
fun xyz.be.data.remote.dto.FeedbackFromCustomerOrderDTO.toFeedbackFromCustomerOrderEntity(): xyz.be.domain.entity.FeedbackFromCustomerOrderEntity = xyz.be.domain.entity.FeedbackFromCustomerOrderEntity(
    highlightedTitle = this.highlightedTitle,
    listAchievement = this.listAchievement?.mapNotNull { it?.toAchievementOrderEntity() } as ArrayList<xyz.be.domain.entity.AchievementOrderEntity>?
)
/**
 * Passes the three feedback reason collections through unchanged.
 */
fun xyz.be.data.remote.dto.FeedbackInfoDTO.toFeedbackInfoEntity(): xyz.be.domain.entity.FeedbackInfoEntity {
    return xyz.be.domain.entity.FeedbackInfoEntity(
        badFeedbackReasons = this.badFeedbackReasons,
        averageFeedbackReasons = this.averageFeedbackReasons,
        goodFeedbackReasons = this.goodFeedbackReasons
    )
}
/**
 * A null image, deepLink, campaignName, campaignId or zoneId becomes an empty string through
 * orEmpty. foodAdsId and name are copied as they are.
 */
fun xyz.be.data.remote.dto.FoodBannerItem.toFoodBannerItemEntity(): xyz.be.domain.entity.FoodBannerItemEntity = xyz.be.domain.entity.FoodBannerItemEntity(
    image = this.image.orEmpty(),
    deepLink = this.deepLink.orEmpty(),
    campaignName = this.campaignName.orEmpty(),
    campaignId = this.campaignId.orEmpty(),
    zoneId = this.zoneId.orEmpty(),
    foodAdsId = this.foodAdsId,
    name = this.name
)
/**
 * Java callers see this function as toFoodBannerItemEntity, while Kotlin callers use
 * toFoodBannerSectionEntity. items is mapped without a safe call, so the section declares it
 * non-null.
 */
@JvmName("toFoodBannerItemEntity")
fun xyz.be.data.remote.dto.FoodBannerSection.toFoodBannerSectionEntity(): xyz.be.domain.entity.FoodBannerSectionEntity = xyz.be.domain.entity.FoodBannerSectionEntity(
    items = this.items.map { it.toFoodBannerItemEntity() },
    groupTitle = this.groupTitle
)
/**
 * A missing theme stays null. The note and the anonymity flag are copied unchanged.
 */
fun xyz.be.data.remote.dto.GiftAttributesOrderDTO.toGiftAttributesOrderEntity(): xyz.be.domain.entity.GiftAttributesOrderEntity {
    return xyz.be.domain.entity.GiftAttributesOrderEntity(
        isAnonymous = this.isAnonymous,
        note = this.note,
        theme = this.theme?.toThemeEntity()
    )
}
/**
 * Each value goes through toKeyValueDataOrderEntity, and the list is cast to a nullable ArrayList,
 * so a null values list stays null.
 */
fun xyz.be.data.remote.dto.GoodsTypeDataOrderDTO.toGoodsTypeDataOrderEntity(): xyz.be.domain.entity.GoodsTypeDataOrderEntity {
    return xyz.be.domain.entity.GoodsTypeDataOrderEntity(
        typeName = this.typeName,
        icon = this.icon,
        values =  this.values?.map { it.toKeyValueDataOrderEntity() } as ArrayList<xyz.be.domain.entity.KeyValueDataOrderEntity>?,
        defaultValue = this.defaultValue,
        isMandatory = this.isMandatory,
        selectType = this.selectType,
        submitKey = this.submitKey,
        showOnDelivery = this.showOnDelivery,
        showOnDetails = this.showOnDetails
    )
}
/**
 * The driver achievement order mapper calls it through mapNotNull, so it only receives non-null
 * grid items.
 */
fun xyz.be.data.remote.dto.GridAchievementOrderDTO.toGridAchievementOrderEntity(): xyz.be.domain.entity.GridAchievementOrderEntity {
    return xyz.be.domain.entity.GridAchievementOrderEntity(
        backgroundColor = this.backgroundColor, feedbackType = this.feedbackType,
        iconUrl = this.iconUrl,
        message = this.message,
        title = this.title
    )
}
/**
 * Copies the image with its delivery, order, type and source. toImageOrderEntity calls it for each
 * element of the pickup, delivery and original groups.
 */
fun xyz.be.data.remote.dto.ImageObjectOrderDTO.toImageObjectOrderEntity(): xyz.be.domain.entity.ImageObjectOrderEntity {
    return xyz.be.domain.entity.ImageObjectOrderEntity(
        image = this.image,
        deliveryId = this.deliveryId,
        orderId = this.orderId,
        type = this.type,
        source = this.source
    )
}
