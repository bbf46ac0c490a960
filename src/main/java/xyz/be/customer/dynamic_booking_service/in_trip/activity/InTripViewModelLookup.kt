/*
 * Builds the activity's DynamicBookingInTripViewModel through Koin when invoked, using the
 * activity's ViewModelStore and Koin scope. Creation extras come from the optional supplier. The
 * optional qualifier and parameter supplier are passed through unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.dynamic_booking_service.in_trip.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.dynamic_booking_service.in_trip.viewmodel.DynamicBookingInTripViewModel

/* Inlined function `viewModel` */
class InTripViewModelLookup(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val function: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DynamicBookingInTripViewModel {

    override fun invoke(): DynamicBookingInTripViewModel {
        return resolveViewModel(
            DynamicBookingInTripViewModel::class,
            activity.viewModelStore,
            null,
            function?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
