/*
 * Draws a full-width section header row with a title, an optional right-pointing arrow and an
 * optional numeric badge. The caller's modifier comes first, then an optional background, then
 * fixed padding and full width, so anything the caller passes applies outside the padding. The
 * title styles come from the V3 theme singletons, while the badge uses the BeColor and
 * BeTypography singletons.
 */
package xyz.be.core.ui.core.ui.sectiontitle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3

@Composable
fun SectionTitle(
    modifier: Modifier = Modifier,
    value: String,
    count: Int? = null,
    showArrow: Boolean = false,
    background: Color? = null
) {
    val typography = BeTypograpphyV3
    val colors = BeColorV3

    // A null background leaves the caller's modifier unchanged, so no background layer is added at
    // all.
    val backgroundModifier = when(background) {
        null -> modifier
        else -> modifier.then(Modifier.background(background))
    }

    Row(
        modifier = backgroundModifier.then(Modifier
            .padding(
                start = 16.0.dp,
                top = 8.0.dp,
                end = 8.0.dp,
                bottom = 4.0.dp
            ))
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            value,
            style = typography.title.semiboldLarge
                .copy(color = colors.iconColor.primary),
            textAlign = TextAlign.Center
        )
        // The arrow sits right after the title text rather than at the end of the row, because no
        // weight or spacer pushes it to the right.
        if(showArrow) {
            Icon(Icons.Default.KeyboardArrowRight,
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 1.0.dp)
                    .width(24.dp)
                    .height(24.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        if(count != null) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This fixed 8dp gap separates the badge from whichever comes before it, the title
                // or the arrow.
                Spacer(modifier = Modifier.width(8.0.dp))
                Text(
                    count.toString(),
                    style = BeTypography.labelSmall.copy(BeColor.colorWhite),
                    // Circle of radius 23px drawn behind the count
                    modifier = Modifier.drawBehind {
                        // The radius is a raw float in pixels, not dp. drawBehind adds no layout
                        // space, so the circle is centred on the text's bounds and is not limited
                        // to them.
                        drawCircle(color = BeColor.colorDarkRed, radius = 23.0f)
                    },
                    textAlign = TextAlign.Center
                )

            }
        }
    }
}
