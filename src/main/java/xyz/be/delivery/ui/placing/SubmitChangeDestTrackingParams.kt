/*
 * Builds a Koin parameter holder holding a new SubmitChangeDestView, created again on every
 * invocation.
 */
package xyz.be.delivery.ui.placing

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import xyz.be.delivery.ui.placing.component.SubmitChangeDestView

object SubmitChangeDestTrackingParams : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(SubmitChangeDestView())
}
