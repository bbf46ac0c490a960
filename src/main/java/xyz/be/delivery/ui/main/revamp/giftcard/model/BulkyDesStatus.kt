/*
 * A description state that is either absent or text shown as disabled or normal.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class BulkyDesStatus {
    object None : BulkyDesStatus()
    data class Disable(val text: String) : BulkyDesStatus()
    data class Normal(val text: String) : BulkyDesStatus()
}
