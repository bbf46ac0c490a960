/*
 * Lazily resolves PadHomeViewModel through Koin using the fragment's Koin scope. The owner, extras
 * and parameters are all read only when invoke runs, so the owner lambda decides which
 * ViewModelStore holds the instance. A store that already holds a PadHomeViewModel hands back that
 * same instance instead of creating another, so its lifetime follows the chosen owner.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel

class PadHomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PadHomeViewModel {
    /**
     * Resolves [PadHomeViewModel] through Koin from the owner's ViewModelStore,
     * falling back to the fragment's default creation extras.
     */
    override fun invoke(): PadHomeViewModel {
        // The owner is evaluated on each call, so the lambda is consulted only when the model is
        // actually requested.
        val viewModelStore = owner().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            PadHomeViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
