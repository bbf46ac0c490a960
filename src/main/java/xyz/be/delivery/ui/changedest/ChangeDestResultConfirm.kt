/*
 * Builds and shows a confirmation dialog for a changed delivery destination from the order-placing
 * screen. The public extension fills a BeDialog with a title, two button labels and a custom body.
 * The private composable draws that body from a ChangeDestResultConfirmData. The caller learns the
 * user's choice only through the block callback: true for the primary button and false for the
 * secondary one.
 */
package xyz.be.delivery.ui.changedest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.input.BeRichTextUtil
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Lays out a message line above two cells. The first shows the destination, with its name over the
 * rich-text address. The second shows the payment method and its formatted amount.
 */
@Composable
private fun ChangeDestResultConfirm(data: ChangeDestResultConfirmData) {
    Column(
        modifier = Modifier.background(BeColorV3.standard.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(data.message, style = BeTypograpphyV3.body.regularLarge.copy(color = BeColorV3.textColor.primary))
        Spacer(Modifier.height(BeSpacing.spacingSmall))
        // In a preview, a placeholder text replaces the location icon, so the icon is not drawn in
        // that mode. The trailing spacer only pads the cell's end.
        Cell(
            leadingContent = {
                if (!LocalInspectionMode.current) Icon(
                    painter = painterResource(R.drawable.placing_ic_active_location),
                    contentDescription = null,
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp),
                    tint = BeColorScheme.placingSuccess
                ) else Text("Green Logo")
            },
            titleContent = {
                Text(
                    data.addressName,
                    style = BeTypograpphyV3.label.semiboldLarge,
                )
            },
            subtitleContent = {
                Text(
                    BeRichTextUtil.parseRichText(data.address),
                    style = BeTypograpphyV3.body.regularSmall.copy(color = BeColorV3.textColor.primary),
                )
            },
            trailingContent = {
                Spacer(Modifier.width(BeSpacing.spacingSmall))
            }
        )
        Spacer(Modifier.height(BeSpacing.spacingSmall))
        // Both the drawable id and the URL are passed to beImage, and beImage decides which one is
        // shown.
        Cell(
            leadingContent = {
                beImage(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    resId = data.paymentIconRes,
                    url = data.paymentIcon
                )
            },
            titleContent = {
                Text(
                    data.paymentName,
                    style = BeTypograpphyV3.body.regularLarge,
                )
            },
            trailingContent = {
                Text(
                    Utils.formatMoney(data.moneyCount),
                    style = BeTypograpphyV3.title.boldMedium,
                )
            }
        )
    }
}

/**
 * Shows the dialog at once on the activity's supportFragmentManager under the tag "BeDialog", so
 * it must be called while that manager can still commit.
 */
fun PlaceOrderActivity.changeDestResultConfirm(
    data: ChangeDestResultConfirmData,
    block: (screenAction: Boolean) -> Unit
) = BeDialog.create().setUiState(
    uiState = DialogUiState(
        category = DialogCategory.TEXT,
        type = DialogType.TITLE_2_ACTION,
        contentType = DialogContentType.CUSTOM,
        title = getString(R.string.title_popup_confirm_change_dest),
        primaryButtonLabel = getString(R.string.btn_primary_popup_confirm_change_dest),
        secondaryButtonLabel = getString(R.string.btn_second_popup_confirm_change_dest),
        iconTint = BeColorUsage.icon,
        iconBackground = BeColorScheme.surface
    )
).setContent {
    // The dialog body shows the popup sub title in place of the data's message
    ChangeDestResultConfirm(data.copy(message = getString(R.string.sub_title_popup_confirm_change_dest)))
}.setOnPrimaryButtonClick {
    // The callback runs before the dismissal, so it runs while the dialog is still attached.
    // dismissAllowingStateLoss lets the close go through even after the activity's state has been
    // saved.
    block(true)
    it.dismissAllowingStateLoss()
}.setOnSecondaryButtonClick {
    // The secondary button reports false and then closes the dialog in the same order.
    block(false)
    it.dismissAllowingStateLoss()
}.show(supportFragmentManager, "BeDialog")
