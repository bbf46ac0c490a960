/*
 * Builds the change-destination implementation of PadBookingRepository from the Koin scope, using
 * the user repository and the saved address label.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.placing.data.ChangeDestRepositoryImpl

internal object ChangeDestRepositoryFactory :
    Function2<Scope, ParametersHolder, PadBookingRepository> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): PadBookingRepository = ChangeDestRepositoryImpl(
        userRepository = scope.get(),
        savedAddressLabel = scope.get(),
    )
}
