/*
 * Small building blocks of the daily-commute screens: a title-and-value row, a pill chip that
 * marks a tab or a state, and icon-and-text lines of plan information and of place fields.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The title on the left (with a red mark when the field is required) and its value on the right,
 * on one line. A truncated value is cut to one line with an ellipsis; a row that opens something
 * shows a chevron after the value.
 */
@Composable
fun Label(
    modifier: Modifier,
    title: String,
    infoText: String,
    isTruncated: Boolean = false,
    showRightArrow: Boolean = false,
    required: Boolean = false,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = BeColorUsage.textSecondary, style = BeTypography.body)
        if (required) {
            Text(text = "*", color = BeColorUsage.requiredMarkColor, style = BeTypography.body)
        }
        Text(
            text = infoText,
            color = BeColorUsage.textPrimary,
            style = BeTypography.body,
            textAlign = TextAlign.End,
            maxLines = if (isTruncated) 1 else Int.MAX_VALUE,
            overflow = if (isTruncated) TextOverflow.Ellipsis else TextOverflow.Clip,
            modifier = Modifier.weight(1f)
        )
        if (showRightArrow) {
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = null,
                tint = BeColorUsage.iconSecondary,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * A pill with the tab's name; the selected one is filled, the others are outlined and clickable.
 */
@Composable
fun LabelChip(tabName: String, isSelected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(50)
    val modifier = if (isSelected) {
        Modifier.background(BeColorScheme.primary, shape)
    } else {
        Modifier
            .clickable { onClick() }
            .background(BeColorScheme.surface, shape)
            .border(1.dp, BeColorScheme.stroke, shape)
    }
    Text(
        modifier = modifier.padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.lineSpacing),
        text = tabName,
        color = BeColorUsage.textPrimary,
        style = BeTypography.label
    )
}

/**
 * An icon followed by a line of text; Color.Unspecified keeps the text's default colour.
 */
@Composable
fun Infor(modifier: Modifier, iconRID: Int, contentText: String, contentColor: Color) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(iconRID),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(BeSpacing.itemSpacing))
        Text(
            text = contentText,
            color = if (contentColor == Color.Unspecified) BeColorUsage.textPrimary else contentColor,
            style = BeTypography.body
        )
    }
}

/**
 * One line of a place field: an icon in iconTint (Color.Unspecified keeps the drawable's own
 * colours) and the text in textColor, cut with an ellipsis when it is too long.
 */
@Composable
fun InputInfo(modifier: Modifier, icon: Int, text: String, iconTint: Color, textColor: Color) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = iconTint,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(BeSpacing.itemSpacing))
        Text(
            text = text,
            color = textColor,
            style = BeTypography.body,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
