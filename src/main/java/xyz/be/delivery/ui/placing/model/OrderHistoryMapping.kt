/*
 * Converts domain order entities back into the remote V2 response models, copying fields one to
 * one. Results for the history list, the dependency and the draft all funnel into
 * OrderEntity.toOrderHistoryObjectV2. That function then calls the mappers for deliveries, images,
 * vehicle, insurance, tracking, tenor and batching intro, and each of those recurses into its own
 * nested children. Absent nullable children stay null, except the tenor, which always yields a
 * TenorV2 with defaults. No state is shared, and every function builds new objects from its
 * receiver alone.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.data.remote.dto.GoodsTypeSubValue
import xyz.be.domain.entity.AchievementOrderEntity
import xyz.be.domain.entity.AddnFeeOrderEntity
import xyz.be.domain.entity.BatchingIntroEntity
import xyz.be.domain.entity.BeDependencyEntity
import xyz.be.domain.entity.DeliveryObjectEntity
import xyz.be.domain.entity.DraftOrderEntity
import xyz.be.domain.entity.DriverAchievementOrderEntity
import xyz.be.domain.entity.DriverHighlightEntity
import xyz.be.domain.entity.FeedbackFromCustomerOrderEntity
import xyz.be.domain.entity.GiftAttributesOrderEntity
import xyz.be.domain.entity.GoodsTypeDataOrderEntity
import xyz.be.domain.entity.ImageObjectOrderEntity
import xyz.be.domain.entity.ImageOrderEntity
import xyz.be.domain.entity.InsuranceOrderEntity
import xyz.be.domain.entity.KeyValueDataOrderEntity
import xyz.be.domain.entity.OrderEntity
import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.domain.entity.RankingOrderEntity
import xyz.be.domain.entity.RatingOrderEntity
import xyz.be.domain.entity.TenorEntity
import xyz.be.domain.entity.ThemeEntity
import xyz.be.domain.entity.TrackingOrderEntity
import xyz.be.domain.entity.VehicleObjectEntity
import xyz.be.model.remote.response.AchievementV2
import xyz.be.model.remote.response.AddnFeeV2
import xyz.be.model.remote.response.BatchingIntroUIModel
import xyz.be.model.remote.response.BeDependencyResult
import xyz.be.model.remote.response.DeliveryObjectV2
import xyz.be.model.remote.response.DraftOrderResult
import xyz.be.model.remote.response.DriverAchievementV2
import xyz.be.model.remote.response.DriverHighlightV2
import xyz.be.model.remote.response.FeedbackFromCustomerV2
import xyz.be.model.remote.response.GiftAttributesV2
import xyz.be.model.remote.response.GoodsTypeDataV2
import xyz.be.model.remote.response.ImageObjectV2
import xyz.be.model.remote.response.ImageV2
import xyz.be.model.remote.response.InsuranceV2
import xyz.be.model.remote.response.KeyValueDataV2
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.remote.response.OrderHistoryResponseV2
import xyz.be.model.remote.response.RankingV2
import xyz.be.model.remote.response.RatingV2
import xyz.be.model.remote.response.TenorV2
import xyz.be.model.remote.response.ThemeV2
import xyz.be.model.remote.response.TrackingV2
import xyz.be.model.remote.response.VehicleObjectV2
import xyz.be.model.remote.response.padconfig.GoodsTypeSubValueData

/**
 * Arguments are positional, so their order must follow AddnFeeV2's constructor. Reordering either
 * side could silently swap fields of the same type.
 */
fun AddnFeeOrderEntity.toAddnFeeV2(): AddnFeeV2 {
    return AddnFeeV2(description, icon, key, value)
}

/**
 * Maps one delivery stop. A null goods-type list or fee list stays null, while an empty one
 * becomes an empty list.
 */
