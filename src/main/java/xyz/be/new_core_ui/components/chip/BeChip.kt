/*
 * Draws one chip from its ChipUiState: a rounded row with an optional leading icon, the label and,
 * for LABEL_ACTION and FULL, a trailing action icon with its own click. STROKE chips draw a border
 * instead of a fill; a SELECTED chip is outlined in the primary colour, and DISABLE takes no clicks.
 */
package xyz.be.new_core_ui.components.chip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.getPainterResource
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/** One chip drawn from its state: optional icon, label and action icon. */
@Composable
fun BeChip(uiState: ChipUiState, onClick: () -> Unit = {}, onActionIconClick: () -> Unit = {}) {
    val shape = RoundedCornerShape(100.dp)
    val borderColor = when (uiState.state) {
        ChipState.SELECTED -> BeColorUsage.primary
        ChipState.WARNING -> BeColorUsage.textWarning
        ChipState.ERROR -> BeColorUsage.textError
        else -> if (uiState.type == ChipType.STROKE) BeColorUsage.border else Color.Transparent
    }
    val height = when (uiState.size) {
        ChipSize.BIG -> 40.dp
        ChipSize.MEDIUM -> 32.dp
        ChipSize.SMALL -> 24.dp
    }
    val enabled = uiState.state != ChipState.DISABLE
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .background(if (uiState.type == ChipType.STROKE) Color.Transparent else BeColorUsage.backgroundChip, shape)
            .border(1.dp, borderColor, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = (height - 20.dp) / 2)
    ) {
        val category = uiState.category
        val hasLabelIcon = category == ChipCategory.ICON_LABEL || category == ChipCategory.FULL
        if (hasLabelIcon || category == ChipCategory.ONLY_ICON) {
            ChipIcon(uiState.iconType, uiState.iconRes, uiState.iconUrl, Modifier.padding(end = 4.dp))
        }
        if (uiState.category != ChipCategory.ONLY_ICON) {
            Text(
                text = uiState.label,
                style = BeTypography.bodySmall,
                color = if (enabled) BeColorUsage.textPrimary else BeColorUsage.textDisabled
            )
        }
        if (uiState.category == ChipCategory.LABEL_ACTION || uiState.category == ChipCategory.FULL) {
            ChipIcon(
                uiState.actionIconType,
                uiState.actionIconRes,
                uiState.actionIconUrl,
                Modifier.padding(start = 4.dp).clickable(enabled = enabled, onClick = onActionIconClick)
            )
        }
    }
}

/** A chip's icon: a local drawable or an image loaded from its url. */
@Composable
private fun ChipIcon(type: IconType, res: Int, url: String, modifier: Modifier) {
    if (type == IconType.LOCAL) {
        Image(painter = getPainterResource(res), contentDescription = null, modifier = modifier.size(16.dp))
    } else {
        AsyncImage(model = url, contentDescription = null, modifier = modifier.size(16.dp))
    }
}
