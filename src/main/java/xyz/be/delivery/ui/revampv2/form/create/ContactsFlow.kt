/*
 * Wraps a Boolean flow so that every collection passes its values through a ContactsCollector,
 * yielding one contact list per value.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ContactsFlow(private val flow: Flow<Boolean>, private val model: EditDeliFormViewModel) : Flow<List<Pair<String, String>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<String, String>>>) {
        flow.collect(ContactsCollector(collector, model))
    }
}
