/*
 * Maps a tab index to a LazyRow content type, though tabs[index] still throws for an out-of-range
 * index.
 */
package xyz.be.customer.newHome.ui

import xyz.be.customer.newHome.uistate.TabServicesInfo

// Content type for LazyRow items; always null
internal class TabTitleInfoItemKey(private val tabs: List<TabServicesInfo.TabInfo>): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return tabs[index].takeIf { false }
    }
}
