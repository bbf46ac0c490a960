/*
 * Resolves the BookingSharing view model through Koin on every invocation, so it can back a lazy
 * property whose store, extras and scope are read only when first needed.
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

import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing

class BookingSharingViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: ParametersDefinition?
) : Function0<BookingSharing> {

    override fun invoke(): BookingSharing {
        // The store owner is asked for anew on each call, so the store it returns decides which
        // screens see the same instance and how long it lives.
        val viewModelStore = storeOwnerProvider().viewModelStore
        // Fall back to the fragment's own extras when none are supplied
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The scope is taken from the fragment, not from the store owner.
        val scope = fragment.getKoinScope()
        // The key argument is null; the qualifier and parameters pass through unchanged.
        return resolveViewModel(
            BookingSharing::class, viewModelStore, null,
            extras, qualifier, scope, parametersProvider
        )
    }

}
