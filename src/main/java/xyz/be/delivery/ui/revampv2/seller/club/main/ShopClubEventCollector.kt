/*
 * Turns home-screen events from the seller club booking view model into UI actions on the owning
 * ShopClubFragment. Because the class is a FlowCollector, each emitted event goes through emit
 * into handleEvent, which branches on the event type. An order-limit event shows a blocking
 * dialog, a new-search event navigates to the location search screen, and every other event
 * produces no action. All UI work goes through the held fragment, so collection must run only
 * while that fragment is attached and has a child fragment manager.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import kotlinx.coroutines.flow.FlowCollector
import unnamed.navigateSafelyWithDirections
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.revampv2.home.getLimitHint
import xyz.be.delivery.ui.revampv2.home.getLimitMessage
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenNewSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimit
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

internal class ShopClubEventCollector(
    private val fragment: ShopClubFragment
) : FlowCollector<PadHomeEvent> {

    override suspend fun emit(value: PadHomeEvent) = handleEvent(event = value)

    suspend fun handleEvent(event: PadHomeEvent) = when (event) {
        is OrderLimit -> {
            // The dialog is built with isCancelable set to false, so a back press or an outside
            // touch cannot close it, and the primary button's dismiss call is the only way out.
            BeDialog
                .create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT_ICON,
                        type = DialogType.TITLE_ACTION,
                        title = event.config.getLimitHint(),
                        subtitle = event.config.getLimitMessage(),
                        primaryButtonLabel = fragment.getString(R.string.text_cancel_confirm_btn_2),
                        iconRes = R.drawable.be_ics_picon_userinterface_warning24,
                        iconTint = BeColorUsage.iconTint,
                        iconBackground = BeColorScheme.iconBackground,
                        isCancelable = false
                    )
                )
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismiss()
                }.show(
                    fragment.childFragmentManager,
                    "BeDialog"
                )
        }
        is OpenNewSearch -> {
            // The search screen receives the SHOP_CLUB_RESULT token's value as its session id.
            val action = ShopClubFragmentDirections.actionShopClubFragmentToLocationSearchFragment()
                .setSessionId(ScreenToken.SHOP_CLUB_RESULT.value)
            fragment.navigateSafelyWithDirections(action)
        }
        else -> {

        }
    }

}
