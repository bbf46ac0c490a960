/*
 * Bound callback that hands each Boolean loading flag to the receiver activity's
 * onLoadingStateChanged; the name and JVM signature strings identify that target method.
 */
package xyz.be.delivery.ui.selectonmap.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SelectOnMapLoadingStateFunction(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        SelectOnMapActivity::class.java,
        "onLoadingStateChanged",
        "onLoadingStateChanged(Z)V",
        0
    ),
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        (receiver as SelectOnMapActivity).onLoadingStateChanged(p1)
    }
}
