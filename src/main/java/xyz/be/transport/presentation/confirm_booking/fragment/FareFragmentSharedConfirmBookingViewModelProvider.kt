/*
 * Resolves a ConfirmBookingViewModel through Koin when invoked, keeping it in the ViewModelStore
 * of whatever owner the supplied function returns. The caller picks that owner, so choosing the
 * activity lets sibling fragments share one instance.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel

class FareFragmentSharedConfirmBookingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ConfirmBookingViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ConfirmBookingViewModel {
        // The owner is computed here, at invoke time, so it can depend on the fragment already
        // being attached.
        val viewModelStore = owner.invoke().viewModelStore

        // Fall back to the fragment's default extras only when none are supplied
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras

        // The definition is found in the fragment's Koin scope, but the instance is cached in the
        // owner's store. That store decides whether a later call reuses it.
        return resolveViewModel(
            ConfirmBookingViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
