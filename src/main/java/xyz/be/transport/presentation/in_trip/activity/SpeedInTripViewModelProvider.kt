/*
 * Acts as a function that returns the SpeedInTripViewModel from the activity's ViewModelStore and
 * creates it through Koin when absent. Repeated calls with the same qualifier reuse that instance,
 * so the parameters apply only the first time.
 */
package xyz.be.transport.presentation.in_trip.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.transport.presentation.in_trip.viewmodel.SpeedInTripViewModel

/** Same scoping contract as [InTripViewModelProvider] but for [SpeedInTripViewModel]. */
internal class SpeedInTripViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SpeedInTripViewModel {
    /**
     * resolveViewModel is Koin internal API, so using it needs this opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SpeedInTripViewModel {
        val store = activity.viewModelStore
        // Extras come from the producer when it exists and yields non-null, otherwise from the
        // activity defaults.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val owner = activity.getKoinScope()
        return resolveViewModel(
            vmClass = SpeedInTripViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = owner,
            parameters = parameters,
        )
    }
}
