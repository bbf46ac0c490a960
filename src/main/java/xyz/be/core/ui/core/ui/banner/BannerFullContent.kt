/*
 * Renders one banner entry as a rounded, slightly elevated card whose content stacks vertically: a
 * full-width cropped image, then the title, then a row pairing the description with a trailing
 * chevron icon. The caller supplies the outer modifier and the image height, and the text and
 * image URL come from the BannerUIModel passed in.
 */
package xyz.be.core.ui.core.ui.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * imageHeight fixes only the image band; the card's total height is that plus the text rows,
 * because the card wraps its content height.
 */
@Composable
fun BannerItemFullContent(
    modifier: Modifier,
    imageHeight: Dp,
    item: BannerUIModel,
) {
    Card(
        modifier = modifier
            .wrapContentHeight(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = BeColorV3.standard.white),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // Crop fills the full width at the fixed height and trims whatever overflows that box, so
        // images of different aspect ratios keep the same layout.
        beImage(
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight),
            contentScale = ContentScale.Crop,
            imageUrl = item.getImageUrl(),
        )

        // The title is capped at two lines, and its 4dp bottom padding is the only gap above the
        // description row, whose top padding is zero.
        Text(
            text = item.getTitle(),
            style = BeTypography.titleStyle,
            modifier = Modifier.padding(top = 12.dp, start = 12.dp, end = 12.dp, bottom = 4.dp),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )


        Row(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp, top = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // The description is kept to one ellipsized line, so the row stays a single line tall
            // beside the 16dp icon.
            Text(
                text = item.getDescription(),
                style = BeTypography.bodyStyle.copy(color = BeColorUsage.subtitleTextColor),
                modifier = Modifier.weight(1f, fill = false).padding(end = 4.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = "Arrow",
                tint = BeColorUsage.iconTint,
                modifier = Modifier
                    .size(16.dp)
            )
        }

    }
}
