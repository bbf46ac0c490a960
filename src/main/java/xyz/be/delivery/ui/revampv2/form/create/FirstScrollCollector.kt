/*
 * Forwards only Execute first-scroll states back to the screen's form view model, which performs
 * the scroll. All other states are dropped.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.FirstScrollState

internal class FirstScrollCollector(private val screen: CreateDeliFormScreen) :
    FlowCollector<FirstScrollState> {

    override suspend fun emit(state: FirstScrollState) {
        if (state is FirstScrollState.Execute) {
            screen.formViewModel.makeFirstScroll(state)
        }
    }
}
