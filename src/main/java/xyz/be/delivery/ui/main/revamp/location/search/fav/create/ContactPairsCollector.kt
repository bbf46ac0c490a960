package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector

internal class ContactPairsCollector(
    private val collector: FlowCollector<List<Pair<String, String>>>,
    private val model: EditFAVViewModel,
) : FlowCollector<Boolean> {

    /**
     * Emits one list per incoming Boolean. A false value emits an empty list without querying, and
     * all paging finishes before the single emit.
     */
    override suspend fun emit(value: Boolean) {
        val buffer = mutableListOf<Pair<String, String>>()
        if (value) {
            // Load contacts page by page until an empty page or the 10th page.
            var page = 1
            var next: List<Pair<String, String>>
            do {
                next = model.contactProvider.query("", page = page)
                if (next.isNotEmpty()) {
                    buffer.addAll(next)
                }
                // The page counter rises even after an empty page. If pages 1 and 2 have results
                // and page 3 is empty, there are three queries and the buffer holds pages 1 and 2.
                // At most ten queries run, because page becomes 11 after page 10.
                page++
            } while (next.isNotEmpty() && page <= 10)
        }
        collector.emit(buffer)
    }
}
