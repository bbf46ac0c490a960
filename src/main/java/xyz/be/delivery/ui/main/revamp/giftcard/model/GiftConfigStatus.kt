/*
 * A config result that is either nothing yet or the list of special-service configs.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceUIModel

sealed class GiftConfigStatus {
    object None : GiftConfigStatus()
    data class Success(val data: List<SpecialServiceUIModel>) : GiftConfigStatus()
}
