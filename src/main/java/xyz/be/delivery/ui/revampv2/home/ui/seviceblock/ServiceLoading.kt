/*
 * Draws a fixed row of two service tiles with built-in labels and a default picture, separated by
 * thin vertical dividers. ServiceLoading builds the two models and lays out the row.
 * ServiceLoadingItem draws each tile from a model's name alone.
 */
package xyz.be.delivery.ui.revampv2.home.ui.seviceblock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceModel
import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceUIIcon

@Composable
fun ServiceLoading() {
    // Only the first argument, a label read from string resources, is shown on screen; the icon
    // and the other fields are never read while drawing.
    val list = listOf(
        ServiceModel(
            stringResource(id = R.string.text_booking_fast_deli),
            ServiceUIIcon(
            ),
            1,
            false,
            ""
        ),
        ServiceModel(
            stringResource(id = R.string.text_booking_four_hour_deli),
            ServiceUIIcon(
            ),
            1,
            false,
            ""
        )
    )
    Row(
        modifier = Modifier.background(BeColorV3.standard.white),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each tile gets weight 1f, so the tiles split the row's width evenly once the divider's
        // 1dp is taken.
        list.forEachIndexed { index, serviceModel ->
            ServiceLoadingItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp),
                model = serviceModel
            )
            // Adds a divider only between tiles. With two items, index 0 gets one and index 1 does
            // not, so exactly one divider appears.
            if (index != list.size - 1) {
                // Draws a 1dp by 32dp line in the neutral color, kept vertically centered by the
                // row's alignment.
                Spacer(
                    modifier = Modifier
                        .padding(start = 0.dp, end = 0.dp)
                        .width(1.dp)
                        .height(32.dp)
                        .background(BeColorV3.neutral.neutral25)
                )
            }
        }
    }
}

@Composable
private fun ServiceLoadingItem(
    modifier: Modifier,
    model: ServiceModel
) {
    Column(
        modifier = modifier
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every tile shows the same 40 by 40 cropped drawable, whatever icon the model holds.
            beImage(resId = R.drawable.service_pad_default,
                width = 40,
                height = 40,
                contentScale = ContentScale.Crop)
            // A weight of 1f gives the label all the width left beside the image.
            Text(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                text = model.name,
                style = BeTypograpphyV3.title.boldMedium.copy(color = BeColorV3.textColor.primary)
            )
        }

        // Draws a transparent 2dp strip with rounded top corners, so it only adds 12dp of space
        // below the title row.
        Box(
            modifier = Modifier.padding(top = 10.dp)
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .background(Color.Transparent)
                .height(2.dp)
                .fillMaxWidth()
        )
    }
}
