/*
 * Creates an InTripInvoiceViewModel with a matching pair of use cases that read and write the
 * save-invoice-for-next-trip config, both resolved from the Koin scope. The view model receives
 * whatever instances the scope's definitions hand out, fetched again on every call.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.GetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.domain.usecase.SetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.presentation.in_trip_invoice.viewmodel.InTripInvoiceViewModel

internal val InTripInvoiceViewModelFactory: Scope.(ParametersHolder) -> InTripInvoiceViewModel = { parametersHolder ->
    InTripInvoiceViewModel(
        getConfigUseCase = get<GetConfigSaveInvoiceNextTripUseCase>(),
        setConfigUseCase = get<SetConfigSaveInvoiceNextTripUseCase>(),
    )
}
