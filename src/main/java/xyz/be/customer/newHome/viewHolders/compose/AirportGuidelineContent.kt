/*
 * Renders a dismissible airport guide card from an AirportGuideUiState: a full-width remote
 * background image with the title and subtitle laid over its lower-left area and a close icon at
 * its top-right. Tapping the card invokes onItemClicked, and tapping the icon invokes
 * onCloseIconClick, both through clickableDebounce. The card's height follows the loaded image,
 * and an empty placeholder of fixed height stands in while it loads or after it fails.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.customer.newHome.uimodel.AirportGuideUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun AirportGuidelineContent(
    uiState: AirportGuideUiState?,
    onItemClicked: () -> Unit,
    onCloseIconClick: () -> Unit
) {
    // Nothing is drawn until the guide data is available
    uiState ?: return
    // Padding wraps the size modifiers on both sides: 16dp above the card and 16dp on each side of
    // it, so the image and its overlays sit inside that inset.
    Box(
        modifier = Modifier
            .padding(top = 16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickableDebounce(onClick = onItemClicked),
        contentAlignment = Alignment.TopStart
    ) {
        // The image is declared first, so the text column and close icon declared after it are
        // drawn on top of it.
        GuidelineImage(url = uiState.backgroundImageUrl)
        // Aligned to the bottom-start of the Box, with a 60dp start inset and a 4dp bottom inset,
        // the text sits near the image's lower-left corner rather than flush with its edge.
        Column(
            modifier = Modifier
                .padding(start = 60.dp, bottom = 4.dp)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = uiState.title,
                color = BeColorUsage.textOnImageColor,
                style = BeTypography.titleStyle
            )
            Text(
                text = uiState.subTitle,
                color = BeColorUsage.textOnImageColor,
                style = BeTypography.subtitleStyle
            )
        }
        // TopEnd alignment with 8dp padding places the icon just inside the image's top-right
        // corner.
        Image(
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_small_remove24),
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.TopEnd)
                .clickableDebounce(onCloseIconClick),
            contentDescription = null,
        )
    }
}

@Composable
private fun GuidelineImage(url: String) {
    // FillWidth scales the image to the card's width and lets its height follow the image's aspect
    // ratio. The loading and error slots are empty 100dp boxes, so the card and its overlaid text
    // keep a height before an image arrives or when none loads.
    SubcomposeAsyncImage(
        model = url,
        modifier = Modifier.fillMaxWidth(),
        contentDescription = null,
        error = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
            )
        },
        loading = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
            )
        },
        contentScale = ContentScale.FillWidth,
    )
}
