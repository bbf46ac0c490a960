/*
 * Asks the user, from PlaceOrderActivity, to confirm a destination change during a trip, using a
 * bottom sheet. The extension function builds a sheet with two horizontal buttons and localized
 * title and labels, and draws its body with ChangeDestContent. That body shows a cropped banner
 * image, a rich-text message and a bordered row holding the driver contact with a phone button.
 * Tapping the phone button sends DriverAction.NormalCall to the caller's onDriverAction. The
 * primary button reports onNext(true), the secondary reports onCancel(false), and each of them
 * closes the sheet.
 */
package xyz.be.delivery.ui.changedest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.input.BeRichTextUtil
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.placing.component.CTA
import xyz.be.delivery.ui.placing.component.DriverContact
import xyz.be.delivery.ui.placing.model.DriverAction
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Draws the sheet body. The buttons are supplied by the sheet, not here, so the only interaction
 * inside is the phone CTA, which goes through content.
 */
@Composable
private fun ChangeDestContent(params: ChangeDestParams, content: DriverAction.() -> Unit = {}, onDriverAction: (isDriver : Boolean) -> Unit = {}, onNext: (isDriver : Boolean) -> Unit = {}) {

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    Column(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(BeColor.colorWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // The banner height is 9/16 of the screen width to keep a 16:9 frame, so a 360dp wide
        // screen gives 202.5dp. ContentScale.Crop then fills that box without stretching the
        // image.
        val fixedHeight = screenWidth*0.5625f //Ratio => 16 : 9
        beImage(
            Modifier
                .fillMaxWidth()
                .height(fixedHeight.dp),
            params.data.driverImagePreview,
            url = params.image,
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    BeSpacing.spacingMedium,
                    BeSpacing.spacingMedium,
                    BeSpacing.spacingMedium,
                    BeSpacing.spacingLarge
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The message is parsed by BeRichTextUtil, so params.content may carry markup rather
            // than plain text.
            Text(
                text = BeRichTextUtil.parseRichText(params.content),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp),
                style = BeTypography.bodyTextStyle,
                color = BeColorUsage.textColor
            )
            Spacer(modifier = Modifier.height(BeSpacing.spacingSmall))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp, 0.dp)
                    .border(
                        1.dp,
                        BeColorV3.neutral.neutral50,
                        shape = RoundedCornerShape(8.dp)
                    ),

                ) {
                // weight(1f) lets the contact take all the width left over, which keeps the call
                // button and the trailing spacer pinned to the right edge.
                DriverContact(params.data, {}, content, modifier = Modifier.weight(1f))
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(0.dp,0.dp,0.dp,4.dp)) {
                    // The CTA uses badgeCount 0 for the phone icon. A tap calls content with
                    // NormalCall, and content is the caller's onDriverAction, which Kotlin accepts
                    // as a receiver-typed lambda.
                    CTA(
                        icon = R.drawable.be_ics_picon_user_interface_phone24,
                        badgeCount = 0,
                        onClick = {
                            content(DriverAction.NormalCall)
                        })
                }
                Spacer(modifier = Modifier.width(BeSpacing.spacingSmall))
            }
        }
    }
}

fun PlaceOrderActivity.changeDestinationInTripConfirmPopup(data: ChangeDestParams, onDriverAction : (DriverAction) -> Unit, onCancel : (isDriver : Boolean) -> Unit, onNext : (isDriver : Boolean) -> Unit, onDismiss: () -> Unit) {
    // Only the sheet's callbacks report the user's choice, so the caller learns the outcome from
    // onNext, onCancel or onDismiss rather than from a return value.
    BeBottomSheet.newInstance()
        .setUiState(
            BottomSheetUiState(
                type = BottomSheetType.TWO_ACTION_HORIZONTAL,
                title =  getString(R.string.title_change_dest_confirm),
                primaryButtonLabel = getString(R.string.action_change_dest_confirm_continute),
                secondaryButtonLabel = getString(R.string.action_change_dest_confirm_cancel)
            )
        )
        .setContent {
            ChangeDestContent(data, onDriverAction, onCancel, onNext)
        }.setPrimaryButtonClickCallback {
            // Closes the sheet before reporting onNext(true). Allowing state loss keeps the
            // dismiss from throwing if the activity's state has already been saved.
            it.dismissAllowingStateLoss()
            onNext(true)
        }
        .setSecondaryButtonClickCallback {
            // The order is reversed here: onCancel(false) runs while the sheet is still showing,
            // and only then is it dismissed.
            onCancel(false)
            it.dismissAllowingStateLoss()
        }.setDismissCallback{
            // Forwards the sheet's own dismiss event to the caller's onDismiss.
            onDismiss()
        }
        .show(supportFragmentManager, "BeBottomSheetChangeDest")
}
