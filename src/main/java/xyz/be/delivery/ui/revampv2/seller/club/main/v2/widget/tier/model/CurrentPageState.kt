/*
 * Either no page is selected, or a page identified by its rank.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

sealed interface CurrentPageState {
    object None : CurrentPageState

    data class Page(
        val rank: Int,
    ) : CurrentPageState
}
