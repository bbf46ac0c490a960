/*
 * Converts nullable remote response objects into the screen's UI models, turning every missing
 * object or field into an empty string so callers never handle null. The weight-and-size converter
 * reuses the instant-delivery converter for both of its delivery entries, and toTncData routes
 * each terms item to one of three private builders by its section type.
 */
package xyz.be.delivery.ui.revampv2.tnc

import xyz.be.model.remote.response.tnc.insurancev3.InsuranceItemDao

/**
 * A null receiver still yields a value, with all three texts empty.
 */
internal fun xyz.be.model.remote.response.tnc.ReadTncText?.toReadTncText(): ReadTncText {
    return ReadTncText(
        fullText = this?.fullText.orEmpty(),
        hyperlinkText = this?.hyperlinkText.orEmpty(),
        tncUrl = this?.tncUrl.orEmpty()
    )
}

internal fun xyz.be.model.remote.response.tnc.InstantDelivery?.toInstantDelivery(): InstantDelivery {
    return InstantDelivery(
        icon = this?.icon.orEmpty(),
        serviceTitle = this?.serviceTitle.orEmpty(),
        sizeLimitText = this?.sizeLimitText.orEmpty(),
        weightLimitText = this?.weightLimitText.orEmpty()
    )
}

internal fun xyz.be.model.remote.response.tnc.WeightAndSizeScreen?.toWeightAndSizeScreen(): WeightAndSizeScreen {
    return WeightAndSizeScreen(
        hDelivery = this?.hDelivery.toInstantDelivery(),
        instantDelivery = this?.instantDelivery.toInstantDelivery(),
        screenTitle = this?.screenTitle.orEmpty()
    )
}

// Picks the item representation from the section type; unknown types become headlines.
internal fun InsuranceItemDao?.toTncData(type: String?): xyz.be.delivery.ui.revampv2.tnc.TncData {
    // A null type also falls to the headline branch, which keeps only the title.
    return when (type) {
        "TERMS_CONTENT" -> this.toUnAllowItem()
        "SIZE_HEADER" -> this.toPackage()
        else -> this.toHeadLine()
    }
}

private fun InsuranceItemDao?.toHeadLine(): xyz.be.delivery.ui.revampv2.tnc.TncData.HeadLine {
    return xyz.be.delivery.ui.revampv2.tnc.TncData.HeadLine(
        text = this?.title.orEmpty()
    )
}

private fun InsuranceItemDao?.toPackage(): xyz.be.delivery.ui.revampv2.tnc.TncData.Package {
    return xyz.be.delivery.ui.revampv2.tnc.TncData.Package(
        icon = this?.icon.orEmpty(),
        text = this?.title.orEmpty()
    )
}

private fun InsuranceItemDao?.toUnAllowItem(): xyz.be.delivery.ui.revampv2.tnc.TncData.UnAllowItem {
    return xyz.be.delivery.ui.revampv2.tnc.TncData.UnAllowItem(
        text = this?.title.orEmpty(),
        icon = this?.icon.orEmpty()
    )
}
