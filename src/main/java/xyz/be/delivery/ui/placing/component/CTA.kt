/*
 * Round icon button of the driver card, with a red count badge in its top-right corner when
 * badgeCount is above zero.
 */
package xyz.be.delivery.ui.placing.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The whole control takes a 48dp square from the caller's modifier, but the tappable circle inside
 * it is only 40dp. That leaves a 4dp margin on each side for the badge to sit in.
 */
@Composable
fun CTA(
    @DrawableRes icon: Int,
    badgeCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 48dp outer box carries no click handler of its own. Taps in the corner margin therefore
    // do nothing.
    Box(modifier = modifier.size(48.dp)) {
        // The clip comes before the background and the clickable. This makes both the grey fill
        // and the touch ripple follow the circle, not a square.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .align(Alignment.Center)
                .size(40.dp)
                .clip(CircleShape)
                .background(Color(0xFFF2F3F4))
                .clickable(onClick = onClick)
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = Color(0xFF1A1A1A),
                modifier = Modifier.size(24.dp)
            )
        }
        // A count of zero or below hides the badge entirely. A count of 3, for example, shows "3".
        if (badgeCount > 0) {
            // The badge aligns to the top-right of the outer 48dp box, not the circle, so it
            // overlaps the corner margin. The padding comes after the background, so the red fills
            // around the text as a pill.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(CircleShape)
                    .background(Color(0xFFF04438))
                    .padding(horizontal = 5.dp, vertical = 1.dp)
            ) {
                // The number is printed as plain digits with no cap. A wider count, such as 120,
                // makes the pill wider.
                Text(text = badgeCount.toString(), color = Color.White, fontSize = 10.sp)
            }
        }
    }
}