fun DeliveryObjectEntity.toDeliveryObjectV2(): DeliveryObjectV2 {
    var goodsType: List<GoodsTypeDataV2>? = null
    listGoodsType?.let {
        goodsType = it.filterIsInstance<GoodsTypeDataOrderEntity>().map {
            it.toGoodsTypeDataV2()
        }
    }

    val giftAttributesV2 = giftAttributes?.toGiftAttributesV2()

    var addnFee: List<AddnFeeV2>? = null
    this.addnFee?.let {
        // mapNotNull drops null entries inside the fee list, so [fee, null] becomes a one-element
        // list, and a list of only nulls becomes empty rather than null.
        addnFee = it.mapNotNull {
            (it as? AddnFeeOrderEntity)?.toAddnFeeV2()
        }
    }

    // Positional arguments, so this order must track DeliveryObjectV2's constructor parameters.
    return DeliveryObjectV2(
        id,
        deliveryId,
        latitude,
        longitude,
        notes,
        status,
        address,
        addressName,
        addressLabel,
        phoneNo,
        name,
        amount,
        codAmount,
        goodsType,
        giftAttributesV2,
        addnFee,
        isBulkyPackage,
        isRoundTrip,
        addressInfo
    )
}

/**
 * Each nested part is converted only if present. Missing feedback, ranking or rating stays null in
 * the result.
 */
fun DriverAchievementOrderEntity.toDriverAchievementV2(): DriverAchievementV2 {
    return DriverAchievementV2(
        backgroundImage,
        driverImage,
        driverName,
        feedbackFromCustomer?.toFeedbackFromCustomerV2(),
        ranking?.toRankingV2(),
        rating?.toRatingV2()
    )
}

fun DriverHighlightEntity.toDriverHighlightV2(): DriverHighlightV2 {
    return DriverHighlightV2(description.orEmpty(), title.orEmpty())
}

/**
 * Each local shadows the receiver's property of the same name. Its initializer still reads the
 * entity's list, because the local is not in scope inside its own initializer. A null list stays
 * null.
 */
fun ImageOrderEntity.toImageV2(): ImageV2 {
    val pickup = pickup?.filterIsInstance<ImageObjectOrderEntity>()?.map {
        it.toImageObjectV2()
    }

    val delivery = delivery?.filterIsInstance<ImageObjectOrderEntity>()?.map {
        it.toImageObjectV2()
    }

    val original = original?.filterIsInstance<ImageObjectOrderEntity>()?.map {
        it.toImageObjectV2()
    }

    return ImageV2(pickup, delivery, original)
}

fun ImageObjectOrderEntity.toImageObjectV2(): ImageObjectV2 {
    return ImageObjectV2(image, deliveryId, orderId, type, source)
}

fun InsuranceOrderEntity.toInsuranceV2(): InsuranceV2 {
    return InsuranceV2(fee, detailLink, title, text, token)
}

/**
 * Nested objects are converted only when present. The scalar fields are passed through unchanged.
 */
