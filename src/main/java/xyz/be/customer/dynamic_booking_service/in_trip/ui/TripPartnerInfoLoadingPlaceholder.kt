/*
 * Draws a fixed 56 dp circular skeleton to show while a Coil image is loading. Both the scope and
 * the loading state it receives are never read, so every loading phase looks the same.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

object TripPartnerInfoLoadingPlaceholder {
    @Composable
    fun drawLoadingPlaceholder(
        scope: SubcomposeAsyncImageScope,
        loading: AsyncImagePainter.State.Loading
    ) {
        // Width and height are equal, so CircleShape clips the skeleton to a full circle rather
        // than an oval.
        BeSkeleton(modifier = Modifier
            .width(56.dp)
            .height(56.dp)
            .clip(CircleShape))
    }
}
