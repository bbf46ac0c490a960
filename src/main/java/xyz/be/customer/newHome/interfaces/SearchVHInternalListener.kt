/*
 * Lets a search view holder report a parent result's expand toggles and position changes.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.core.data.models.SearchResult

interface SearchVHInternalListener {
    fun onExpandChanged(isExpanded: Boolean, searchResultParent: SearchResult)
    fun onItemPositionChanged(position: Int)
}
