/*
 * Produces the DeliveryViewModel through Koin when invoked. The store comes from the owner
 * supplier, the extras from the optional producer or the fragment's defaults, and the dependencies
 * from the fragment's Koin scope.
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
import xyz.be.delivery.DeliveryViewModel

class DeliveryViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override operator fun invoke(): ViewModel {
        // The owner is resolved on every call, so whichever owner it returns decides how long the
        // model lives and who shares it.
        val viewModelStore = owner().viewModelStore
        // A null extrasProducer falls back to the fragment's defaultViewModelCreationExtras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // If the store already holds this class under the same qualifier, that instance is reused
        // rather than built again.
        return resolveViewModel(
            vmClass = DeliveryViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