fun OrderEntity.toOrderHistoryObjectV2(): OrderHistoryObjectV2 {
    var deliveries: List<DeliveryObjectV2>? = null
    this.deliveries?.let {
        deliveries = it.filterIsInstance<DeliveryObjectEntity>().map {
            it.toDeliveryObjectV2()
        }
    }

    // These locals shadow the entity's properties, so the named arguments below pass the converted
    // V2 values, not the entities.
    val images = images?.toImageV2()
    val vehicleInfo = vehicleInfo?.toVehicleObjectV2()
    val insurance = insurance?.toInsuranceV2()
    val tracking = tracking?.toTrackingV2()
    // There is no safe call here because toTenorV2 accepts a null receiver and always returns a
    // value. toBatchingIntroUIModel also accepts null, but returns null for it.
    val tenor = tenor.toTenorV2()
    val batchingIntro = batchingIntro.toBatchingIntroUIModel()

    // Named arguments keep this call independent of OrderHistoryObjectV2's parameter order, unlike
    // the positional calls elsewhere in this file.
    return OrderHistoryObjectV2(
        batchingIntro = batchingIntro,
        dispatchPriorityMessage = dispatchPriorityMessage,
        orderId = orderId,
        fromAdd = fromAddress,
        fromAddressName = fromAddressName,
        fromAddressLabel = fromAddressLabel,
        fromAddressInfo = fromAddressInfo,
        fromLat = fromLatitude,
        fromLng = fromLongitude,
        name = name,
        phoneNo = phoneNo,
        toAdd = toAddress,
        details = details,
        createdAt = createdAt,
        orderStatusInt = orderStatusInt,
        category = category,
        deliveryId = deliveryId,
        pickupLat = pickupLatitude,
        pickupLng = pickupLongitude,
        deliveryCharges = deliveryCharges,
        originalDeliveryChargesForFinding = originalDeliveryChargesForFinding,
        scheduleDeliveryCharges = scheduleDeliveryCharges,
        originalDeliveryCharges = originalDeliveryCharges,
        scheduleOriginalDeliveryCharges = scheduleOriginalDeliveryCharges,
        amount = amount,
        total_distance = totalDistance,
        paymentMode = paymentMode,
        deliveriesCount = deliveriesCount,
        discount = discount,
        spendCoin = spend_coin,
        totalCodAmount = totalCodAmount,
        orderStatus = orderStatus,
        currency = currency,
        orderTime = orderTime,
        engagementId = engagementId,
        debtAdded = debtAdded,
        google_distance = googleDistance,
        google_time = googleTime,
        google_time_text = googleTimeText,
        paymentStatus = paymentStatus,
        invoiceId = invoiceId,
        requestEInvoice = requestEInvoiced,
        sessionId = sessionId,
        paidByRecipient = paidByRecipient,
        promoId = promoId,
        accountId = accountId,
        needCancelReason = needCancelReason,
        scheduleTime = scheduleTime,
        bookingId = bookingId,
        freeCallAvailable = freeCallAvailable,
        _service = serviceType,
        deliveryIconUrl = deliveryIconUrl,
        isLiveTracking = isLiveTracking,
        driverId = driverId,
        totalTipAmount = totalTipAmount,
        cardId = cardId,
        backgroundGradientFrom = backgroundGradientFrom,
        scheduleBackgroundImg = scheduleBackgroundImg,
        findingDriverBackgroundImg = findingDriverBackgroundImg,
        pickupBackgroundImg = pickupBackgroundImg,
        intripBackgroundImg = intripBackgroundImg,
        footerBackgroundImg = footerBackgroundImg,
        engagementStatus = engagementStatus,
        showProof = showProof,
        isBulky = isBulky,
        bulkyFee = bulkyFee,
        use_sms_service = useSmsService,
        use_door_to_door_service = useDoorToDoorService,
        sms_fee = smsFee,
        door_to_door_fee = doorToDoorFee,
        repeated_invoice = repeatedInvoice,
        allow_change_invoice = allowChangeInvoice,
        businessId = businessId,
        deliveries = deliveries,
        images = images,
        vehicleInfo = vehicleInfo,
        insurance = insurance,
        tracking = tracking,
        tenor = tenor,
        driverName = driverName,
    )
}

/**
 * A null history list produces a response that wraps null rather than an empty list. Each entry
 * goes through toOrderHistoryObjectV2.
 */
fun OrderHistoryEntity.toOrderHistoryResponseV2(): OrderHistoryResponseV2 {
    return OrderHistoryResponseV2(orderHistories?.filterIsInstance<OrderEntity>()?.map {
        it.toOrderHistoryObjectV2()
    })
}

fun TrackingOrderEntity.toTrackingV2(): TrackingV2 {
    return TrackingV2(
        isBatchMode,
        statusText,
        etaStatusText,
        description,
        icon,
        dodoStartedAt,
        scheduleFromTime,
        scheduleToTime,
        deliveryTime,
        isMultipleStop
    )
}

fun AchievementOrderEntity.toAchievementV2(): AchievementV2 {
    return AchievementV2(backgroundColor, iconUrl, message, title)
}

