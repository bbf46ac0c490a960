/*
 * Shows a confirmation dialog after a booking is scheduled, with the schedule time put into a
 * localized message. The message text is built first, then a dialog is set up with its state, two
 * button handlers and a composable body, and finally shown through the activity's fragment
 * manager. The primary button dismisses the dialog and logs a selection event. The secondary
 * button dismisses it, opens the booking's history details route in a Flutter container and logs a
 * second event; both events carry the same screen name and fixed "N/A" fields.
 */
package xyz.be.delivery.ui.revampv2.home.ui.popup

import android.text.SpannableStringBuilder
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.core.ui.core.ui.input.BeRichTextUtilV2
import xyz.be.core.ui.widget.bespannable.TextContentStyle
import xyz.be.core.ui.widget.bespannable.TextStyleModel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Call this on the main thread while the activity can still host fragments, because it ends by
 * showing a dialog through the activity's supportFragmentManager.
 */
fun showBookingScheduleSuccessPopup(
    activity: FragmentActivity,
    bookingId: Int,
    scheduleTime: String,
    screenName: String,
    eventTracking: IDeliveryTracking
) {

    val message = activity.getString(R.string.text_booking_schedule_success)

    // Tìm vị trí placeholder %s
    val placeholder = "%s"
    // The resource string must contain "%s", and only its first occurrence is replaced. Example:
    // "Scheduled at %s." gives startIndex 13 and endIndex 15, and with "10:00" the result is
    // "Scheduled at 10:00.".
    val startIndex = message.indexOf(placeholder)
    val endIndex = startIndex + placeholder.length

    // No spans are added here; the builder only does the in-place replace, and its plain string is
    // read later in the dialog body.
    val messageBuilder = SpannableStringBuilder()
        .append(message)
        .replace(startIndex, endIndex, scheduleTime)


    // Hiển thị dialog
    BeDialog.create()
        .setUiState(
            DialogUiState(
                category = DialogCategory.TEXT_IMAGE,
                type = DialogType.SUBTITLE_2_ACTION,
                contentType = DialogContentType.CUSTOM,
                primaryButtonLabel = activity.getString(R.string.txt_ok),
                secondaryButtonLabel = activity.getString(R.string.txt_pad_view_order),
                imageResourceType = ImageResourceType.LOCAL,
                imageRes = R.drawable.ic_popup_common,
                isCancelable = false,
            )
        )
        .setOnPrimaryButtonClick { dialog ->
            dialog.dismissAllowingStateLoss()
            // The dialog is dismissed before logging, so the event is sent even though the dialog
            // is already closing; screenName is the only field that varies between calls.
            eventTracking.trackEventWithParams(
                eventName = IDeliveryTracking.EventName.SELECT,
                params = hashMapOf(
                    IDeliveryTracking.EventParam.COMPONENT_ID.value to "pad_schedule_booking_confirm_booking_successful",
                    IDeliveryTracking.EventParam.DISPLAY_NAME.value to "OK",
                    "screen_name" to screenName,
                    "source" to "N/A",
                    "item_id" to "N/A",
                    "index" to "N/A",
                )
            )
        }
        .setOnSecondaryButtonClick { dialog ->
            dialog.dismissAllowingStateLoss()
            // bookingId is sent as a string under "schedule_id", while "isClose" stays a Boolean
            // in the same map, so the params map mixes value types.
            FlutterContainerActivity.startScreen(
                route = "history_details",
                context = activity,
                params = hashMapOf(
                    "schedule_id" to bookingId.toString(),
                    "service_type" to "pad",
                    "isClose" to true,
                    "from_screen" to "home"
                )
            )
            // Logged after navigation starts, with its own component id so the two buttons can be
            // told apart in tracking.
            eventTracking.trackEventWithParams(
                eventName = IDeliveryTracking.EventName.SELECT,
                params = hashMapOf(
                    IDeliveryTracking.EventParam.COMPONENT_ID.value to "pad_schedule_booking_check_booking_successful",
                    IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Xem đơn hàng",
                    "screen_name" to screenName,
                    "source" to "N/A",
                    "item_id" to "N/A",
                    "index" to "N/A",
                )

            )
        }
        .setContent {
            // Lays out the two text blocks top to bottom, aligned to the start edge.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
            ) {

                // The full message uses the secondary text color. The list adds a model that pairs
                // the same scheduleTime with the primary text color and the tag "tag1". The click handler
                // is empty, so taps on the text do nothing.
                BeRichText(
                    BeRichTextModel(
                        messageBuilder.toString(),
                        BeTypography.body.copy(color = BeColorUsage.textSecondary)
                    ),
                    listOf(
                        BeRichTextModel(
                            text = scheduleTime,
                            style = BeTypography.body.copy(color = BeColorUsage.textPrimary),
                            tag = "tag1",
                        )
                    ),
                    onClick = {}
                )
                // Adds 12dp of vertical space between the message and the follow-up line.
                Spacer(Modifier.height(12.dp))
                // Both models have an empty link. The second model's text carries the follow-up
                // resource string with a leading space, and the base span style is the strong body
                // style in the secondary text color.
                Text(
                    text = BeRichTextUtilV2.convert(
                        listOf(
                            TextStyleModel(
                                link = "",
                                style = TextContentStyle.BOLD,
                                text = "acme"
                            ),
                            TextStyleModel(
                                link = "",
                                style = TextContentStyle.NORMAL,
                                text = " ${activity.getString(R.string.schedule_msg_afer_booking)}"
                            )
                        ),
                        style = BeTypography.bodyStrong.copy(color = BeColorUsage.textSecondary).toSpanStyle()
                    )
                )
            }
        }
        .show(activity.supportFragmentManager, "BeDialog")

}
