/*
 * Resolves PadHomeViewModel through Koin on each invocation, in the view model store of whatever
 * owner storeOwnerProvider returns at that moment, and uses the fragment's Koin scope. Creation
 * extras come from extrasProvider when it is present and returns non-null, otherwise from the
 * fragment's defaults. Qualifier and parameters pass through unchanged.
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
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel

class PadHomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parametersProvider: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke() = resolveViewModel(
        PadHomeViewModel::class,
        storeOwnerProvider.invoke().viewModelStore,
        null,
        extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parametersProvider
    )
}
