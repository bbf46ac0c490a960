/*
 * Zero-argument function object whose invoke body is empty and returns Unit.
 */
package xyz.be.delivery.ui.main

val MainFragmentCheckPaymentCotion: Function0<Unit> = object : Function0<Unit> {
    override fun invoke() {
    }
}
