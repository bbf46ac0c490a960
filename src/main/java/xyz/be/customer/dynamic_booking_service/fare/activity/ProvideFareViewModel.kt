/*
 * Resolves DynamicBookingFareViewModel through Koin against the activity's own ViewModelStore and
 * Koin scope. An instance already held in that store is returned instead of a new one.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel

private class ProvideFareViewModel(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val function: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> DynamicBookingFareViewModel {
    /**
     * The opt-in is needed because resolveViewModel is marked as internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DynamicBookingFareViewModel {
        val owner = activity
        return resolveViewModel(
            DynamicBookingFareViewModel::class,
            owner.viewModelStore,
            extras = function?.invoke() ?: owner.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = owner.getKoinScope(),
            parameters = parameters
        )
    }
}
