/*
 * Zero-argument callback that passes the plan's id and its status, converted with
 * PlanStatus.fromValue, to onOpen.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanStatus

class OpenPlanDetailAction(
    private val onOpen: (Int, PlanStatus) -> Unit,
    private val info: PlanInfo,
) : () -> Unit {
    override fun invoke() {
        onOpen.invoke(info.id, PlanStatus.fromValue(info.planStatus))
    }
}
