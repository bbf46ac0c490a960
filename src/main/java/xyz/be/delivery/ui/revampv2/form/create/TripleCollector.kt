/*
 * Accepts values of any type, so any flow, such as the dialog events, can be drained with it.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector

// Collects the values without acting on them.
internal object TripleCollector : FlowCollector<Any> {
    override suspend fun emit(value: Any) = Unit
}
