/*
 * Reports an address lookup outcome: a found SearchResult, or a separate not-found callback with
 * no data.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.newHome.base.ApiListener

interface GetAddressListener : ApiListener {
    fun onAddressFound(searchResult: SearchResult)
    fun onAddressNotFound()
}
