/*
 * Holds either Loading or Success carrying an untyped list of items.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.model

sealed interface TierBuzzState {
    object Loading : TierBuzzState
    data class Success(val data: List<Any?>) : TierBuzzState
}
