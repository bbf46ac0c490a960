/*
 * Koin definition that always builds a ResultResolver with the fixed arguments false and null,
 * whatever the scope or parameters.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.repository.utils.ResultResolver

internal object ResultResolverDefinition : (Scope, ParametersHolder) -> ResultResolver {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ResultResolver = ResultResolver(false, null)
}
