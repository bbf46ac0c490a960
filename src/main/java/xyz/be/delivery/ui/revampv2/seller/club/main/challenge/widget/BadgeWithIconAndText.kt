/*
 * Draws a compact one-line badge: an optional 12dp icon followed by text, inside a box with a 4dp
 * rounded background, a 1dp border and 4dp padding. The icon and its 2dp gap appear only when an
 * icon resource id is given, and the text ellipsizes when space runs short.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun BadgeWithIconAndText(
    modifier: Modifier,
    icon: Int?,
    text: String,
    backgroundColor: Color,
    textColor: Color,
    borderColor: Color,
    tinted: Boolean = false
) {
    Row(
        modifier = modifier
            .background(backgroundColor, shape = RoundedCornerShape(4.dp))
            .border(1.dp, borderColor, shape = RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,

        ) {
        // The icon is a drawable resource id passed to painterResource. With tinted false,
        // Color.Unspecified keeps the drawable's own colors; otherwise the icon takes textColor.
        icon?.let {
            Icon(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = if (tinted) textColor else Color.Unspecified
            )
        }
        // The gap is added only with an icon, so text-only badges don't begin with empty space.
        icon?.let {
            Spacer(modifier = Modifier.width(2.dp))
        }
        // A weight with fill = false lets the text shrink to leave room for the icon and ellipsize
        // on one line, without stretching the badge wider than its content.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f, fill = false),
            style = BeTypography.labelStyle.copy(color = textColor),
            color = textColor
            )
    }
}
