/*
 * Renders one plan row of a lazy list by taking the PlanInfo at the given index and passing it,
 * with the shared PlansViewModel, to planItem. Each callback planItem can fire is wrapped so that
 * the caller's handlers also get this row's PlanInfo. The options and turn-on callbacks are action
 * objects built from the stored Context and FragmentManager.
 */
package xyz.be.customer.dialycommute.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel

/**
 * Creates the content of one item in a list of plans.
 *
 */
class PlanListItemContent(
    private val list: List<PlanInfo>,
    private val model: PlansViewModel,
    private val onRouteSelected: (Route?) -> Unit,
    private val onPlanClick: (PlanInfo?, Route?) -> Unit,
    private val onFirst: (Route?) -> Unit,
    private val onSecond: (PlanInfo?) -> Unit,
    private val context: Context,
    private val manager: FragmentManager
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the list. An index out of range throws from get; the row is
        // not skipped.
        val item = list.get(index)
        with(scope) {
            planItem(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp).testTag(item.id.toString()),
            model = model,
            planStatus= item.planStatus, planInfo= item,
            {
                onPlanClick(item, it)
            },
            {
                // onFirst runs before onSecond, so the route is handled before the plan is passed
                // on.
                onFirst(it)
                onSecond(item)
            },
            {
                onRouteSelected(it)
            },
            RouteOptionsAction(context, manager, model, item),
            TurnOnRouteAction(model, context, item),
        )
        }
    }
}
