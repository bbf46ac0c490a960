/*
 * Resolves PadBookingModel through Koin in the activity's scope and stores it in the activity's
 * ViewModelStore. As a result, every call made while that store lives returns the one stored
 * instance.
 */
package xyz.be.delivery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.main.PadBookingModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class PadBookingModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // If extrasProducer is null, or calling it returns null, the activity's default creation extras
        // are used instead. The qualifier and parameters go to Koin as given.
        return resolveViewModel(
            PadBookingModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
