/*
 * Callable object that, when invoked, just runs the wrapped onAction lambda.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

class ForwardingAction(private val onAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        onAction()
    }
}
