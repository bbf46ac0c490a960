/*
 * Supplies creation extras in a fixed order of preference. First comes the producer's result, then
 * the owner's default extras when the owner implements HasDefaultViewModelProviderFactory, and
 * otherwise CreationExtras.Empty. For example, with no producer and a Fragment as owner, the
 * fragment's defaultViewModelCreationExtras are returned.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val extrasProducer: Function0<CreationExtras>?, private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        // The owner's Lazy is forced here only when no producer was supplied.
        return if (ownerLazy.value as? HasDefaultViewModelProviderFactory != null) {
            (ownerLazy.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
