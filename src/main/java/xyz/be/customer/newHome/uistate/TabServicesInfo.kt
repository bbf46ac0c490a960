/*
 * Holds services grouped into tabs, plus a mutable originSelectTab index, which toTabServicesInfo
 * sets to 0.
 */
package xyz.be.customer.newHome.uistate

/**
 * Data class representing tab-based services information.
 * Contains categorized services organized by tabs.
 */
data class TabServicesInfo(
    val tabs: List<TabInfo>,
    var originSelectTab: Int
) {
    data class TabInfo(
        val tabId: Int,
        val tabName: String,
        val services: List<ServiceItem>
    )
}
