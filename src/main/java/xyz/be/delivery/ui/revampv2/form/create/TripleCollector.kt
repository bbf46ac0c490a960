/*
 * Accepts triples of any element types, so any Triple-typed flow can be drained with it.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector

// Collects the values without acting on them.
internal object TripleCollector : FlowCollector<Triple<*, *, *>> {
    override suspend fun emit(value: Triple<*, *, *>) = Unit
}
