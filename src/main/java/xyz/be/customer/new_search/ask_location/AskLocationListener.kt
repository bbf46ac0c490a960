/*
 * Extends the shared location-search callbacks with a hook that receives the chosen pick-up
 * result.
 */
package xyz.be.customer.new_search.ask_location

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.new_search.fill_location.FillLocationV2Listener

interface AskLocationListener : FillLocationV2Listener {
    fun onSearchResultSelected(searchResult: SearchResult)
}
