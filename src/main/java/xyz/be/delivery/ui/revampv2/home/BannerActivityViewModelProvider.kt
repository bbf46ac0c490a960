/*
 * Resolves a BannerViewModel through Koin on each call, using the ViewModelStore of the owner the
 * supplier returns rather than the fragment's own store.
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
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel

internal class BannerActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<BannerViewModel?> {
    override fun invoke(): BannerViewModel {
        // The owner is looked up only when this runs. A null producer, or a null result from it,
        // falls back to the fragment's default extras. With no explicit key, the same store and
        // qualifier give back the same cached instance.
        return resolveViewModel(
            BannerViewModel::class,
            storeOwner().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
