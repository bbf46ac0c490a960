/*
 * Turns the booking screen's network DTOs into the app's domain models, with one extension
 * function for each DTO type. GetAllDetailsResponse.toFareData is the entry point. It maps each
 * pad service through toService, which builds the original and promoted FareDetail (delivery
 * charges, coupons, promotions, best promotion). Special services go through toSpecialService down
 * to Information, Rule and their message types. The functions share no state and can be called in
 * any order, and each copies scalar fields unchanged while handing nested objects to the matching
 * converter. A missing nested object or list stays null rather than becoming empty, and mapped
 * lists keep their order and length.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.data.remote.dto.BookingServiceIconDTO
import xyz.be.data.remote.dto.ConditionDTO
import xyz.be.data.remote.dto.CouponDTO
import xyz.be.data.remote.dto.DeliveryChargesDTO
import xyz.be.data.remote.dto.DisabledByKycDTO
import xyz.be.data.remote.dto.DisabledByPaymentDTO
import xyz.be.data.remote.dto.DisabledMessageByKycDTO
import xyz.be.data.remote.dto.DisabledSpecialServiceDTO
import xyz.be.data.remote.dto.FareDetailDTO
import xyz.be.data.remote.dto.FirstTimeContentDTO
import xyz.be.data.remote.dto.GetAllDetailsResponse
import xyz.be.data.remote.dto.GoodsTypeDTO
import xyz.be.data.remote.dto.GoodsTypeSubValue
import xyz.be.data.remote.dto.InformationDTO
import xyz.be.data.remote.dto.InsuranceBenefitDTO
import xyz.be.data.remote.dto.InsurancePackageDTO
import xyz.be.data.remote.dto.InsuranceVehicleSettingDTO
import xyz.be.data.remote.dto.KeyValueDTO
import xyz.be.data.remote.dto.MainDescriptionItemDTO
import xyz.be.data.remote.dto.PadServiceDTO
import xyz.be.data.remote.dto.PreTipDTO
import xyz.be.data.remote.dto.PreTipSuggestionDTO
import xyz.be.data.remote.dto.PromotionDTO
import xyz.be.data.remote.dto.RuleDTO
import xyz.be.data.remote.dto.SectionDTO
import xyz.be.data.remote.dto.SmsPreviewNetworkDTO
import xyz.be.data.remote.dto.SpecialServiceDTO
import xyz.be.data.remote.dto.SpendCoinDTO
import xyz.be.model.giftcard.config.DisabledByKyc
import xyz.be.model.giftcard.config.DisabledByPayment
import xyz.be.model.giftcard.config.DisabledMessageByKyc
import xyz.be.model.giftcard.config.DisabledSpecialService
import xyz.be.model.giftcard.config.Information
import xyz.be.model.giftcard.config.Rule
import xyz.be.model.giftcard.config.Section
import xyz.be.model.giftcard.config.SmsPreviewNetwork
import xyz.be.model.giftcard.config.SpecialService
import xyz.be.model.pretip.PreTipData
import xyz.be.model.pretip.PreTipSuggestion
import xyz.be.model.remote.response.BestPromotion
import xyz.be.model.remote.response.Condition
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.DeliveryCharges
import xyz.be.model.remote.response.FareData
import xyz.be.model.remote.response.FareDetail
import xyz.be.model.remote.response.FirstTimeContent
import xyz.be.model.remote.response.InsuranceBenefit
import xyz.be.model.remote.response.InsurancePackage
import xyz.be.model.remote.response.InsuranceVehicleSetting
import xyz.be.model.remote.response.MainDescriptionItem
import xyz.be.model.remote.response.Promotion
import xyz.be.model.remote.response.Service
import xyz.be.model.remote.response.ServiceIcon
import xyz.be.model.remote.response.SpendCoin
import xyz.be.model.remote.response.padconfig.GoodsTypeData
import xyz.be.model.remote.response.padconfig.GoodsTypeSubValueData
import xyz.be.model.remote.response.padconfig.KeyValueData
import xyz.be.data.remote.dto.BestPromotion as BestPromotionDTO

/**
 * A null values list stays null, and each present entry is converted by toKeyValueData in the same
 * order.
 */
fun GoodsTypeDTO.toGoodsTypeData(): GoodsTypeData {
    return GoodsTypeData(
        icon = this.icon,
        values = this.values?.map { (it as KeyValueDTO).toKeyValueData() },
        select_type = this.selectType,
        submit_key = this.submitKey,
    )
}

