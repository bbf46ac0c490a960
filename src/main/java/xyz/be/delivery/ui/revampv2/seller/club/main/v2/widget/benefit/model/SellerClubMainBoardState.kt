/*
 * Main board state: None before data, or Success with the tiers, the seller's info, the current
 * rank and a display index.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model

import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.SellerClubInfoUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierUI

sealed interface SellerClubMainBoardState {
    object None : SellerClubMainBoardState

    data class Success(
        val hasDisplay: Boolean,
        val index: Int,
        val currentRank: Int,
        val tiers: List<TierUI>,
        val info: SellerClubInfoUI,
    ) : SellerClubMainBoardState {
        /**
         * True when some tier's rank equals currentRank; false for an empty list.
         */
        fun hasTierAtCurrentRank(): Boolean {
            return tiers.any { it.rank == currentRank }
        }
    }

}
