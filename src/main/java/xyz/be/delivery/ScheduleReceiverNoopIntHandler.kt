/*
 * A single shared integer callback that ignores its argument and does nothing.
 */
package xyz.be.delivery

internal object ScheduleReceiverNoopIntHandler : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
