/*
 * A stateless singleton that every caller shares, and it accepts lists of any element type.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.FlowCollector

// Only keeps the suggestions flow subscribed; the values are ignored.
internal object LocationSuggestionsCollector : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) = Unit
}
