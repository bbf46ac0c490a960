/*
 * Bound callback that hands each Boolean loading flag to the receiver activity's
 * setLoadingState.
 */
package xyz.be.delivery.ui.selectonmap.activity


internal class SelectOnMapLoadingStateFunction(private val receiver: Any?) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        (receiver as SelectOnMapActivity).setLoadingState(p1)
    }
}