/**
 * Null data yields a result that wraps null.
 */
fun BeDependencyEntity.toBeDependencyResult(): BeDependencyResult {
    return BeDependencyResult(data?.toOrderHistoryObjectV2())
}

fun DraftOrderEntity.toDraftOrderResult(): DraftOrderResult {
    // Null draftOrder yields a result that wraps null.
    return DraftOrderResult(draftOrder?.toOrderHistoryObjectV2())
}

fun FeedbackFromCustomerOrderEntity.toFeedbackFromCustomerV2(): FeedbackFromCustomerV2 {
    // Null achievements inside the list are dropped; a null list stays null.
    return FeedbackFromCustomerV2(listAchievement?.mapNotNull {
        it?.toAchievementV2()
    })
}

fun GiftAttributesOrderEntity.toGiftAttributesV2(): GiftAttributesV2 {
    // A null theme stays null; otherwise it is converted through toThemeV2.
    return GiftAttributesV2(isAnonymous, note, theme?.toThemeV2())
}

fun GoodsTypeDataOrderEntity.toGoodsTypeDataV2(): GoodsTypeDataV2 {
    // Each value is converted with toKeyValueDataV2, which also converts its sub-values.
    val listValues = values?.map {
        it.toKeyValueDataV2()
    }
    return GoodsTypeDataV2(icon, listValues, selectType, submitKey)
}

fun KeyValueDataOrderEntity.toKeyValueDataV2(): KeyValueDataV2 {
    // Each sub-value is rebuilt as a GoodsTypeSubValueData from its key and value. Null subValues
    // stays null.
    val listSubValue = subValues?.filterIsInstance<GoodsTypeSubValue>()?.map {
        GoodsTypeSubValueData(it.key, it.value)
    }
    return KeyValueDataV2(key, icon, value, listSubValue)
}

fun RankingOrderEntity.toRankingV2(): RankingV2 {
    return RankingV2(iconUrl, title)
}

fun RatingOrderEntity.toRatingV2(): RatingV2 {
    return RatingV2(backgroundColor, iconUrl, message, title)
}

/**
 * Private and called only from toOrderHistoryObjectV2. A null tenor or null field falls back to
 * defaults, so a null receiver gives TenorV2 with an empty name, an empty code and number 0.
 */
private fun TenorEntity?.toTenorV2(): TenorV2 {
    return TenorV2(
        this?.name.orEmpty(),
        this?.code.orEmpty(),
        this?.number ?: 0
    )
}

fun ThemeEntity.toThemeV2(): ThemeV2 {
    return ThemeV2(
        cardFullImage,
        cardThumbnailImage,
        colorCode,
        id,
        label
    )
}

/**
 * Returns null for a null receiver, so callers can invoke it directly on a nullable property.
 */
fun BatchingIntroEntity?.toBatchingIntroUIModel(): BatchingIntroUIModel? {
    return this?.let { batchingIntroEntity ->
        BatchingIntroUIModel(
            description = batchingIntroEntity.description,
            headline = batchingIntroEntity.headline,
            image = batchingIntroEntity.image,
            title = batchingIntroEntity.title,
            url = batchingIntroEntity.url
        )
    }
}

/**
 * Arguments are positional and must match VehicleObjectV2's constructor. The achievement and
 * highlight are converted only when present.
 */
fun VehicleObjectEntity.toVehicleObjectV2(): VehicleObjectV2 {
    val driverAchievementV2 = driverAchievement?.toDriverAchievementV2()
    val driverHighlight = driverHighlight?.toDriverHighlightV2()

    return VehicleObjectV2(
        driverId,
        name,
        driverImage,
        phoneNo,
        vehicleNo,
        rating,
        engagementId,
        sessionId,
        engagementStatus,
        brand,
        model,
        color,
        driverAchievementV2,
        showDriverAchievementAsDefault,
        driverHighlight
    )
}
