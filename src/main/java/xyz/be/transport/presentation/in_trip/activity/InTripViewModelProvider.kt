/*
 * Acts as a function that returns the InTripViewModel kept in the activity's ViewModelStore, and
 * Koin builds it on the first request. Later calls with the same qualifier get the stored instance
 * while the store lives, so the parameters only take effect at creation.
 */
package xyz.be.transport.presentation.in_trip.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.transport.presentation.in_trip.viewmodel.InTripViewModel

/**
 * Lazy provider for [InTripViewModel]. Uses the activity's ViewModelStore,
 * the given creation extras (or the activity's defaults when there are
 * none) and the activity's Koin scope.
 */
internal class InTripViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> InTripViewModel {
    /**
     * Opting in is required because resolveViewModel is marked as Koin internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): InTripViewModel {
        // Reading the store before the activity is attached to its application throws
        // IllegalStateException.
        val store = activity.viewModelStore
        // A null producer and a producer that returns null both fall back to the activity's
        // default extras.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val owner = activity.getKoinScope()
        return resolveViewModel(
            vmClass = InTripViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = owner,
            parameters = parameters,
        )
    }
}
