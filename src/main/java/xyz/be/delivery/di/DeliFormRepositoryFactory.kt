/*
 * Koin definition that returns DeliFormRepositoryImpl as a PadBookingRepository, with the user
 * repository and saved address label resolved from the scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.revampv2.form.create.data.DeliFormRepositoryImpl

internal object DeliFormRepositoryFactory :
    Function2<Scope, ParametersHolder, PadBookingRepository> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): PadBookingRepository = DeliFormRepositoryImpl(
        userRepository = scope.get(),
        savedAddressLabel = scope.get(),
    )
}
