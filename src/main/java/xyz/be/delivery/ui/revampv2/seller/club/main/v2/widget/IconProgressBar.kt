/*
 * Draws a row of tier icons over a coloured track that shows progress up to a given index. A Box
 * stacks two rows centred on each other. The first row paints the track as a fixed cap at each end
 * plus one weighted segment for each gap between icons. The second row spreads the icons with
 * SpaceBetween, so they sit flush at both ends and evenly in between.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import xyz.be.model.shop.club.main.Tier

@Composable
fun IconProgressBar(
    icons: List<Tier>,
    progressIndex: Int,
    trackColor:Color = Color.LightGray,
    progressColor: Color = MaterialTheme.colorScheme.primary
) {

    // Both checks throw IllegalArgumentException. At least two tiers are needed so there is at
    // least one gap segment.
    require(icons.size > 1) { "Icon list must not be empty." }
    require(progressIndex in icons.indices) { "Progress index must be within icon range." }

    Box(contentAlignment = Alignment.Center){
        Row(
            modifier = Modifier
                .background(trackColor)
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each 9.5dp cap is half the 19dp icon width, so the weighted segments run from the
            // first icon's centre to the last icon's centre. The left cap fills once progress is
            // past the first tier.
            Spacer(Modifier
                .background(if(progressIndex >= 1) progressColor else trackColor)
                .width(9.5.dp)
                .height(8.dp)
            )
            // Segment i spans icon i to icon i+1 and is filled only when i < progressIndex. For
            // example, with four tiers and progressIndex 2, the left cap and segments 0 and 1 are
            // filled, while segment 2 and the right cap keep the track colour.
            icons.take(icons.size - 1).forEachIndexed { index, _ ->
                Spacer(
                    Modifier
                        .background(
                            if (
                                progressIndex == 0
                                || (progressIndex != icons.size-1
                                   && index > progressIndex - 1)
                            ) {
                                trackColor
                            } else {
                                progressColor
                            }
                        )
                        .weight(1f)
                        .height(8.dp))
            }

            // The right cap fills only when the last tier is reached.
            Spacer(Modifier
                   .background(
                       if(progressIndex == icons.size - 1) progressColor else trackColor
                   )
                   .width(9.5.dp)
                   .height(8.dp)
            )
        }

        // This row comes after the track row, so the icons paint over the track.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Each icon is loaded from processIcon through Coil with a crossfade, at a fixed 19dp
            // width with its height capped at 22.41dp.
            icons.forEach { image ->
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(image.processIcon)
                        .crossfade(true)
                        .build(),
                    contentDescription = "Tier Icon",
                    modifier = Modifier
                        .width(19.dp)
                        .heightIn(0.dp, 22.41.dp),
                )
            }
        }

    }
}
