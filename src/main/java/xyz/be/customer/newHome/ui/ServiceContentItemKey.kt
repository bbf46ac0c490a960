/*
 * Function from a list index to null: it reads tabs at that index, throwing if the index is out of
 * range, then returns null.
 */
package xyz.be.customer.newHome.ui

import xyz.be.customer.newHome.uistate.TabServicesInfo

class ServiceContentItemKey(
    private val tabs: List<TabServicesInfo.TabInfo>,
) : ((Int) -> Any?) {

    // Content type of the tab at the given index; all tabs share the null type.
    override fun invoke(index: Int): Any? {
        tabs[index]
        return null
    }
}
