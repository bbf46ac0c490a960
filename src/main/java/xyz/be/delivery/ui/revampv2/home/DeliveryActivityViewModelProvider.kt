/*
 * Resolves DeliveryViewModel through Koin and keeps it in the supplied owner's ViewModelStore, so
 * its lifetime follows that owner.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.DeliveryViewModel

internal class DeliveryActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<DeliveryViewModel?> {
    override fun invoke(): DeliveryViewModel {
        // With a null key, the store keys the instance by class and qualifier, so two providers
        // pointing at the same store get one DeliveryViewModel. Extras default to the fragment's
        // own when none are produced.
        return resolveViewModel(
            DeliveryViewModel::class,
            storeOwner().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
