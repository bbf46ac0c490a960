/*
 * A description state that is either absent or text to show as disabled or normal.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class Door2DoorDesStatus {
    object None : Door2DoorDesStatus()
    data class Disable(val text: String) : Door2DoorDesStatus()
    data class Normal(val text: String) : Door2DoorDesStatus()
}
