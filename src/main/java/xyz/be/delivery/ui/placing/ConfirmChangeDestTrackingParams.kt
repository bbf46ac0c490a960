/*
 * Builds a Koin parameter holder holding a new ConfirmChangeDestView, created again on every
 * invocation.
 */
package xyz.be.delivery.ui.placing

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import xyz.be.delivery.ui.placing.component.ConfirmChangeDestView

object ConfirmChangeDestTrackingParams : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(ConfirmChangeDestView())
}
