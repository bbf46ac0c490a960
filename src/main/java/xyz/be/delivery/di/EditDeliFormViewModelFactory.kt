/*
 * Creates an EditDeliFormViewModel for Koin from five lookups in the scope passed to invoke.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.form.create.EditDeliFormViewModel

internal object EditDeliFormViewModelFactory : Function2<Scope, ParametersHolder, EditDeliFormViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditDeliFormViewModel {
        // The last argument must be the definition named DeliFormRepositoryImpl. The first four
        // resolve by their parameter types.
        return EditDeliFormViewModel(scope.get(),scope.get(),scope.get(),scope.get(),scope.get(qualifier = qualifier("DeliFormRepositoryImpl")))
    }

}
