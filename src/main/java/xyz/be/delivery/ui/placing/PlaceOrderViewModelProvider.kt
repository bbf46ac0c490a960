/*
 * Supplies a PlaceOrderViewModel through Koin, keyed into the activity's ViewModelStore, so later
 * calls on the same store return the retained instance instead of building a new one.
 */
package xyz.be.delivery.ui.placing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class PlaceOrderViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<PlaceOrderViewModel> {


    override fun invoke(): PlaceOrderViewModel {
        val viewModelStore = activity.viewModelStore
        // Caller extras are used only when the supplier exists and returns non-null; a null
        // supplier or a null result both fall back to the activity's default creation extras.
        val creationExtra = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            PlaceOrderViewModel::class,
            viewModelStore = viewModelStore,
            extras = creationExtra,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
