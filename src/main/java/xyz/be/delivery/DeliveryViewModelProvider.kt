/*
 * Resolves DeliveryViewModel through Koin against the activity's ViewModelStore and its Koin
 * scope. Because the store keeps the created instance, later calls during the store's lifetime get
 * the same view model back.
 */
package xyz.be.delivery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class DeliveryViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Extras come from extrasProducer only when it is set and returns non-null. For example, with
        // extrasProducer null the activity's default creation extras are used. The Koin
        // parameters are passed through unchanged.
        return resolveViewModel(
            DeliveryViewModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
