/*
 * Promotion state: either nothing to show, or a saved promotion to show.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

import xyz.be.model.promotion.SavePromotion

sealed interface ShowPromo{
    object None: ShowPromo
    data class Show(val data: SavePromotion): ShowPromo
}
