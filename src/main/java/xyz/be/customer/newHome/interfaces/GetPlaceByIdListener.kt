/*
 * Receives the SearchResult for a place once it has been loaded.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.newHome.base.ApiListener

interface GetPlaceByIdListener : ApiListener {
    fun onPlaceLoaded(searchResult: SearchResult)
}
