/*
 * Supplies the bottom bar's tab list and a tab configuration stream, with updateClubTab to set the
 * hash tags it carries.
 */
package xyz.be.delivery.ui.main.revamp.bottombar

import kotlinx.coroutines.flow.Flow
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarModel
import xyz.be.delivery.ui.main.revamp.bottombar.model.TabConfigState

interface PadTabManager {
    fun getTabs(): List<PadBottomBarModel>
    fun getTabConfigState(): Flow<TabConfigState>
    fun updateClubTab(hashTags: String)
}
