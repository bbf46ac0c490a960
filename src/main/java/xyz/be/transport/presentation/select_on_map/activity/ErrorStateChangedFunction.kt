/*
 * A function value that hands each received error to the activity's forwardShowErrorState.
 */
package xyz.be.transport.presentation.select_on_map.activity

internal class ErrorStateChangedFunction(
    private val receiver: SelectOnMapActivity,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        receiver.forwardShowErrorState(p1)
    }
}
