/*
 * A description state that is either absent, disabled with styled text parts, or a remaining Long
 * amount.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

import xyz.be.core.ui.widget.bespannable.TextStyleModel

sealed class CodDesStatus {
    data class Disable(
        val text: List<TextStyleModel>
    ) : CodDesStatus()

    object None : CodDesStatus()
    data class Remain(val remainCod: Long) : CodDesStatus()
}
