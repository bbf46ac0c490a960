/*
 * Supplies Koin parameters holding a newly created DeliFormListView each time the lambda is
 * invoked.
 */
package xyz.be.delivery.ui.revampv2.form.list

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import xyz.be.delivery.ui.main.revamp.addstopinfo.DeliFormListView

internal val eventTrackingParams: () -> ParametersHolder = {
    parametersOf(DeliFormListView())
}
