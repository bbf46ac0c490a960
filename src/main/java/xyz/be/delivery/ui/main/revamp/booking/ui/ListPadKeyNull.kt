/*
 * Key function that returns null for any item passed in.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

internal object ListPadKeyNull : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
