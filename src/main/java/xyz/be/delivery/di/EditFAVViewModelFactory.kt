/*
 * Gives Koin a factory for EditFAVViewModel. It fills the five constructor parameters with
 * scope.get(), and Kotlin infers each requested type from the matching parameter.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.location.search.fav.create.EditFAVViewModel

internal object EditFAVViewModelFactory : Function2<Scope, ParametersHolder, EditFAVViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditFAVViewModel {
        return EditFAVViewModel(scope.get(),scope.get(),scope.get(),scope.get(),scope.get())
    }

}
