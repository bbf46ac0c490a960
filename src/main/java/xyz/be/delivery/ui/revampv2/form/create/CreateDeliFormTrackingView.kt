/*
 * Names the tracking screen for the delivery form from the form's recipient submit state, read
 * fresh on every access of name.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

internal class CreateDeliFormTrackingView(
    private val screen: CreateDeliFormScreen
) : TrackingView {

    override val name: String
        get() {
            // Only the None branch uses this flag: a non-empty deliFormAfsk gives
            // recipient_input_delivery_form, an empty one gives create_delivery_form.
            val afsk = screen.args.deliFormAfsk.isNotEmpty()
            // The when has no else, so each new RecipientSubmitState subtype must get a screen
            // name here before the code compiles.
            return when (screen.formViewModel.recipientSubmitState.value) {
                RecipientSubmitState.None -> {
                    if (afsk) IDeliveryTracking.ScreenName.recipient_input_delivery_form.value
                    else IDeliveryTracking.ScreenName.create_delivery_form.value
                }
                is RecipientSubmitState.SubmitRecipientError -> {
                    IDeliveryTracking.ScreenName.recipient_delivery_form_expired.value
                }
                is RecipientSubmitState.SubmitRecipient -> {
                    IDeliveryTracking.ScreenName.recipient_sent_delivery_form.value
                }
            }
        }

}
