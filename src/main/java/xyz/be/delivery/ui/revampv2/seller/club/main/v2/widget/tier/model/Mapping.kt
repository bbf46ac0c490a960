/*
 * Converts nullable tier objects from the remote layer into non-null UI models. Each converter
 * replaces missing values with defaults: counts become 0, text becomes empty and lists become
 * empty. Nested palettes and the image config stay null when they are absent. toTierUI is the
 * entry point and calls the smaller converters for its nested objects. toSellerClubInfoUI stands
 * apart and takes its progress bar colors from the caller instead of the source object.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

import xyz.be.core.util.intOrZero
import xyz.be.customer.utils.ext.isOne
import xyz.be.data.remote.dto.TierCodConfig
import xyz.be.data.remote.dto.TierColorPalette
import xyz.be.data.remote.dto.TierConfig
import xyz.be.data.remote.dto.TierDetails
import xyz.be.data.remote.dto.TierImageConfig
import xyz.be.data.remote.dto.TierSellerClubInfo

/**
 * Builds the full tier UI model. The color palettes and imageConfig become null when absent, but
 * config always yields a ConfigUI because toConfigUI accepts null. showSectionRegisterSellerClub
 * is true only when the value is exactly 1, so null or 2 both give false. updateNotice and
 * updateExpiration fall back to empty text when messages is null.
 */
fun TierDetails.toTierUI(): TierUI {
    return TierUI(
        accumulationOrderNumber = accumulationOrderNumber ?: 0,
        codConfig = codConfig.orEmpty().filterIsInstance<TierCodConfig>().map { it.toCodConfigUI() },
        colorPalette = colorPalette?.toColorPaletteUI(),
        config = config.toConfigUI(),
        description = description.orEmpty(),
        dispatchPriority = dispatchPriority ?: 0,
        hotline = hotline ?: 0,
        imageConfig = imageConfig?.toImageConfigUI(),
        maxCod = maxCod ?: 0,
        name = name.orEmpty(),
        rank = rank ?: 0,
        requireEkyc = requireEkyc.isOne(),
        updateNotice = messages?.updateNotice.orEmpty(),
        updateExpiration = messages?.updateExpiration.orEmpty(),
        limitMultiOrder = limitMultiOrder.intOrZero(),
        dispatchPriorityRequiredLabel = dispatchPriorityRscLabel.orEmpty(),
        hotlineRequiredLabel = hotlineRequireRscLabel.orEmpty(),
        codRequiredLabel = codRequireRscLabel.orEmpty(),
        limitMultiOrderRequiredLabel = limitMultiOrderRscLabel.orEmpty(),
        dispatchPriorityLabelPalette = dispatchPriorityRscColorPalette?.toColorPaletteUI(),
        hotlineLabelPalette = hotlineRequireRscColorPalette?.toColorPaletteUI(),
        codLabelPalette = codRequireRscColorPalette?.toColorPaletteUI(),
        limitMultiOrderLabelPalette = limitMultiOrderRscColorPalette?.toColorPaletteUI(),
        showRegisterSection = showSectionRegisterSellerClub == 1,
    )
}

/**
 * Maps one Cod entry. serviceIcon keeps only its selected field, so a null serviceIcon or a null
 * selected gives empty text. A missing maxCod or serviceType becomes 0.
 */
fun TierCodConfig.toCodConfigUI(): CodConfigUI {
    return CodConfigUI(
        label = label.orEmpty(),
        maxCod = maxCod ?: 0,
        serviceIcon = serviceIcon?.selected.orEmpty(),
        serviceType = serviceType ?: 0
    )
}

/**
 * Copies the six palette color strings and turns each null into empty text. Callers invoke this
 * through ?. so that a missing palette stays null.
 */
fun TierColorPalette.toColorPaletteUI(): ColorPaletteUI {
    return ColorPaletteUI(
        gradientLeft = gradientLeft.orEmpty(),
        gradientRight = gradientRight.orEmpty(),
        primary = primary.orEmpty(),
        secondary = secondary.orEmpty(),
        subText = subText.orEmpty(),
        text = text.orEmpty()
    )
}

/**
 * Takes a nullable receiver so that a missing config still yields a ConfigUI with every field
 * empty. Each read goes through this?. for that reason.
 */
fun TierConfig?.toConfigUI(): ConfigUI {
    return ConfigUI(
        codTitle = this?.codTitle.orEmpty(),
        dispatchPriorityDescription = this?.dispatchPriorityDescription.orEmpty(),
        dispatchPriorityTitle = this?.dispatchPriorityTitle.orEmpty(),
        hotlineDescription = this?.hotlineDescription.orEmpty(),
        hotlineTitle = this?.hotlineTitle.orEmpty(),
        unlockCodEkycDescription = this?.unlockCodEkycDescription.orEmpty(),
        codTitleBottomSheet = this?.codTitleBottomSheet.orEmpty(),
        limitMultiOrderTitle = this?.limitMultiOrderTitle.orEmpty(),
        limitMultiOrderSheetTitle = this?.limitMultiOrderSheetTitle.orEmpty(),
        limitMultiOrderDescription = this?.limitMultiOrderDescription.orEmpty()
    )
}

/**
 * Copies the seven image URLs and uses empty text for any null. toTierUI calls this only when
 * imageConfig is present.
 */
fun TierImageConfig.toImageConfigUI(): ImageConfigUI {
    return ImageConfigUI(
        backgroundUrl = backgroundUrl.orEmpty(),
        badgeUrl = badgeUrl.orEmpty(),
        codUrl = codUrl.orEmpty(),
        dispatchUrl = dispatchUrl.orEmpty(),
        hotlineUrl = hotlineUrl.orEmpty(),
        iconUrl = iconUrl.orEmpty(),
        ongoingUrl = ongoingUrl.orEmpty(),
    )
}

/**
 * Builds the seller club info from a possibly null source. When the source is null, every field
 * taken from it gets its default, while both progress bar colors still come straight from the
 * arguments. accumulationOrderNumber and tierRank pass through intOrZero.
 */
fun TierSellerClubInfo?.toSellerClubInfoUI(
    progressBarColor: String,
    progressBarBackgroundColor: String,
): SellerClubInfoUI {
    return SellerClubInfoUI(
        accumulationOrderNumber = this?.accumulationOrderNumber.intOrZero(),
        sellerClubName = this?.sellerClubName.orEmpty(),
        tierRank = this?.tierRank.intOrZero(),
        progressBarColor = progressBarColor,
        progressBarBackgroundColor = progressBarBackgroundColor,
        discoveryUrl = this?.discoveryUrl.orEmpty()
    )
}
