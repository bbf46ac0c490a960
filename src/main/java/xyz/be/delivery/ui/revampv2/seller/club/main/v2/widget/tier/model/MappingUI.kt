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
    val colorPalette = tierUI.colorPalette
    // A null palette passes null into parseColor for every color, and a null imageConfig leaves
    // every image URL empty.
    return Tier(
        rank = rank,
        bodyBackground = imageConfig?.backgroundUrl.orEmpty(),
        tierIcon = imageConfig?.badgeUrl.orEmpty(),
        processIcon = imageConfig?.iconUrl.orEmpty(),
        contentBackgroundColor1 = parseColor(colorPalette?.gradientLeft),
        contentBackgroundColor2 = parseColor(colorPalette?.gradientRight),
        primaryColor = parseColor(colorPalette?.primary),
        secondaryColor = parseColor(colorPalette?.secondary),
        textColor = parseColor(colorPalette?.text),
        subTextColor = parseColor(colorPalette?.subText),
        shopName = sellerClubName,
        tierName = tierUI.name,
        // The seller's own count against the count the tier asks for.
        countingOrders = accumulationOrderNumber,
        numberOfOrderToQualify = tierUI.accumulationOrderNumber,
        reminderFootnote = tierUI.description,
        updateNotice = tierUI.updateNotice,
        updateExpiration = tierUI.updateExpiration
    )
}
