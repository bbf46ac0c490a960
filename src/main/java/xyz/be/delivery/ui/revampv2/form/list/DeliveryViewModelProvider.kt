/*
 * Fetches DeliveryViewModel from Koin whenever invoked. The store owner is looked up at call time,
 * so the instance lives in that owner's view model store. The fragment's Koin scope supplies
 * dependencies.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.form.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.DeliveryViewModel

class DeliveryViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parametersProvider: ParametersDefinition?
) : () -> ViewModel {
    /**
     * A null extrasProvider, or one that returns null, falls back to the fragment's default
     * creation extras.
     */
    override fun invoke() = resolveViewModel(
        DeliveryViewModel::class,
        storeOwnerProvider.invoke().viewModelStore,
        null,
        extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parametersProvider
    )
}
