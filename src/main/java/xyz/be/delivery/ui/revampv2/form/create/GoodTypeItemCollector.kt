/*
 * Used to drain the model's navigation events, so each event is consumed but causes no effect
 * on screen.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodTypeItemSelected

// Collects the values without acting on them.
internal object GoodTypeItemCollector : FlowCollector<Any> {
    override suspend fun emit(value: Any) = Unit
}
