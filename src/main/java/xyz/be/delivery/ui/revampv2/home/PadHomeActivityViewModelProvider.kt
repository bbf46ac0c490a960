/*
 * Resolves a PadHomeViewModel through Koin, using the ViewModelStore of whichever owner the
 * supplier returns and the fragment's Koin scope for dependencies.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PadHomeActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<PadHomeViewModel?> {
    override fun invoke(): PadHomeViewModel {
        // Both suppliers run only when this is invoked, so the owner must exist by then. Missing
        // extras fall back to the fragment defaults, and the null key lets the store hand back an
        // existing instance.
        return resolveViewModel(
            PadHomeViewModel::class,
            storeOwner().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