/**
 * subValues is mapped without a null check, unlike values in toGoodsTypeData. Each sub-value keeps
 * only its key and value, so a DTO with two sub-values yields two GoodsTypeSubValueData in the
 * same order.
 */
fun KeyValueDTO.toKeyValueData(): KeyValueData {
    return KeyValueData(
        key = this.key,
        icon = this.icon,
        value = this.value,
        subValues = this.subValues.map {
            // The arguments are passed by position, so their order must match the first two
            // constructor parameters of GoodsTypeSubValueData.
            (it as GoodsTypeSubValue).let { sub -> GoodsTypeSubValueData(sub.key, sub.value) }
        }
    )
}
/**
 * Only the message list needs converting, and each message goes through toDisabledMessageByKyc;
 * caseType is copied unchanged.
 */
fun DisabledByKycDTO.toDisabledByKyc(): DisabledByKyc {
    return DisabledByKyc(
        case_type = this.caseType,
        disabledMessage = this.disabledMessage?.map { it.toDisabledMessageByKyc() }
    )
}

/**
 * A plain field-for-field copy with no nested conversion, so every value reaches the UI exactly as
 * the server sent it.
 */
fun DisabledByPaymentDTO.toDisabledByPayment(): DisabledByPayment {
    return DisabledByPayment(
        paymentMethod = this.paymentMethod,
        disabledMessage = this.disabledMessage,
        popup_title = this.popupTitle,
        popup_description = this.popupDescription
    )
}

/**
 * Copies text, style and link unchanged, with no checking or formatting of the link.
 */
fun DisabledMessageByKycDTO.toDisabledMessageByKyc(): DisabledMessageByKyc {
    return DisabledMessageByKyc(
        text = this.text,
        style = this.style,
        link = this.link
    )
}

/**
 * serviceType and disabledMessage pass through unchanged.
 */
fun DisabledSpecialServiceDTO.toDisabledSpecialService(): DisabledSpecialService {
    return DisabledSpecialService(
        serviceType = this.serviceType,
        disabledMessage = this.disabledMessage
    )
}

/**
 * sections is mapped with it?., so a null entry stays null and the list keeps its length: [a,
 * null] becomes [Section(a), null]. A null smsPreview also stays null.
 */
fun InformationDTO.toInformation(): Information {
    return Information(
        backgroundImage = this.backgroundImage,
        headline = this.headline,
        sections = this.sections?.map { (it as SectionDTO?)?.toSection() },
        title = this.title,
        label = this.label,
        smsPreview = this.smsPreview?.toSmsPreviewNetwork()
    )
}

/**
 * Each of the three rule lists is converted on its own, so any one of them can be null while the
 * others are still mapped.
 */
fun RuleDTO.toRule(): Rule {
    return Rule(
        disabledByServices = this.disabledByServices?.map { it.toDisabledSpecialService() },
        disabledByPayment = this.disabledByPayment?.map { it.toDisabledByPayment() },
        disabledServiceByKyc = this.disabledServiceByKyc?.map { it.toDisabledByKyc() }
    )
}

/**
 * Icon and message are copied as they are.
 */
fun SectionDTO.toSection(): Section {
    return Section(
        icon = this.icon,
        message = this.message
    )
}

/**
 * Copies phoneNumber, message and sender unchanged.
 */
fun SmsPreviewNetworkDTO.toSmsPreviewNetwork(): SmsPreviewNetwork {
    return SmsPreviewNetwork(
        normal = this.normal.orEmpty(),
        gift = this.gift.orEmpty(),
        anonymousGift = this.anonymousGift.orEmpty()
    )
}

/**
 * information and rule run through their converters only when present. The enable and disable
 * flags are copied without being combined or checked against each other.
 */
fun SpecialServiceDTO.toSpecialService(): SpecialService {
    return SpecialService(
        disableByGift = this.disableByGift,
        description = this.description,
        disableByCod = this.disableByCod,
        disableByService = this.disableByService,
        icon = this.icon,
        information = this.information?.toInformation(),
        isEnabled = this.isEnabled,
        use_sms = this.useSms,
        title = this.title,
        type = this.type,
        rule = this.rule?.toRule()
    )
}

/**
 * A null suggestion list stays null. currentAmount and preTipAvailable are copied without checking
 * them against the suggested amounts.
 */
fun PreTipDTO.toPreTipData(): PreTipData {
    return PreTipData(
        preTipAvailable = this.preTipAvailable,
        currentAmount = this.currentAmount,
        disabledMessage = this.disabledMessage,
        preTipSuggestion = this.preTipSuggestion?.map { (it as PreTipSuggestionDTO).toPreTipSuggestion() }
    )
}

