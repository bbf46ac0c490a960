/*
 * Callback a row uses to report the tapped address and its index.
 */
package xyz.be.customer.newHome.adapter

import xyz.be.core.data.models.SearchResult

interface SuggestAddressListener {
    fun onAddressSelected(idx: Int, data: SearchResult)
}
