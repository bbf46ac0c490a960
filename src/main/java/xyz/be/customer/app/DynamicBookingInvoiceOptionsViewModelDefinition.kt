/*
 * Constructs DynamicBookingInvoiceOptionsViewModel by pulling the general repository from the
 * given Koin scope; the parameters argument exists for the Function2 signature but is never read.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.dynamic_booking_service.invoice_options.viewmodel.DynamicBookingInvoiceOptionsViewModel

internal object DynamicBookingInvoiceOptionsViewModelDefinition : Function2<Scope, ParametersHolder, DynamicBookingInvoiceOptionsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DynamicBookingInvoiceOptionsViewModel(
            generalRepository = scope.get(),
        )
}
