/*
 * Builds a TNCModel around the ApiServiceRepository resolved from the scope by type with no
 * qualifier.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.revampv2.tnc.TNCModel

internal object TNCModelFactory: Function2<Scope, ParametersHolder, TNCModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): TNCModel {
        return TNCModel(
            scope.get(ApiServiceRepository::class, null, null),
        )
    }
}
