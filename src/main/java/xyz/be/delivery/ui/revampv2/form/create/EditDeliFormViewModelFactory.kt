/*
 * Resolves EditDeliFormViewModel through Koin whenever invoked, reading the store owner, creation
 * extras and fragment scope only at that moment so it suits lazy initialization.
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

class EditDeliFormViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: ParametersDefinition?
) : Function0<EditDeliFormViewModel> {

    override fun invoke(): EditDeliFormViewModel {
        // Asking the owner on each call lets the returned store govern sharing and lifetime of the
        // view model.
        val viewModelStore = storeOwnerProvider().viewModelStore
        // Fall back to the fragment's own extras when none are supplied
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The Koin scope is always the fragment's, whichever owner supplied the store.
        val scope = fragment.getKoinScope()
        // A null key is passed; the qualifier and parameters reach the Koin definition as given.
        return resolveViewModel(
            EditDeliFormViewModel::class, viewModelStore, null,
            extras, qualifier, scope, parametersProvider
        )
    }

}
