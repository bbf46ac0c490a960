/*
 * Defines a SubcomposeAsyncImage loading slot that draws a skeleton across the image's whole area
 * while it loads.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.radius.BeRadius
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState

/**
 * The Loading state parameter goes unused; every caller shares this single instance.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailFindingAnotherCustomerLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/*
 * Shows a highlighted status card telling the rider that the trip is looking for another customer,
 * using the optional findingAnotherCustomerInfo on TripDetailUiState. The card renders only when
 * the info exists, isShow is true and stackingStatus has text. An outer surface-coloured box holds
 * a rounded highlight row made of an icon and the status text. The icon comes from a remote URL
 * when one is given and otherwise from a bundled drawable, so the layout stays the same either
 * way.
 */
/**
 * Has no click handling; it is display-only and emits nothing when the data is null, hidden or has
 * an empty status.
 */
@Composable
fun renderFindingAnotherCustomerInfo(tripDetail: TripDetailUiState) {
    tripDetail.findingAnotherCustomerInfo?.let { data ->
        if (data.isShow && data.stackingStatus.isNotEmpty()) {
            // The outer box paints the surface colour behind the card and adds 12dp at the bottom
            // only, so the card sits flush under the content above it.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.backgroundSurface)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // clip is applied before background so the highlight fill follows the rounded card
                // corners, and the 8dp padding then insets the content within that fill.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(BeRadius.cardCorner))
                        .background(BeColorScheme.highlightSurface)
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // An empty URL skips the network load entirely and falls through to the
                    // bundled icon.
                    if (data.stackingIconUrl.isNotEmpty()) {
                        // Both branches use a 20dp box, so switching between the remote and local
                        // icon never shifts the text; FillBounds stretches the loaded image to
                        // exactly that square.
                        SubcomposeAsyncImage(
                            modifier = Modifier.size(20 .dp),
                            model = data.stackingIconUrl,
                            contentDescription = "",
                            // Placeholder shown while the icon is loading
                            loading = {
                                Icon(
                                    painterResource(R.drawable.be_ics_picon_map_explore_user24),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = BeColorUsage.iconTertiary
                                )
                            },
                            contentScale = ContentScale.FillBounds
                        )
                    } else {
                        Icon(
                            painterResource(R.drawable.be_ics_picon_map_explore_user24),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = BeColorUsage.iconTertiary
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // There is no maxLines, so a long status wraps onto several lines; the row's
                    // Top alignment keeps the icon level with the first line.
                    Text(
                        text = data.stackingStatus,
                        style = BeTypography.body,
                        color = BeColorUsage.textSecondary,
                        modifier = Modifier
                            .offset(y = (-1).dp)
                    )
                }
            }
        }
    }
}
