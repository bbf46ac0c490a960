/*
 * Index callback that hands the received index, both callbacks and the plan to selectPlan.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.core.data.models.dailycommute.PlanInfo

class PlanSelectionAction(
    private val info: PlanInfo,
    private val onFirst: (Int) -> Unit,
    private val onSecond: (Int) -> Unit,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        selectPlan(onFirst, onSecond, i, info)
    }
}
