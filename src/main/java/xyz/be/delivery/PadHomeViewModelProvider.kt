/*
 * Resolves PadHomeViewModel through Koin, using the activity's ViewModelStore and Koin scope. This
 * is the same home view model instance the schedule receiver handlers reach, as long as they use
 * this store.
 */
package xyz.be.delivery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class PadHomeViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The creation extras prefer the result of extrasProducer, and a null extrasProducer or a null result
        // falls back to the activity defaults. The qualifier and parameters are passed to Koin
        // unchanged.
        return resolveViewModel(
            PadHomeViewModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
