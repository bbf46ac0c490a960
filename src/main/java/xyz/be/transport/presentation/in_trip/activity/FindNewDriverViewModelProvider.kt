/*
 * Acts as a function that returns the FindNewDriverViewModel from the activity's ViewModelStore
 * and creates it through Koin on first use. Calls that follow with the same qualifier receive the
 * stored instance, and their parameters are ignored.
 */
package xyz.be.transport.presentation.in_trip.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.transport.presentation.in_trip.viewmodel.FindNewDriverViewModel

/** Same scoping contract as [InTripViewModelProvider] but for [FindNewDriverViewModel]. */
internal class FindNewDriverViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FindNewDriverViewModel {
    /**
     * This opt-in covers the call to resolveViewModel, which Koin marks as internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): FindNewDriverViewModel {
        val store = activity.viewModelStore
        // The activity's default creation extras are used when no producer is given or it returns
        // null.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val owner = activity.getKoinScope()
        return resolveViewModel(
            vmClass = FindNewDriverViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = owner,
            parameters = parameters,
        )
    }
}
