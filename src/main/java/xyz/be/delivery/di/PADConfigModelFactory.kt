/*
 * Builds a PADConfigModel for Koin. It resolves DeliverySharedPref, UserRepository and
 * BeGeneralRepository from the calling scope by type only, with no qualifier and no parameters.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.padconfig.PADConfigModel
import xyz.be.repository.BeGeneralRepository

internal object PADConfigModelFactory: Function2<Scope, ParametersHolder, PADConfigModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PADConfigModel {
        // Arguments are positional, so this order must match the PADConfigModel constructor. Koin
        // throws if any of the three types has no definition.
        return PADConfigModel(
            scope.get(DeliverySharedPref::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(BeGeneralRepository::class, null, null),
        )
    }
}
