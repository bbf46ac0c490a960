/*
 * Converts remote utility, Tnc and TncContent objects to UI models, replacing missing strings with
 * empty ones and chaining the mappers for nested data.
 */
@file:JvmName("PadhomeUtilKt")

package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.data.remote.dto.Tnc
import xyz.be.data.remote.dto.TncContent
import xyz.be.data.remote.dto.UtilityItem

/**
 * isRegisted and position pass through; an absent tnc stays null and hashtags
 * passes through unchanged.
 */
fun UtilityItem.toPadHomeUtilityItem(): PadHomeUtilityItem {
    return PadHomeUtilityItem(
        serviceType = serviceType.orEmpty(),
        title = title.orEmpty(),
        deeplink = deepLink.orEmpty(),
        background_image = backgroundImage.orEmpty(),
        is_registed = isRegisted,
        position = position,
        tnc = tnc?.toTncUtil(),
        hashTags = hashtags,
        tierIntro = tierIntro.orEmpty()
    )
}

/**
 * A null content list maps to an empty list.
 */
fun Tnc.toTncUtil(): TncUtil {
    return TncUtil(
            title = title.orEmpty(),
    content = content.orEmpty().filterIsInstance<TncContent>().map { it.toTncContentUI() },
    banner = banner.orEmpty())
}

fun TncContent.toTncContentUI(): TncContentUI {
    return TncContentUI(
        title = title.orEmpty(),
        image = image.orEmpty()
    )
}
