/*
 * A function value that hands each loading flag to the activity's forwardSetLoadingState.
 */
package xyz.be.transport.presentation.select_on_map.activity

internal class LoadingStateChangedFunction(
    private val receiver: SelectOnMapActivity,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        receiver.forwardSetLoadingState(p1)
    }
}
