/*
 * Builds InvoiceInformationViewModel from three scope lookups: JSON converter, general repository
 * and user repository, each typed by its named constructor parameter; the parameters holder goes
 * unused.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.invoiceinformation.viewmodel.InvoiceInformationViewModel

internal object InvoiceInformationViewModelDefinition : Function2<Scope, ParametersHolder, InvoiceInformationViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        InvoiceInformationViewModel(
            jsonConverter = scope.get(),
            generalRepository = scope.get(),
            userRepository = scope.get()
        )
}
