/*
 * Creates or retrieves the FareViewModel on demand via Koin, caching it in the store of the owner
 * the supplied function yields. The fragment supplies the Koin scope and, when the caller gives
 * none, the creation extras.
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
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel

class FareFragmentFareViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<FareViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): FareViewModel {
        // The owner function is evaluated on every invoke, not captured when this provider is
        // built.
        val viewModelStore = owner.invoke().viewModelStore

        // Fall back to the fragment's default extras only when none are supplied
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras

        // A repeat call on the same store returns the cached FareViewModel. The parameters are
        // used only when the instance is first created.
        return resolveViewModel(
            FareViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
