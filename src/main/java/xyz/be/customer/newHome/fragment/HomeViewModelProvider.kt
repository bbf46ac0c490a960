/*
 * Obtains the HomeViewModel through Koin's view-model resolution, keyed to the ViewModelStore of a
 * supplied owner, so the instance lives as long as that store does. The owner, the creation extras
 * and the Koin scope are all read when this is invoked, not when it is built.
 */
package xyz.be.customer.newHome.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.newHome.HomeViewModel

@OptIn(KoinInternalApi::class)
internal class HomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> HomeViewModel {
    override fun invoke(): HomeViewModel {
        // Calling the owner producer here rather than in the constructor puts off touching the
        // store until the instance is actually requested.
        val owner = storeOwner()
        val modelStore = owner.viewModelStore
        // Falls back to the fragment's own extras when no producer is set or it yields null.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            HomeViewModel::class,
            modelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
