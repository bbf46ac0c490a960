/*
 * Bound callback that passes each Throwable to the receiver activity's onErrorStateChanged, so
 * errors reach the screen through an ordinary one-argument function.
 */
package xyz.be.delivery.ui.selectonmap.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SelectOnMapErrorStateFunction(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        SelectOnMapActivity::class.java,
        "onErrorStateChanged",
        "onErrorStateChanged(Ljava/lang/Throwable;)V",
        0
    ),
    Function1<Throwable, Unit> {
    /**
     * A receiver of any other type makes this cast throw.
     */
    override fun invoke(p1: Throwable) {
        (receiver as SelectOnMapActivity).onErrorStateChanged(p1)
    }
}
