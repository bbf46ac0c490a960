/*
 * Renders a guide's detail screen from a view model's UI state: a fixed header, a scrolling list
 * of slides, an optional pinned select button and a loading overlay. LocationGuideDetailScreen
 * collects the state and passes it to LocationGuideDetailContent, which draws one
 * LocationGuideDetailItem per slide. The outer Box stacks its children in the order they are
 * declared. So the button bar draws over the scrolling content, and LoadingView covers everything
 * while isLoading is true. The showSelectButton flag both adds the bottom bar and enlarges the
 * content's bottom padding, so the last slide can scroll clear of the bar.
 */
package xyz.be.transport.presentation.location_guide_detail.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.SubcomposeAsyncImage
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
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.location_guide.ui.HeaderSection
import xyz.be.transport.presentation.location_guide_detail.uistate.LocationGuideDetailUiState
import xyz.be.transport.presentation.location_guide_detail.uistate.SlideUiState
import xyz.be.transport.presentation.location_guide_detail.viewmodel.LocationGuideDetailViewModel

@Composable
fun LocationGuideDetailScreen(
    viewModel: LocationGuideDetailViewModel,
    showSelectButton: Boolean,
    onBackClick: () -> Unit,
    onSelectClick: (id: String) -> Unit,
) {
    // Collection follows the lifecycle, so updates are not collected while the screen is stopped,
    // and each new state value recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val screenName = uiState.guide.placeIdForTracking
    // Keyed on screenName, so tracking runs once for each new non-empty name. Recompositions that
    // keep the same name do not track again, while a change to another name tracks again.
    LaunchedEffect(screenName) {
        if (screenName.isNotEmpty()) {
            AirportGuideTracking.instance.trackTransportGuideChildrenScreen(screenName)
        }
    }

    // Rebuilt on every recomposition, so the label always reflects the current selectBtnText.
    val buttonUiState = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.PRIMARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.MEDIUM,
        label = uiState.selectBtnText,
        enableDebounceClick = true,
    )

    // The order of children matters here: later children are drawn on top of earlier ones and
    // receive touches first.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header — fixed at top, outside scroll
            HeaderSection(
                title = uiState.guide.poiName,
                onBackClick = onBackClick,
            )

            // Scrollable content
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BeColorUsage.backgroundBase)
                    .verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.TopStart
            ) {
                // The content sits inside the scrolling Box, so only the slides scroll, while the
                // header above stays fixed.
                LocationGuideDetailContent(uiState = uiState, showSelectButton = showSelectButton)
            }
        }

        // Fixed bottom button when showSelectButton = true
        if (showSelectButton) {
            // Aligned to the bottom of the outer Box and drawn after the scroll area, so it floats
            // over the content. Its background hides the slides scrolling beneath it.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(BeColorUsage.backgroundBase),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A 1 dp divider separates the pinned button bar from the content above it.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(BeColorScheme.divider)
                )
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The lambda reads uiState.guide.id when the button is clicked, so it passes
                    // the id of the guide on screen at that moment.
                    BeButton(
                        uiState = buttonUiState,
                        onClick = { onSelectClick(uiState.guide.placeId) }
                    )
                }
            }
        }

        // Loading overlay
        if (uiState.isLoading) {
            // Declared last, so it sits above both the content and the button bar.
            LoadingView()
        }
    }
}

@Composable
private fun LocationGuideDetailContent(
    uiState: LocationGuideDetailUiState,
    showSelectButton: Boolean,
) {
    Box(
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // When the button is shown, the 92 dp bottom padding lets the last slide scroll above the
        // pinned bar; without it, the final image would stay partly covered. Otherwise the padding
        // is 12 dp.
        Column(
            modifier = Modifier.padding(
                bottom = if (showSelectButton) 92.dp else 12.dp
            ),
            verticalArrangement = Arrangement.spacedBy(28.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // spacedBy puts 28 dp only between items: three slides give two gaps, or 56 dp in
            // total. An empty slide list draws nothing.
            uiState.guide.slides.forEach { item ->
                LocationGuideDetailItem(slide = item)
            }
        }
    }
}

@Composable
private fun LocationGuideDetailItem(slide: SlideUiState) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = slide.text,
            color = BeColorUsage.textPrimary,
            style = BeTypography.titleMedium
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The fixed 246 dp height keeps the layout stable before and after the image loads. Crop
        // fills that box, and clip rounds the cropped edges to 8 dp corners.
        SubcomposeAsyncImage(
            model = slide.image,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(246.dp)
                .clip(RoundedCornerShape(8.dp)),
            // Placeholder shown while the image loads
            loading = { Box(modifier = Modifier.fillMaxSize()) },
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun LoadingView() {
    // The clickable with an empty handler and no indication consumes taps, so nothing under the
    // overlay can be pressed while loading. remember keeps the same interaction source across
    // recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {},
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.width(40.dp).height(40.dp),
            color = BeColorScheme.loadingIndicator,
            strokeWidth = 4.dp
        )
    }
}
