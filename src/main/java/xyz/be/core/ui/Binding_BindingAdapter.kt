/*
 * Copies a nullable triple of tip detail, tip UI and suggestion list onto a TipForDriverView
 * through a "tipDetail" binding attribute, falling back to defaults when the triple or any part is
 * null.
 */
package xyz.be.core.ui

import androidx.databinding.BindingAdapter
import kotlin.Triple
import xyz.be.core.ui.tipfordriver.data.TipDetail
import xyz.be.core.ui.tipfordriver.domain.TipSuggestionItem
import xyz.be.core.ui.tipfordriver.data.TipUi
import xyz.be.core.ui.widget.TipForDriverView
import xyz.be.core.ui.widget.TipForDriverView.Status

@BindingAdapter(
        value = [
            "tipDetail"
        ]
)
fun TipForDriverView.bindTipDetail(
        tipDetail: Triple<TipDetail?, TipUi?, List<TipSuggestionItem>?>?
) {
    this@bindTipDetail.setTipUI(tipDetail?.second)
    // Finds the Status whose id equals the detail's status; no match or a null detail gives
    // Status.NONE.
    this@bindTipDetail.setStatus(Status.values().find {
        it.id == tipDetail?.first?.status
    } ?: Status.NONE)
    this@bindTipDetail.setDenomination(tipDetail?.first?.amount ?: 0)
    // A null list becomes a new empty mutable list.
    this@bindTipDetail.setTipSuggestions(tipDetail?.third.orEmpty().toMutableList())
}
