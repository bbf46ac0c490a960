/*
 * Resolves a HomeFlashSaleViewModel through Koin against the view-model store of a supplied owner,
 * so repeated calls reuse the instance held there for as long as that store lives.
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
import xyz.be.customer.newHome.viewmodel.HomeFlashSaleViewModel

@OptIn(KoinInternalApi::class)
internal class HomeFlashSaleViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> HomeFlashSaleViewModel {
    override fun invoke(): HomeFlashSaleViewModel {
        // A fresh owner is produced on every call.
        val owner = storeOwner()
        val modelStore = owner.viewModelStore
        // Falls back to the fragment's own extras when no producer is set or it yields null.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            HomeFlashSaleViewModel::class,
            modelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
