/*
 * Resolves PadBookingModel via Koin on each call, in the view model store of the owner returned at
 * that moment. Because the owner comes from a function, one provider can place the model in a
 * store shared beyond this fragment. Missing extras fall back to the fragment's defaults.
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
import xyz.be.delivery.ui.main.PadBookingModel

class PadBookingModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parametersProvider: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke() = resolveViewModel(
        PadBookingModel::class,
        storeOwnerProvider.invoke().viewModelStore,
        null,
        extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parametersProvider
    )
}
