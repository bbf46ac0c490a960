/*
 * Turns a bottom-bar tab selection into tracking and navigation: navigateToTab records the tab,
 * maps it to a destination id and navigates the activity's controller through PadNavigationUI.
 */
package xyz.be.delivery

import xyz.be.delivery.ui.main.revamp.booking.tracking.trackBottomBarTab
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarActionName
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomState
import xyz.be.delivery.ui.main.revamp.bottombar.ui.PadNavigationUI
import xyz.be.customer.R

/**
 * Handler for bottom bar tab navigation (Home, Activity, Promotion, Shop Club)
 */
class TabNavigationHandler(
    private val activity: DeliveryActivity
) : (PadBottomState.TabNavigation) -> Unit {
    override fun invoke(tab: PadBottomState.TabNavigation) {
       navigateToTab(tab)
    }

    fun navigateToTab(tab: PadBottomState.TabNavigation){
        trackBottomBarTab(activity, tab)
        // The when is an expression without else, so every PadBottomBarActionName needs a branch;
        // only SHOP_CLUB takes its id from the tab itself.
        val screen = when(tab.data) {
            PadBottomBarActionName.HOME -> R.id.padHomeV2Fragment
            PadBottomBarActionName.ACTIVITY -> R.id.flutterHistory
            PadBottomBarActionName.PROMOTION -> R.id.flutterPromo
            PadBottomBarActionName.SHOP_CLUB -> tab.screenId
        }
        // A null navController throws here, after tracking has already run.
        PadNavigationUI.tryNavigate(screen, activity.navController, tab.bundle)
    }

}
