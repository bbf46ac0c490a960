/*
 * Fetches the DeliveryViewModel from Koin whenever invoked. Whichever ViewModelStoreOwner is
 * passed in holds the instance, so an activity owner yields one model shared across fragments of
 * that activity. Creation extras fall back to the fragment's defaults when no producer is set. The
 * request runs in the fragment's Koin scope with the given qualifier and parameters.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.DeliveryViewModel

class DeliveryViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DeliveryViewModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)

    override fun invoke(): DeliveryViewModel {
        return resolveViewModel(
            DeliveryViewModel::class ,
            viewModelStore = storeOwner().viewModelStore ,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras ,
            qualifier = qualifier ,
            scope = fragment.getKoinScope() ,
            parameters = parameters
        )
    }
}
