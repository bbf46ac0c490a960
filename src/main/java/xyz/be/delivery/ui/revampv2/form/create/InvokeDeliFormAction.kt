/*
 * Wraps a no-argument lambda in a class; invoke just runs it.
 */
package xyz.be.delivery.ui.revampv2.form.create

class InvokeDeliFormAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
