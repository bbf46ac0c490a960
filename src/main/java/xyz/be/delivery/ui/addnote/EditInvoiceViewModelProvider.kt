/*
 * Resolves EditInvoiceInTripModel through Koin on demand, storing it in the store of whatever
 * owner the supplier returns, so the model lives as long as that owner. It is built with the
 * fragment's Koin scope, qualifier and parameters, and repeated calls against the same store
 * return the stored instance.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.addnote.invoice.EditInvoiceInTripModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
public class EditInvoiceViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras?>?,
    private val parameters: ParametersDefinition?
) : Function0<EditInvoiceInTripModel> {
    override fun invoke(): EditInvoiceInTripModel {
        val viewModelStore = owner().viewModelStore
        val extras =
            extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            vmClass = EditInvoiceInTripModel::class,
            viewModelStore = viewModelStore,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
