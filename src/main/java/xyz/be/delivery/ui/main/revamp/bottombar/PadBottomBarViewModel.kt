/*
 * Drives the bottom tab bar by tracking which tab is selected and decorating the tab list from
 * PadTabManager with that selection and the shop club hash tags. It also emits navigation
 * requests. selectTab sets the selection and posts a TabNavigation to navigationState, which stays
 * set until clearNavigation replaces it with None. syncTabWithScreen only moves the highlight to
 * match a screen and never posts navigation.
 */
package xyz.be.delivery.ui.main.revamp.bottombar

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarActionName
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomState
import xyz.be.delivery.ui.main.revamp.bottombar.model.TabConfigState
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarScreenState

class PadBottomBarViewModel(
    private val repository: PadTabManager,
    private val deliverySharedPref: DeliverySharedPref
): ViewModel() {
    private val selectedTab = MutableStateFlow(PadBottomBarActionName.HOME)

    val navigationState = MutableStateFlow<PadBottomState>(PadBottomState.None)

    /**
     * getTabs is read once, when the view model is built, so the base tab list never changes
     * afterwards.
     */
    private val tabs = flowOf(repository.getTabs())
    /**
     * Stays shared for five seconds after the last collector leaves and starts from None until the
     * manager emits.
     */
    private val tabConfigState  = repository.getTabConfigState().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = TabConfigState.None
    )

    val tabItems = combine(tabs, selectedTab, tabConfigState) { tabs, selectedTab, tabConfigState ->
        tabs.map {
            // Only the SHOP_CLUB tab carries hash tags, and only once the config holds Data; every
            // other tab and state gets an empty string.
            val hashTags = if (it.type == PadBottomBarActionName.SHOP_CLUB) {
                when (tabConfigState) {
                    is TabConfigState.Data -> tabConfigState.config.hashTags
                    else -> ""
                }

            } else ""

            it.copy(selected = it.type == selectedTab, hashTags = hashTags)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = emptyList()
    )

    fun syncTabWithScreen(type: PadAppBarScreenState, fromTab: Boolean) {
        selectedTab.value = when (type) {
            PadAppBarScreenState.SHOP_CLUB_INTRO,
            PadAppBarScreenState.SHOP_CLUB_REGISTER,
            PadAppBarScreenState.SHOP_CLUB_REGISTER_RESULT,
            PadAppBarScreenState.SHOP_CLUB_MAIN_BOARD,
            PadAppBarScreenState.LOCATION_SEARCH_MAIN_BOARD -> {
                // Shop club and location search screens highlight SHOP_CLUB only when they were
                // reached from the tab; otherwise they count as HOME.
                if (fromTab) PadBottomBarActionName.SHOP_CLUB else PadBottomBarActionName.HOME
            }
            PadAppBarScreenState.TAB_HISTORY -> PadBottomBarActionName.ACTIVITY
            PadAppBarScreenState.TAB_PROMO -> PadBottomBarActionName.PROMOTION
            else -> PadBottomBarActionName.HOME
        }
    }

    fun selectTab(type: PadBottomBarActionName) {
        selectedTab.value = type
        val bundle = bundleOf("fromTab" to true)
        // Any other action name falls back to the shop club destination.
        val actionId = when (type) {
            PadBottomBarActionName.SHOP_CLUB -> R.id.shopClubFragment
            PadBottomBarActionName.HOME -> R.id.padHomeV2Fragment
            PadBottomBarActionName.ACTIVITY -> R.id.flutterHistory
            PadBottomBarActionName.PROMOTION -> R.id.flutterPromo
            else -> R.id.shopClubFragment
        }
        navigationState.value = PadBottomState.TabNavigation(type, bundle, actionId)
    }

    fun clearNavigation() {
        navigationState.value = PadBottomState.None
    }
}
