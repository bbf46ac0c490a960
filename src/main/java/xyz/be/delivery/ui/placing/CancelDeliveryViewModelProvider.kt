/*
 * Resolves a CancelDeliveryViewModel through Koin into the activity's ViewModelStore, so repeated
 * calls with the same qualifier get the retained instance instead of a fresh one.
 */
package xyz.be.delivery.ui.placing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.cancel.CancelDeliveryViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class CancelDeliveryViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CancelDeliveryViewModel> {

    override fun invoke(): CancelDeliveryViewModel {
        val viewModelStore = activity.viewModelStore
        // A missing supplier and a supplier that returns null both fall back to the activity's
        // default creation extras.
        val creationExtra = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // The scope is taken from the activity, so activity-scoped Koin definitions are visible
        // during resolution.
        val scope = activity.getKoinScope()
        return resolveViewModel(
            CancelDeliveryViewModel::class,
            viewModelStore = viewModelStore,
            extras = creationExtra,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
