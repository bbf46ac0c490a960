/*
 * Bound callback that passes each Throwable to the receiver activity's handleError, so
 * errors reach the screen through an ordinary one-argument function.
 */
package xyz.be.delivery.ui.selectonmap.activity


internal class SelectOnMapErrorStateFunction(private val receiver: Any?) :
    Function1<Throwable, Unit> {
    /**
     * A receiver of any other type makes this cast throw.
     */
    override fun invoke(p1: Throwable) {
        (receiver as SelectOnMapActivity).handleError(p1)
    }
}