/**
 * id, amount and images are copied unchanged.
 */
fun PreTipSuggestionDTO.toPreTipSuggestion(): PreTipSuggestion {
    return PreTipSuggestion(
        id = this.id,
        amount = this.amount,
        images = this.images
    )
}

/**
 * BestPromotionDTO is an import alias, needed because the DTO and the domain model share the name
 * BestPromotion.
 */
fun BestPromotionDTO.toBestPromotion(): BestPromotion {
    return BestPromotion(
        accountId = this.accountId,
        promotionId = this.promotionId,
        discountCharges = this.discountCharges
    )
}

/**
 * mainDescription items go through toMainDescriptionItem, the same converter that
 * toFirstTimeContent uses.
 */
fun ConditionDTO.toCondition(): Condition {
    return Condition(
        conditionTitle = this.conditionTitle,
        link = this.link,
        text = this.text,
        mainTitle = this.mainTitle,
        mainDescription = this.mainDescription?.map { it.toMainDescriptionItem() }
    )
}

/**
 * The charge, discount and validity fields are copied as sent, and nothing is recalculated here.
 * finalDeliveryCharges is therefore the server's value, not deliveryCharges minus discount.
 */
fun CouponDTO.toCoupon(): Coupon {
    return Coupon(
        accountId = this.accountId,
        couponId = this.couponId,
        deliveryCharges = this.deliveryCharges,
        scheduleDeliveryCharges = this.scheduleDeliveryCharges,
        finalDeliveryCharges = this.finalDeliveryCharges,
        description = this.description,
        discount = this.discount,
        isValid = this.isValid,
        title = this.title,
        createdAt = this.createdAt,
        canUse = this.canUse,
        canUseMsg = this.canUseMsg
    )
}

/**
 * Only preTipConfig, insuranceVehicleSetting and spendCoin are converted. fareSmsFeeConfig,
 * fareDoorToDoorConfig and the amount fields are passed through as the same values.
 */
fun DeliveryChargesDTO.toDeliveryCharges(): DeliveryCharges {
    return DeliveryCharges(
        cityId = this.cityId,
        currency = this.currency,
        estimatedDistance = this.estimatedDistance,
        tnc = this.tnc,
        priorityTip = this.priorityTip,
        originalDeliveryCharges = this.originalDeliveryCharges,
        scheduleOriginalDeliveryCharges = this.scheduleOriginalDeliveryCharges,
        insuranceFee = this.insuranceFee,
        preTipConfig = this.preTipConfig?.toPreTipData(),
        deliveryChargesForOffer = this.deliveryChargesForOffer,
        originalDeliveryChargeForSharing = this.originalDeliveryChargeForSharing,
        totalCod = this.totalCod,
        bulkyFee = this.bulkyFee,
        fareSmsFeeConfig = this.fareSmsFeeConfig,
        fareDoorToDoorConfig = this.fareDoorToDoorConfig,
        insuranceVehicleSetting = this.insuranceVehicleSetting?.toInsuranceVehicleSetting(),
        finalDeliveryCharges = this.finalDeliveryCharges,
        spendCoin = this.spendCoin?.toSpendCoin()
    )
}

/**
 * toService uses this one converter for both the original and the promoted fare, so each fare
 * keeps its own charges, coupons and promotions.
 */
fun FareDetailDTO.toFareDetail(): FareDetail {
    return FareDetail(
        deliveryCharges = this.deliveryCharges?.toDeliveryCharges(),
        coupons = this.coupons?.map { (it as CouponDTO).toCoupon() },
        promotions = this.promotions?.map { (it as PromotionDTO).toPromotion() },
        bestPromotion = this.bestPromotion?.toBestPromotion(),
        paymentMode = this.paymentMode,
        description = this.description
    )
}

/**
 * Takes only four fields from the response. specialService entries may be null and are kept as
 * null through it?., so positions in the list are preserved.
 */
fun GetAllDetailsResponse.toFareData(): FareData {
    return FareData(
        repeatedInvoice = this.repeatedInvoice,
        draftOrderCode = this.draftOrderCode,
        services = this.padServices?.map { (it as PadServiceDTO).toService() },
        specialService = this.specialService?.mapNotNull { (it as SpecialServiceDTO?)?.toSpecialService() }
    )
}

/**
 * Like toCondition, it maps mainDescription through toMainDescriptionItem and keeps null as null.
 */
