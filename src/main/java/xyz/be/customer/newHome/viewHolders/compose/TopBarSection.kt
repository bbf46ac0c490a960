/*
 * Draws the home top bar as one row: an optional weather icon, a single-line title, and an
 * optional tier badge with two pulsing stars over it. A null state or empty URLs leave just the
 * title, which is empty when the state is null. TopBarSection passes the tier URL to TierImage,
 * which draws nothing when the URL is empty. Otherwise TierImage stacks the badge and
 * TierImageBlink in a Box, whose BoxScope lets the stars pin to corners.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun TopBarSection(state: TopBarUiState?) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 45.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null state or null URL makes the chain compare null to true, which is false. The check
        // also smart-casts state, so the call below can read it without a safe call.
        if (state?.weatherImageUrl?.isNotEmpty() == true) {
            // The empty error slot means a failed load draws nothing in the icon's place.
            SubcomposeAsyncImage(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(30.dp),
                model = state.weatherImageUrl,
                contentDescription = null,
                error = {}
            )
        }

        Text(
            text = state?.title ?: "",
            style = BeTypography.titleMedium,
            color = BeColorUsage.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // A null state or URL becomes an empty string, which TierImage reads as "no badge".
        TierImage(state?.tierImageUrl ?: "")
    }
}

@Composable
private fun TierImage(tierImageUrl: String) {
    // Returning early emits no Box, so the row ends at the title.
    if (tierImageUrl.isEmpty()) {
        return
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Unlike the weather icon, this image sets no error slot.
        SubcomposeAsyncImage(
            modifier = Modifier
                .padding(start = 4.dp)
                .size(20.dp),
            model = tierImageUrl,
            contentDescription = null
        )
        // TierImageBlink is called inside the Box to get the BoxScope receiver that its align
        // modifiers need.
        TierImageBlink()
    }
}

// Two stars over the tier image, pulsing in scale at different speeds.
@Composable
private fun BoxScope.TierImageBlink() {
    // The two transitions run on their own clocks, at 1000 ms and 1200 ms each way. With Reverse,
    // a full grow-and-shrink takes 2000 ms versus 2400 ms, so the stars drift out of step.
    val infiniteTransition1 = rememberInfiniteTransition(label = "star_bling_1")
    val scaleAnimation1 by infiniteTransition1.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale_animation_1"
    )
    val infiniteTransition2 = rememberInfiniteTransition(label = "star_bling_2")
    val scaleAnimation2 by infiniteTransition2.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "scale_animation_2"
    )
    // Scale 0 makes the star invisible, so it blinks in and out rather than only pulsing.
    Image(
        painter = painterResource(id = R.drawable.star_bling_ic),
        contentDescription = null,
        modifier = Modifier
            .size(15.dp)
            .align(Alignment.TopStart)
            .graphicsLayer(
                scaleX = scaleAnimation1,
                scaleY = scaleAnimation1
            )
    )
    Image(
        painter = painterResource(id = R.drawable.star_bling_ic),
        contentDescription = null,
        modifier = Modifier
            .size(10.dp)
            .align(Alignment.BottomEnd)
            .graphicsLayer(
                scaleX = scaleAnimation2,
                scaleY = scaleAnimation2
            )
    )
}
