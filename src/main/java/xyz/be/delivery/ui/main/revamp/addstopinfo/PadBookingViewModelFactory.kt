/*
 * Produces the PadBookingModel view model through Koin on each invocation. The store is taken from
 * the owner supplier, the extras from the optional producer or the fragment's defaults, and the
 * injected dependencies from the fragment's Koin scope.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.main.PadBookingModel

class PadBookingViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override operator fun invoke(): ViewModel {
        // Calling owner here, not at construction, binds the model to the store that owner
        // supplies at the time of the request.
        val viewModelStore = owner().viewModelStore
        // Without a producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // An instance already kept in the store under this class and qualifier is returned, and a
        // new one is created only when none exists.
        return resolveViewModel(
            vmClass = PadBookingModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
