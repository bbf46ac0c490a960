package xyz.be.new_core_ui.components.dialog

import androidx.compose.ui.graphics.Color
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Configuration state for dialog appearance and behavior.
 *
 * @param category The visual category of the dialog.
 * @param type The layout pattern for the dialog.
 * @param contentType Whether the subtitle is plain text or custom content.
 * @param title The dialog title text.
 * @param subtitle The dialog subtitle text.
 * @param primaryButtonLabel Label for the primary button.
 * @param secondaryButtonLabel Label for the secondary button (if using two-button layout).
 * @param iconType Type of icon.
 * @param iconRes Resource ID for local icon.
 * @param iconUrl URL for remote icon.
 * @param iconTint Color tint for the icon.
 * @param iconBackground Background container color for the icon.
 * @param imageResourceType Source type of the image.
 * @param imageRes Resource ID for image.
 * @param imageUrl URL for remote image.
 * @param isCancelable Whether the dialog can be canceled by touching outside or pressing back.
 * @param enableClose Whether closing the dialog is enabled.
 */
data class DialogUiState(
    val category: DialogCategory = DialogCategory.TEXT,
    val type: DialogType = DialogType.TITLE_ACTION,
    val contentType: DialogContentType = DialogContentType.SUB_TITLE,
    val title: String = "",
    val subtitle: String = "",
    val primaryButtonLabel: String = "",
    val secondaryButtonLabel: String = "",
    val iconType: IconType = IconType.LOCAL,
    val iconRes: Int = 0,
    val iconUrl: String = "",
    val iconTint: Color = BeColorUsage.iconTint,
    val iconBackground: Color = BeColorScheme.iconBackground,
    val imageResourceType: ImageResourceType = ImageResourceType.REMOTE,
    val imageRes: Int = 0,
    val imageUrl: String = "",
    val isCancelable: Boolean = false,
    val enableClose: Boolean = true,
)
