/*
 * Turns one tier's settings into the benefit entry of a requested kind, checked against the
 * seller's own tier rank. The integer type picks the variant, and each branch reads that kind's
 * icon, title, label and palette from the tier.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model

import xyz.be.core.util.intOrZero
import xyz.be.customer.utils.ext.isOne
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.SellerClubInfoUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierUI

/**
 * type 1 gives Cod, 2 gives Dispatch and 4 gives MaxOnGoing; any other value, 3 or 0 included,
 * gives HotLine.
 */
fun SellerClubInfoUI.toBenefitType(tierUI: TierUI, type: Int, inRank: Boolean): BenefitType {
    return when (type) {
        1 -> {
            // Enabled when the tier's rank is at or below the seller's tierRank and inRank holds,
            // e.g. tier rank 2 against seller rank 3 is enabled, rank 4 is not. A missing icon
            // becomes an empty string and a missing title becomes a fixed default.
            BenefitType.Cod(
                icon = tierUI.imageConfig?.codUrl.orEmpty(),
                title = tierUI.config?.codTitle ?: "Default Title",
                cod = tierUI.maxCod.intOrZero().toDouble(),
                enable = tierUI.rank <= this.tierRank && inRank,
                requiredTier = tierUI.codRequiredLabel,
                palette = tierUI.codLabelPalette,
            )
        }

        2 -> {
            val enable = tierUI.rank <= this.tierRank && inRank
            // Besides the rank test, Dispatch is enabled only when dispatchPriority passes
            // isOne().
            BenefitType.Dispatch(
                icon = tierUI.imageConfig?.dispatchUrl.orEmpty(),
                title = tierUI.config?.dispatchPriorityTitle ?: "Default Title",
                cod = null,
                enable = enable && tierUI.dispatchPriority.isOne(),
                requiredTier = tierUI.dispatchPriorityRequiredLabel,
                palette = tierUI.dispatchPriorityLabelPalette,
            )
        }

        4 -> {
            // Its number is limitMultiOrder, passed through intOrZero and then to Double, as
            // maxCod is for Cod.
            BenefitType.MaxOnGoing(
                icon = tierUI.imageConfig?.ongoingUrl.orEmpty(),
                title = tierUI.config?.limitMultiOrderTitle ?: "Default Title",
                cod = tierUI.limitMultiOrder.intOrZero().toDouble(),
                enable = tierUI.rank <= this.tierRank && inRank,
                requiredTier = tierUI.limitMultiOrderRequiredLabel,
                palette = tierUI.limitMultiOrderLabelPalette,

                )
        }

        else -> {
            val enable = tierUI.rank <= this.tierRank && inRank
            // Like Dispatch, HotLine also needs hotline to pass isOne().
            BenefitType.HotLine(
                icon = tierUI.imageConfig?.hotlineUrl.orEmpty(),
                title = tierUI.config?.hotlineTitle ?: "Default Title",
                cod = null,
                enable = enable && tierUI.hotline.isOne(),
                requiredTier = tierUI.hotlineRequiredLabel,
                palette = tierUI.hotlineLabelPalette,

                )
        }
    }

}
