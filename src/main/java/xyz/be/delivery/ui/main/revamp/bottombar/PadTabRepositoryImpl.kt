/*
 * Builds the four bottom tabs with labels resolved through SavedAddressLabel and holds the tab
 * configuration in a MutableStateFlow that starts as None. updateClubTab is the only writer: the
 * first call creates Data, and later calls replace just the hash tags, so the view model's
 * combined tab list reacts to each change. Every getTabs call builds new models with selected set
 * to false and empty hash tags, and the view model fills those in.
 */
package xyz.be.delivery.ui.main.revamp.bottombar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarActionName
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarModel
import xyz.be.delivery.ui.main.revamp.bottombar.model.TabConfig
import xyz.be.delivery.ui.main.revamp.bottombar.model.TabConfigState
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel

class PadTabRepositoryImpl(
    private val savedAddressLabel: SavedAddressLabel
) : PadTabManager {
    private val mutableTabConfigState = MutableStateFlow<TabConfigState>(TabConfigState.None)

    override fun getTabs(): List<PadBottomBarModel> {
        // The view model maps this list in order, so this order is the tab order it publishes;
        // each tab uses one icon for both its selected and unselected states.
        return listOf(
            PadBottomBarModel(
                label = savedAddressLabel.getString(R.string.pad_tab_home),
                type = PadBottomBarActionName.HOME,
                iconId = R.drawable.be_ics_picon_shopping_box_ribbon24,
                selectedIconId = R.drawable.be_ics_picon_shopping_box_ribbon24,
                selected = false,
                hashTags = ""
            ),
            PadBottomBarModel(
                label = savedAddressLabel.getString(R.string.pad_tab_promotion),
                type = PadBottomBarActionName.PROMOTION,
                iconId = R.drawable.be_ics_picon_user_interface_discount24,
                selectedIconId = R.drawable.be_ics_picon_user_interface_discount24,
                selected = false,
                hashTags = ""
            ),
            PadBottomBarModel(
                label = savedAddressLabel.getString(R.string.pad_tab_activities),
                type = PadBottomBarActionName.ACTIVITY,
                iconId = R.drawable.be_ics_picon_user_interface_clock24,
                selectedIconId = R.drawable.be_ics_picon_user_interface_clock24,
                selected = false,
                hashTags = ""
            ),
            PadBottomBarModel(
                label = savedAddressLabel.getString(R.string.pad_tab_shop_club),
                type = PadBottomBarActionName.SHOP_CLUB,
                iconId = R.drawable.be_ics_picon_misc_crown24,
                selectedIconId = R.drawable.be_ics_picon_misc_crown24,
                selected = false,
                hashTags = ""
            )
        )
    }

    override fun getTabConfigState(): Flow<TabConfigState> {
        return mutableTabConfigState
    }

    override fun updateClubTab(hashTags: String) {
        // update retries on concurrent writes, so calls from several threads each land on the
        // latest state.
        mutableTabConfigState.update { currentState ->
            when (currentState) {
                is TabConfigState.Data -> currentState.copy(config = currentState.config.copy(hashTags = hashTags))
                // From None, a Data state is created that holds only these hash tags.
                TabConfigState.None -> TabConfigState.Data(TabConfig(hashTags))
            }
        }
    }
}
