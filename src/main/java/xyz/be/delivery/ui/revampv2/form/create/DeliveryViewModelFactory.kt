/*
 * Resolves a DeliveryViewModel through Koin each time it is invoked, so it can act as a lazy
 * initializer whose inputs are all read at call time.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.form.create

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.DeliveryViewModel

class DeliveryViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: ParametersDefinition?
) : Function0<DeliveryViewModel> {

    override fun invoke(): DeliveryViewModel {
        // The owner is fetched on every call, so the store it returns decides which screens share
        // the view model and how long it lives.
        val viewModelStore = storeOwnerProvider().viewModelStore
        // Fall back to the fragment's own extras when none are supplied
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The Koin scope always comes from the fragment, even when the store belongs to another
        // owner.
        val scope = fragment.getKoinScope()
        // No key is given; the qualifier and parameters go straight to the Koin definition.
        return resolveViewModel(
            DeliveryViewModel::class, viewModelStore, null,
            extras, qualifier, scope, parametersProvider
        )
    }

}
