/*
 * Supplies Koin with LinkedSocialViewModel instances, each built from the BeUserRepository and
 * JsonConverter found in the requesting scope.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.fragment.LinkedSocialViewModel
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter

object LinkedSocialViewModelDefinition : (Scope, ParametersHolder) -> LinkedSocialViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): LinkedSocialViewModel {

        val beUserRepository: BeUserRepository = scope.get()
        val converter: JsonConverter = scope.get()
        // A fresh view model is built on each invoke, and any reuse comes from how this object is
        // registered.
        return LinkedSocialViewModel(beUserRepository, converter)
    }
}
