/*
 * Gathers everything one V2 dialog needs into a single immutable value: the category, layout and
 * content enums, texts and button labels, icon and image sources with colours, and dismissal
 * flags.
 */
package xyz.be.delivery.ui.cancel.ui

import androidx.compose.ui.graphics.Color
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Every field has a default, so DialogUiStateV2() alone gives a TEXT, TITLE_ACTION dialog with a
 * SUB_TITLE body, empty texts, isCancelable false and enableClose true.
 */
data class DialogUiStateV2 (
    val category: DialogCategoryV2 = DialogCategoryV2.TEXT,
    val type: DialogTypeV2 = DialogTypeV2.TITLE_ACTION,
    val contentType: DialogContentTypeV2 = DialogContentTypeV2.SUB_TITLE,
    val title: String = "",
    val subtitle: String = "",
    val primaryButtonLabel: String = "",
    val secondaryButtonLabel: String = "",
    // Icon
    val iconType: IconType = IconType.LOCAL,
    val iconRes: Int = 0,
    val iconUrl: String = "",
    val iconTint: Color = BeColorUsage.defaultIconTint,
    val iconBackground: Color = BeColorScheme.defaultIconBackground,
    // Image
    val imageResourceType: ImageResourceType = ImageResourceType.REMOTE,
    val imageRes: Int = 0,
    val imageUrl: String = "",

    val isCancelable: Boolean = false,
    val enableClose: Boolean = true,
)
