/*
 * Builds a DriverInfoModel from the Koin scope. The fourth of its five dependencies comes from the
 * definition registered under the ChangeDestRepositoryImpl qualifier, and the rest resolve by
 * type.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.placing.DriverInfoModel

internal object DriverInfoModelFactory : Function2<Scope, ParametersHolder, DriverInfoModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DriverInfoModel {
        return DriverInfoModel(scope.get(),scope.get(),scope.get(),scope.get(qualifier = qualifier("ChangeDestRepositoryImpl")),scope.get())
    }

}
