/*
 * Resolves the BookingSharing view model via Koin on each invocation. The owner function picks the
 * ViewModelStore, so the owner's lifetime bounds the model and any sharing between fragments. The
 * extras producer, when present, replaces the fragment's default creation extras. The fragment's
 * Koin scope is used, together with the optional qualifier and the deferred parameters.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing

class BookingSharingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BookingSharing {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke() : BookingSharing {
        return resolveViewModel(
            BookingSharing::class ,
            viewModelStore = storeOwner().viewModelStore ,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras ,
            qualifier = qualifier ,
            scope = fragment.getKoinScope() ,
            parameters = parameters
        )
    }
}
