/*
 * Invokes the wrapped producer and casts the result to ViewModelStoreOwner. A result of any other
 * type throws ClassCastException.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val producer: Function0<Any>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return producer.invoke() as ViewModelStoreOwner
    }
}
