/*
 * Resolves SpeedViewModel against the activity's ViewModelStore, so repeated invokes while that
 * store lives return the same instance rather than a new one.
 */
package xyz.be.customer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.speed.SpeedViewModel

/** Resolves the [SpeedViewModel] for the activity through Koin. */
class SpeedViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?,
) : Function0<SpeedViewModel> {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): SpeedViewModel {
        // The key is null, so the class alone identifies the stored entry; extras come from the
        // producer when it returns non-null, otherwise the activity's defaults.
        return resolveViewModel(
            SpeedViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }

}
