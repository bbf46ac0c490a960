/*
 * Looks up the PadHomeViewModel through Koin on every invocation. The ViewModelStore comes from
 * the store owner supplied at construction, so the owner chosen fixes how long the model lives and
 * who shares it. Extras from the optional producer win over the fragment's default creation
 * extras. The fragment's Koin scope, the qualifier and the lazy parameter factory are forwarded
 * unchanged.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel

class PadHomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PadHomeViewModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)

    override fun invoke(): PadHomeViewModel {
        return resolveViewModel(
            PadHomeViewModel::class ,
            viewModelStore = storeOwner().viewModelStore ,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras ,
            qualifier = qualifier ,
            scope = fragment.getKoinScope() ,
            parameters = parameters
        )
    }
}
