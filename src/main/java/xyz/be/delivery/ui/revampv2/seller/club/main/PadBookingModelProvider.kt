/*
 * Works the same way as PadHomeViewModelProvider but for PadBookingModel, using the fragment's
 * Koin scope for the lookup. When no extras producer is given, the fragment's default creation
 * extras are used. The resolved instance lives as long as the store chosen by the owner lambda, so
 * fragments sharing an owner share one model.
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
import xyz.be.delivery.ui.main.PadBookingModel

/**
 * Resolves [PadBookingModel] through Koin from the owner's ViewModelStore.
 */
class PadBookingModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PadBookingModel {
    override fun invoke(): PadBookingModel {
        val viewModelStore = owner().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            PadBookingModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
