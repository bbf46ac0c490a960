/*
 * Returns the store of the owner held by the Lazy. The first call forces the Lazy, and later calls
 * reuse that same owner.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
