/*
 * Supplies a BannerViewModelV3 via Koin, held in the activity's ViewModelStore, so calls sharing
 * that store and qualifier receive the same retained instance.
 */
package xyz.be.delivery.ui.placing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.main.recent.banner.BannerViewModelV3
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class BannerViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<BannerViewModelV3> {
    override fun invoke(): BannerViewModelV3 {
        val viewModelStore = activity.viewModelStore
        // If no extras supplier was given, or it returns null, the activity's default creation
        // extras are passed instead.
        val creationExtra = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // The activity's Koin scope is used, so scoped definitions resolve against this activity.
        val scope = activity.getKoinScope()
        return resolveViewModel(
            BannerViewModelV3::class,
            viewModelStore = viewModelStore,
            extras = creationExtra,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
