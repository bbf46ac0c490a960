/*
 * Renders one location guide card in Jetpack Compose: a header with a fixed pickup icon, the
 * guide's label and POI name, a horizontally scrolling strip of slides, and two equal-width action
 * buttons. GuideItem reads everything from a GuideUiState, chooses colours from the variant index
 * and builds the two button states, then lays them out in one rounded Column. Each slide is drawn
 * by the private SlideRow extension. No state is held here; both clicks go straight to the
 * caller's lambdas.
 */
package xyz.be.transport.presentation.location_guide.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.location_guide.uistate.GuideUiState
import xyz.be.transport.presentation.location_guide.uistate.SlideUiState

/**
 * Only variant 0 gets the highlight colours; any other value, negative ones included, falls back
 * to the default surface and text colours.
 */
@Composable
fun GuideItem(
    variant: Int,
    guide: GuideUiState,
    onViewDetailClick: () -> Unit,
    onSelectClick: () -> Unit
) {
    // Variant 0 uses the highlighted colour set
    val backgroundColor = if (variant == 0) BeColorScheme.highlightSurface else BeColorScheme.defaultSurface
    // On variant 0 the label and POI name share one text colour, so only the non-highlight card
    // separates them into secondary and primary text.
    val titleColor = if (variant == 0) BeColorUsage.textOnHighlight else
        BeColorUsage.textSecondary
    val poiNameColor = if (variant == 0) BeColorUsage.textOnHighlight else
        BeColorUsage.textPrimary

    // The two button states differ only in type, INVERT here and PRIMARY below, and in label. Both
    // are rebuilt on every recomposition from the current guide.
    val viewDetailBtnData = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.INVERT,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.SMALL,
        label = guide.viewDetailBtnText,
        enableDebounceClick = true
    )
    val selectBtnData = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.PRIMARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.SMALL,
        label = guide.selectBtnText,
        enableDebounceClick = true
    )
    // Clip comes before background so the fill takes the 12dp rounded corners. Padding comes last
    // so the content is inset inside the coloured area rather than outside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.be_ics_illicon_colored_trans_pickup),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            Spacer(modifier = Modifier.size(8.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(guide.label, color = titleColor, style = BeTypography.caption)
                Text(
                    text = guide.poiName,
                    color = poiNameColor,
                    fontWeight = FontWeight.Bold,
                    style = BeTypography.title
                )
            }

        }
        Spacer(modifier = Modifier.height(8.dp))
        // LazyRow composes only the slides on screen, and no key is given, so items are tracked by
        // position. If guide.slides is empty the row collapses, but both 8dp spacers remain.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(guide.slides) {
                it.SlideRow()
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both boxes use weight(1f), so they split the width left after the 8dp gap equally.
            // For example, a 300dp row gives each button 146dp.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                BeButton(uiState = viewDetailBtnData, onClick = onViewDetailClick)
            }

            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                BeButton(
                    uiState = selectBtnData,
                    onClick = onSelectClick,
                )
            }
        }
    }

}

/**
 * Each slide is a fixed 220 by 124dp image, cropped to fill its rounded frame, with a skeleton
 * shown while the image loads.
 */
@Composable
private fun SlideUiState.SlideRow() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SubcomposeAsyncImage(
            model = this@SlideRow.image,
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .width(220.dp)
                .height(124.dp)
                .clip(RoundedCornerShape(8.dp)),
            loading = {
                skeletonPlaceholderLambda(this, it)
            }
        )
        Spacer(modifier = Modifier.size(8.dp))
        // The caption is held to the image's 220dp width, so long text wraps under the picture
        // instead of widening the slide.
        Text(
            text = this@SlideRow.text,
            modifier = Modifier.width(220.dp),
            color = BeColorUsage.textPrimary,
            style = BeTypography.body
        )
    }

}
