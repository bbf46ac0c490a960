/*
 * Immutable snapshot of the amount limits, remaining balance and initial COD.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

data class CodInput(
    val max: Long,
    val min: Long,
    val remain: Long,
    val codInit:Int
)
