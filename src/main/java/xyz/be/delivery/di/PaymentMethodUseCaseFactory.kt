/*
 * Koin definition that creates PaymentMethodUseCase, which takes no constructor arguments, so
 * nothing is resolved from the scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.PaymentMethodUseCase

internal object PaymentMethodUseCaseFactory :
    Function2<Scope, ParametersHolder, PaymentMethodUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PaymentMethodUseCase()
}
