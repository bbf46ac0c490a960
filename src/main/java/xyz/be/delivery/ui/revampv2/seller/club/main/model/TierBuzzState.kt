/*
 * Holds either Loading or Success carrying the tier states of the board.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.model

import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierState

sealed interface TierBuzzState {
    object Loading : TierBuzzState
    data class Success(val data: List<TierState>) : TierBuzzState
}
