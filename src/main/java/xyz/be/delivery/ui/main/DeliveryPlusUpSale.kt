/*
 * A dialog that shows the Compose tutorial content and lets the user either switch the shared
 * booking to the PLUS service type or skip. Either choice logs a "select" event and then closes
 * the dialog. The booking model belongs to the host activity, so a change made here is seen by the
 * booking screens.
 */
package xyz.be.delivery.ui.main

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import kotlin.collections.mapOf
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.booking.ui.DeliveryPluTutorial

class DeliveryPlusUpSale : DialogFragment() {
    /**
     * Resolved from the activity's view model store, not the fragment's, so it outlives this
     * dialog.
     */
    private val bookingModel: PadBookingModel by activityViewModel()

    fun onAccept() {
        bookingModel.setServiceType(PadServiceType.PLUS)
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to "pad_confirm_booking",
                "component_id" to "button_ok_upsale_popup",
                "display_name" to "Đồng ý"
            )
        )

        // State-loss dismissal still closes the dialog if the host has already saved its state.
        dismissAllowingStateLoss()
    }

    fun onTryLater() {
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to "pad_confirm_booking",
                "component_id" to "button_skip_upsale_popup",
                "display_name" to "Thử sau"
            )
        )

        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle instead of window
            // detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                DeliveryPluTutorial(
                    model = bookingModel,
                    onAccept = this@DeliveryPlusUpSale::onAccept,
                    onCancel = this@DeliveryPlusUpSale::onTryLater
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Set in onStart, once the dialog window exists: full width, height following the
            // content, with a transparent background so the content draws its own shape.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
