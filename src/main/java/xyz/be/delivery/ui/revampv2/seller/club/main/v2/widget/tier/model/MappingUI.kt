/*
 * Builds the UI model for seller club tiers. toTier turns one TierUI and the seller's club info
 * into a Tier, with empty strings for missing image URLs and colors read through parseColor.
 * toTierState compares a tier's rank with the seller's current tier to choose the TierState
 * variant that draws it. Past states also get progress bar colors from SellerClubInfoUI.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

import androidx.compose.ui.graphics.Color
import xyz.be.model.shop.club.main.Tier

// Letter "O"/"o" typed instead of zero is tolerated; anything unparsable falls back to red.
private fun parseColor(value: String?): Color {
    return try {
        Color(android.graphics.Color.parseColor(value?.replace("O", "0")?.replace("o", "0")))
    } catch (e: Exception) {
        Color.Red
    }
}

fun Tier.toTierState(
    list: List<Tier>,
    currentTier: Tier?,
    lastRank: Int,
    nextTier: Tier?,
    data: SellerClubInfoUI
): TierState {
    // Branch order matters: rank 3 against current rank 2 gives FutureTier, and rank 1 gives
    // PastTier. A rank equal to the current one is checked against lastRank first, then against
    // nextTier.
    return when {
        currentTier == null -> TierState.FutureTier(data = this)
        currentTier.rank < rank -> TierState.FutureTier(data = this)
        currentTier.rank > rank -> TierState.PastTier(
            data = this,
            list = list,
            currentTier = currentTier,
            progressBarColor = parseColor(data.progressBarColor),
            progressBarBackgroundColor = parseColor(data.progressBarBackgroundColor)
        )
        // Only a tier whose rank equals the current tier's rank gets here; the positional true
        // sets showExpired.
        rank == lastRank -> TierState.PastTier(
            data = this,
            list = list,
            currentTier = currentTier,
            true,
            progressBarColor = parseColor(data.progressBarColor),
            progressBarBackgroundColor = parseColor(data.progressBarBackgroundColor)
        )
        // The data field takes currentTier rather than the receiver, even though both have the
        // same rank.
        nextTier != null -> TierState.CurrentOfTierMaintainUpgrade(data = currentTier, data2 = nextTier)
        else -> TierState.CurrentOfTierMaintain(data = currentTier)
    }
}

fun SellerClubInfoUI.toTier(
    tierUI: TierUI
): Tier {
    val rank = tierUI.rank
    val imageConfig = tierUI.imageConfig
    // A null imageConfig leaves all three URLs empty.
    val imageUrl = imageConfig?.imageUrl.orEmpty()
    val imageBackgroundUrl = imageConfig?.backgroundUrl.orEmpty()
    val imageBottomSheetUrl = imageConfig?.bottomSheetUrl.orEmpty()
    val colorPalette = tierUI.colorPalette
    // A null palette passes null into parseColor for every color.
    val startColor = parseColor(colorPalette?.startColor)
    val endColor = parseColor(colorPalette?.endColor)
    val textColor = parseColor(colorPalette?.textColor)
    val titleColor = parseColor(colorPalette?.titleColor)
    val bottomSheetButtonColor = parseColor(colorPalette?.bottomSheetButtonColor)
    val dividerColor = parseColor(colorPalette?.dividerColor)
    // The local declared on the next line shadows the receiver property, so the seller's own count
    // has to be read first.
    val sellerAccumulationOrderNumber = accumulationOrderNumber
    val accumulationOrderNumber = tierUI.accumulationOrderNumber
    return Tier(
        rank = rank,
        imageUrl = imageUrl,
        imageBackgroundUrl = imageBackgroundUrl,
        imageBottomSheetUrl = imageBottomSheetUrl,
        startColor = startColor,
        endColor = endColor,
        textColor = textColor,
        titleColor = titleColor,
        bottomSheetButtonColor = bottomSheetButtonColor,
        textDividerColor = dividerColor,
        sellerClubName = sellerClubName,
        tierName = tierUI.name,
        sellerAccumulationOrderNumber = sellerAccumulationOrderNumber,
        accumulationOrderNumber = accumulationOrderNumber,
        description = tierUI.description,
        bottomSheetTierUpdateNotice = tierUI.updateNotice,
        updateEndDays = tierUI.updateExpiration
    )
}
