/*
 * Converts each Boolean from upstream into exactly one list of contact pairs for downstream: true
 * loads contacts page by page through the model's contact provider, and false emits an empty list
 * straight away.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class PagedContactsCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<List<Pair<String, String>>>,
    private val model: AddStopInfoModel,
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val accumulated = ArrayList<Pair<String, String>>()
        if (value) {
            // Loads contacts page by page until a page comes back empty, at most 10 pages.
            var page = 1
            do {
                val provider: xyz.be.core.data.contentprovider.ContactProvider = AddStopInfoModel.getContactProvider(model)
                val result = provider.queryContacts("", page = page)
                if (result.isNotEmpty()) {
                    accumulated.addAll(result)
                }
                val pages = result.isNotEmpty()
                // Because page rises after each fetch and the loop stops once it passes 10, pages
                // 1 through 10 are the most ever queried.
                page++
                if (!pages || page > 10) break
            } while (true)
        }
        downstream.emit(accumulated)
    }
}
