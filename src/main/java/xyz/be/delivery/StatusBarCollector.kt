/*
 * Applies status bar side effects for each state from the delivery view model; only
 * StatusBarState.Other changes anything, and its screen name picks the action.
 */
package xyz.be.delivery

import android.graphics.Color
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarScreenState
import xyz.be.delivery.ui.revampv2.home.ui.model.StatusBarState

/**
 * Helper class for status bar operations
 */
class StatusBarCollector(
    private val activity: DeliveryActivity
) {

    suspend fun collectStatusBarStates() {
        activity.deliveryViewModel.statusBarStateFlow.collect { state ->
            when(state) {
                is StatusBarState.Other ->
                    when (state.screenName) {
                        // The new home screen only increments pending requests; the status bar is
                        // left as is.
                        PadAppBarScreenState.PAD_NEW_HOME -> {
                            activity.padHomeViewModel.incrementPendingRequests()
                        }

                        PadAppBarScreenState.SHOP_CLUB_MAIN_BOARD -> {}

                        else -> {
                            // Every other screen, except the shop club main board, gets a white
                            // light status bar and a white background.
                            activity.applyLightStatusBar(Color.WHITE)
                            activity.deliveryViewModel.setBackgroundColor(Color.WHITE)
                        }
                    }
                else -> {}
            }

        }
    }
}