fun FirstTimeContentDTO.toFirstTimeContent(): FirstTimeContent {
    return FirstTimeContent(
        title = this.title,
        headline = this.headline,
        description = this.description,
        url = this.url,
        mainTitle = this.mainTitle,
        mainDescription = this.mainDescription?.map { (it as MainDescriptionItemDTO).toMainDescriptionItem() }
    )
}

/**
 * description, title and url are copied unchanged.
 */
fun InsuranceBenefitDTO.toInsuranceBenefit(): InsuranceBenefit {
    return InsuranceBenefit(
        key = this.key.orEmpty(),
        value = this.value.orEmpty(),
        subvalue = this.subvalue.orEmpty()
    )
}

/**
 * benefit is mapped without a null check. Each benefit goes through toInsuranceBenefit in order,
 * and totalFee is copied as sent.
 */
fun InsurancePackageDTO.toInsurancePackage(): InsurancePackage {
    return InsurancePackage(
        benefit = this.benefit.map {
            (it as InsuranceBenefitDTO).toInsuranceBenefit()
        },
        description = this.description,
        name = this.name,
        packageId = this.packageId,
        totalFee = this.totalFee,
        tncUrl = this.tncUrl
    )
}

/**
 * packages is mapped without a null check. defaultPackageId and selectedPackageId are copied
 * unchanged and are not checked against the ids in packages.
 */
fun InsuranceVehicleSettingDTO.toInsuranceVehicleSetting(): InsuranceVehicleSetting {
    return InsuranceVehicleSetting(
        vehicleId = this.vehicleId,
        enabled = this.enabled,
        defaultPackageId = this.defaultPackageId,
        selectedPackageId = this.selectedPackageId,
        cancelDescription = this.cancelDescription,
        notAvailableDescription = this.notAvailableDescription,
        hideInsuranceLabelIfOptIn = this.hideInsuranceLabelIfOptIn,
        packages = this.packages.map { (it as InsurancePackageDTO).toInsurancePackage() }
    )
}

/**
 * The leaf converter shared by toCondition and toFirstTimeContent.
 */
fun MainDescriptionItemDTO.toMainDescriptionItem(): MainDescriptionItem {
    return MainDescriptionItem(
        icon = this.icon,
        text = this.text
    )
}

/**
 * Mirrors toCoupon without the account and coupon fields. Charges and discount are copied rather
 * than derived.
 */
fun PromotionDTO.toPromotion(): Promotion {
    return Promotion(
        title = this.title,
        promoId = this.promoId,
        deliveryCharges = this.deliveryCharges,
        scheduleDeliveryCharges = this.scheduleDeliveryCharges,
        finalDeliveryCharges = this.finalDeliveryCharges,
        discount = this.discount,
        isValid = this.isValid,
        createdAt = this.createdAt,
        canUse = this.canUse,
        canUseMsg = this.canUseMsg
    )
}

/**
 * Several source and target names differ: original becomes orginalFare, promote becomes
 * promotionFare, icon becomes bookingServiceIcon and fId becomes fareId. Both fares use
 * toFareDetail, and each nested part is converted only when present.
 */
fun PadServiceDTO.toService(): Service {
    return Service(
        title = this.title,
        message = this.message,
        firstTimeContent = this.firstTimeContent?.toFirstTimeContent(),
        original = this.original?.toFareDetail(),
        promote = this.promote?.toFareDetail(),
        status = this.status,
        condition = this.condition?.toCondition(),
        serviceType = this.serviceType,
        maxCodAllStops = this.maxCodAllStops,
        icon = this.icon?.toServiceIcon(),
        recommendUsePromote = this.recommendUsePromote,
        enableGift = this.enableGift,
        enableDoor2Door = this.enableDoorToDoor,
        enableBulkyPackage = this.enableBulkyPackage,
        fareId = this.fareId,
        goodsTypes = this.goodsTypes?.map { (it as GoodsTypeDTO).toGoodsTypeData() },
        isNew = this.isNew,
        premiumTags = this.premiumTags,
        recommendTags = this.recommendTags
    )
}

/**
 * selected and disabled are copied unchanged.
 */
fun BookingServiceIconDTO.toServiceIcon(): ServiceIcon {
    return ServiceIcon(
        selected = this.selected,
        disabled = this.disabled
    )
}

/**
 * Every field is copied as is, including spendCoin and deepLink.
 */
fun SpendCoinDTO.toSpendCoin(): SpendCoin {
    return SpendCoin(
        isEnable = this.isEnable,
        icon = this.icon,
        content = this.content,
        deepLink = this.deepLink,
        subService = this.subService,
        spendCoin = this.spendCoin,
        type = this.type
    )
}
