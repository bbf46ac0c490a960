/*
 * Renders a location guide screen from the view model's state flow: a header, an optional
 * description and a scrolling list of guide items, with a full-screen loading overlay drawn over
 * them while loading. The screen collects the state, sends one parent screen-view tracking event
 * per non-empty place id, and hands guide clicks to the caller as the guide's idString.
 * LocationGuideContent and LoadingView are private helpers that only LocationGuideScreen calls.
 */
package xyz.be.transport.presentation.location_guide.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.location_guide.uistate.LocationGuideUiState
import xyz.be.transport.presentation.location_guide.viewmodel.LocationGuideViewModel

@Composable
fun LocationGuideScreen(
    viewModel: LocationGuideViewModel,
    onBackClick: () -> Unit,
    onViewDetailClick: (String) -> Unit,
    onSelectClick: (String) -> Unit,
) {
    // The state is collected in a lifecycle-aware way, so collection pauses while the screen's
    // lifecycle is below STARTED, and every new state recomposes the whole screen.
    val state by viewModel.state.collectAsStateWithLifecycle()

    val placeIdForTracking = state.placeIdForTracking
    // Keying the effect on the id makes it run again only when the id changes, not on every
    // recomposition. An empty id, such as one in an initial state, sends nothing, so a change from
    // "" to a real id is tracked once.
    LaunchedEffect(placeIdForTracking) {
        if (placeIdForTracking.isNotEmpty()) {
            AirportGuideTracking.trackParentScreenView(placeIdForTracking)
        }
    }

    // Box draws its children in order, so the loading overlay, declared after the Column, is drawn
    // above the header and content.
    Box(modifier = Modifier.fillMaxSize()) {
        // Content
        Column {
            // Header
            HeaderSection(title = state.title, onBackClick = onBackClick)

            // Main content
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BeColorUsage.backgroundColor)
                    .verticalScroll(rememberScrollState()),
            ) {
                // Because the scroll is on a plain Box and not a lazy list, every guide item is
                // composed at once, however long the list is.
                LocationGuideContent(
                    state = state,
                    onViewDetailClick = onViewDetailClick,
                    onSelectClick = onSelectClick,
                )
            }
        }

        // The content stays composed under the overlay while loading. Only its taps are blocked.
        if (state.isLoading) {
            LoadingView()
        }
    }
}

@Composable
private fun LocationGuideContent(
    state: LocationGuideUiState,
    onViewDetailClick: (String) -> Unit,
    onSelectClick: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // Description
        if (state.description.isNotEmpty()) {
            Text(
                text = state.description,
                style = BeTypography.bodyStyle,
                color = BeColorUsage.textColor,
                modifier = Modifier.padding(vertical = 8.dp),
            )
        }

        // Guide list
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(bottom = 12.dp)
        ) {
            // Each callback captures its own guide's placeId. A tap on the third item reports the
            // third guide's id.
            state.guides.forEachIndexed { index, guide ->
                GuideItem(
                    variant = index,
                    guide = guide,
                    onViewDetailClick = { onViewDetailClick(guide.placeId) },
                    onSelectClick = { onSelectClick(guide.placeId) }
                )
            }
        }
    }
}

@Composable
private fun LoadingView() {
    // The clickable, with no indication and an empty handler, takes in taps so that they don't
    // reach the content below, and shows no ripple. Remembering the interaction source keeps one
    // instance across recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { /* Do nothing - just consume the click */ }
            ),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the spinner is indeterminate and sized to a fixed 40 dp
        // square.
        CircularProgressIndicator(
            modifier = Modifier.width(40.dp).height(40.dp),
            color = BeColorScheme.progressColor,
            strokeWidth = 4.dp
        )
    }
}
