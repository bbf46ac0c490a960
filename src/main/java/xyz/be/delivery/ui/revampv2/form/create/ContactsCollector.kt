/*
 * For each true value, collects contacts page by page using an empty query and emits them as one
 * combined list. A false value emits an empty list.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector

internal class ContactsCollector(private val collector: FlowCollector<List<Pair<String, String>>>, private val model: EditDeliFormViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val result = mutableListOf<Pair<String, String>>()
        if (value) {
            // Load pages until one comes back empty, at most 10 pages.
            var page = 1
            // Page starts at 1 and is incremented after each query, so at most pages 1 to 10 are
            // queried. If page 3 comes back empty, the loop stops after three queries.
            do {
                val subResult = model.getContactProviderOf().query("", page = page++)
                if (subResult.isNotEmpty()) {
                    result += subResult
                }
            } while (subResult.isNotEmpty() && page <= 10)
        }
        collector.emit(result)
    }
}
