/*
 * Shows a text error dialog through the given FragmentManager, and only when the message is
 * non-empty. The dialog is a BeDialogV2 that gets a DialogUiStateV2, a Compose body, two click
 * listeners, and is then shown under the tag "BeDialog". The body draws the message, then an
 * optional secondary text action, then an optional primary BeButton. The instance beDialog is
 * captured by the body's click lambdas, so each button dismisses the same dialog before it runs
 * its callback.
 */
package xyz.be.delivery.ui.cancel.ui

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * A null or empty label leaves that button out of the body and is passed to the UI state as an
 * empty section. The color parameters are ARGB ints turned into Colors with Color(Int), and null
 * falls back to the theme colors.
 */
fun handleShowErrorDialogV2(
    fragmentManager: FragmentManager,
    message: String,
    title: String?,
    secondaryButtonLabel: String?,
    primaryButtonLabel: String?,
    onSecondaryClick: (() -> Unit)? = null,
    onPrimaryClick: (() -> Unit)? = null,
    isShowCloseBtn: Boolean = true,
    isCancellable: Boolean = true,
    secondaryTextColor: Int? = null,
    secondaryBackgroundColor: Int? = null
) {
    // An empty message returns before any dialog is created, so nothing is shown and no callback
    // can fire.
    if (TextUtils.isEmpty(message)) {
        return
    }
    // The body built below refers to this instance, so the dialog must exist before setContent is
    // called.
    val beDialog = BeDialogV2.create()
    beDialog
        .setUiState(
            DialogUiStateV2(
                category = DialogCategoryV2.TEXT,
                type = when {
                    // The title picks the dialog type: "Error" gives TITLE_NO_ACTION, while null
                    // or "" gives SUBTITLE_NO_ACTION and passes the title on as "".
                    !title.isNullOrEmpty() -> DialogTypeV2.TITLE_NO_ACTION
                    else -> DialogTypeV2.SUBTITLE_NO_ACTION
                },
                contentType = DialogContentTypeV2.CUSTOM,
                title = title.orEmpty(),
                subtitle = message,
                primaryButtonLabel = primaryButtonLabel.orEmpty(),
                secondaryButtonLabel = secondaryButtonLabel.orEmpty(),
                enableClose = isShowCloseBtn,
                isCancelable = isCancellable
            )
        )
        .setContent {
            // The message always comes first, followed by a fixed 24dp gap, and the action rows
            // sit below it in order: secondary, then primary.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = message,
                    color = BeColorUsage.primaryTextColor,
                    style = BeTypography.bodyStyle
                )
                Spacer(modifier = Modifier.height(24.dp))
                if (!secondaryButtonLabel.isNullOrEmpty()) {
                    // The secondary action is styled Text rather than a BeButton. It has an 8dp
                    // rounded background, takes full width and is centered, and falls back to the
                    // default background and text colors when no ints are given.
                    Text(
                        text = secondaryButtonLabel,
                        modifier = Modifier
                            .background(
                                color = secondaryBackgroundColor?.let { Color(it) }
                                    ?: BeColorUsage.defaultBackgroundColor,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .align(alignment = Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(horizontal = 11.dp, vertical = 11.dp)
                            .clickable {
                                // Dismissing comes before the callback, and
                                // dismissAllowingStateLoss still dismisses after the host's state
                                // has been saved.
                                beDialog.dismissAllowingStateLoss()
                                onSecondaryClick?.invoke()
                            },
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = BeTypography.buttonStyle.copy(
                            color = secondaryTextColor?.let { Color(it) }
                                ?: BeColorScheme.defaultTextColor,
                        )
                    )
                }
                // The 12dp spacer appears only with a primary button, so a lone secondary action
                // has no trailing gap.
                if (!primaryButtonLabel.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
                if (!primaryButtonLabel.isNullOrEmpty()) {
                    BeButton(
                        uiState = ButtonUiState(
                            label = primaryButtonLabel,
                            size = ButtonSize.MEDIUM,
                            widthType = ButtonWidthType.FULL,
                            category = ButtonCategory.LABEL,
                            type = ButtonType.PRIMARY,
                            state = ButtonState.DEFAULT,
                        ),
                        onClick = {
                            beDialog.dismissAllowingStateLoss()
                            onPrimaryClick?.invoke()
                        }
                    )
                }
            }
        }
        .setPrimaryClickListener { dialog ->
            dialog.dismissAllowingStateLoss()
            // These listeners serve the dialog's own section buttons and receive the dialog
            // itself. They follow the same dismiss-then-callback order as the body, so with null
            // callbacks a click only dismisses.
            onPrimaryClick?.invoke()
        }
        .setSecondaryClickListener { dialog ->
            dialog.dismissAllowingStateLoss()
            onSecondaryClick?.invoke()
        }
        .show(fragmentManager, "BeDialog")
}
