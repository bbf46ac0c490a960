/*
 * Gives the four display states of a tier in the club ladder, and each one exposes the Tier it
 * draws as data. The variants add role-named aliases over data. The maintain-upgrade state also
 * carries the next tier as data2, and past states carry the progress bar colors.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

import androidx.compose.ui.graphics.Color
import xyz.be.model.shop.club.main.Tier

sealed interface TierState {
    val data: Tier

    data class PastTier(
        override val data: Tier,
        val list: List<Tier>,
        val currentTier: Tier,
        val showExpired: Boolean = false,
        val progressBarColor: Color,
        val progressBarBackgroundColor: Color
    ) : TierState {
        val tier: Tier
            get() = data
    }

    data class CurrentOfTierMaintain(override val data: Tier) : TierState {
        val tier: Tier
            get() = data
    }

    data class CurrentOfTierMaintainUpgrade(override val data: Tier, val data2: Tier) : TierState {
        val currentTier: Tier
            get() = data
    }

    data class FutureTier(override val data: Tier) : TierState {
        val tier: Tier
            get() = data
    }
}
