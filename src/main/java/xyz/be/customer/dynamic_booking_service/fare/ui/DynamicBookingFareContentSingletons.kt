/*
 * Holds one shared Compose slot lambda that draws a loading placeholder while an image loaded
 * through Coil's subcomposing image API is still loading.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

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

@Suppress("ktlint:standard:function-naming")
object DynamicBookingFareContentSingletons {
    /**
     * The scope and loading state are both ignored, so every load shows the same 24 by 24 dp
     * skeleton, clipped after sizing so it renders as a circle.
     */
    val locationInfoIconSkeleton: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit =
        { _, _ ->
            BeSkeleton(
                modifier =
                    Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape),
            )
        }
}
