/*
 * Resolves a BookingSharing view model through Koin into the ViewModelStore of whichever owner
 * the owner function returns, so every caller passing the same owner gets the same instance.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class ActivityBookingSharingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: ParametersDefinition?
) : Function0<BookingSharing> {
    override fun invoke(): BookingSharing {
        // The owner function is called on each invoke, so it must be usable at that moment.
        val viewModelStore = this.owner.invoke().viewModelStore
        // A null producer falls back to the fragment's own default creation extras, not the
        // owner's.
        val extras = this.extrasProducer?.invoke()
            ?: this.fragment.defaultViewModelCreationExtras
        // Definitions are looked up in the fragment's Koin scope, with qualifier and parameters
        // passed through unchanged.
        val scope = this.fragment.getKoinScope()
        return resolveViewModel(
            BookingSharing::class,
            viewModelStore,
            extras = extras,
            qualifier = this.qualifier,
            scope = scope,
            parameters = this.parameters
        )
    }
}
