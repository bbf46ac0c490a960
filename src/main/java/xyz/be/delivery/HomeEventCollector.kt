/*
 * Turns one-off home selection events into UI actions: an order limit opens a blocking warning
 * dialog, a new search navigates to location search, and a plain search is handed back to the view
 * model for a delayed open. Events are handled one at a time in the order they are collected.
 */
package xyz.be.delivery

import androidx.core.os.bundleOf
import kotlinx.coroutines.delay
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.bottombar.ui.PadNavigationUI
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.revampv2.home.limitHint
import xyz.be.delivery.ui.revampv2.home.limitMessage
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenNewSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimit
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Helper class for complex state collection operations
 */
class HomeEventCollector(
    private val activity: DeliveryActivity
) {

    suspend fun collectHomeEvents() {
        // collect handles events sequentially, so the 100 ms delay before each one also holds back
        // the events queued after it.
        activity.padHomeViewModel.selectionEvents.collect { event->
            delay(100)
            when(event){
                is OrderLimit -> {
                    // The dialog cannot be dismissed by back or outside taps; its only button
                    // closes it, using dismissAllowingStateLoss so closing does not throw if the
                    // activity state was already saved.
                    BeDialog.create().setUiState(
                        DialogUiState(
                            category = DialogCategory.TEXT_ICON,
                            type = DialogType.TITLE_ACTION,
                            title = event.config.limitHint,
                            subtitle = event.config.limitMessage,
                            primaryButtonLabel = activity.getString(R.string.text_cancel_confirm_btn_2),
                            iconRes = R.drawable.be_ics_picon_userinterface_warning24,
                            iconTint = BeColorUsage.warningColor,
                            iconBackground = BeColorUsage.warningIconBackground,
                            isCancelable = false
                        )
                    ).setOnPrimaryButtonClick {
                        it.dismissAllowingStateLoss()
                    }.show(activity.supportFragmentManager, "BeDialog")
                }
                is OpenNewSearch->{
                    try{
                        // sessionId is set to ScreenToken.PICK_DROP; any exception here, including
                        // one from a null navController, is caught and dropped so collection
                        // continues.
                        PadNavigationUI.navigateTo(R.id.locationSearchFragment, activity.navController!!,
                            bundleOf(
                                "sessionId" to ScreenToken.PICK_DROP.value
                            ))
                    }catch (e: Exception){

                    }

                }
                // OpenSearch is matched as a single object, not by type.
                OpenSearch->{
                    activity.padHomeViewModel.openSearchDelayed()
                }
            }
        }
    }

}
