/*
 * Adds to the shared location-search callbacks a hook that receives the chosen drop-off result.
 */
package xyz.be.customer.new_search.change_dropoff

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.new_search.fill_location.FillLocationV2Listener

interface ChangeDestinationListener : FillLocationV2Listener {

    fun onSearchResultSelected(searchResult: SearchResult)
}
