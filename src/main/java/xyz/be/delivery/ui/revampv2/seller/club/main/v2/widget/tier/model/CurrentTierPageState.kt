/*
 * Either no tier page is shown, or the current one with its position (index out of size), Compose
 * color, background and update notice.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

import androidx.compose.ui.graphics.Color

sealed interface CurrentTierPageState {
    object None : CurrentTierPageState

    data class Page(
        val rank: Int,
        val index: Int,
        val size: Int,
        val color: Color,
        val background: String,
        val updateNotice: String
    ) : CurrentTierPageState
}
