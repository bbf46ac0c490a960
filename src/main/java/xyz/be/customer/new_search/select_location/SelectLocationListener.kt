/*
 * Adds a selected-search-result callback to the fill-location listener contract.
 */
package xyz.be.customer.new_search.select_location

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.new_search.fill_location.FillLocationV2Listener

interface SelectLocationListener : FillLocationV2Listener {
    fun onSearchResultSelected(searchResult: SearchResult)
}
