/*
 * Picks the factory for creating view models. The owner's default factory is used when the lazily
 * resolved owner implements HasDefaultViewModelProviderFactory.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(private val fragment: Fragment, private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        var viewModelProviderFactory: ViewModelProvider.Factory? = null
        val product = ownerLazy.value as? HasDefaultViewModelProviderFactory
        if (product != null) {
            viewModelProviderFactory = product.defaultViewModelProviderFactory
        }
        // An owner without a default factory falls back to the fragment's own default factory, so
        // a factory is always returned.
        return viewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
