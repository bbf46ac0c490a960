/*
 * Keeps two shared Compose loading placeholders for images loaded with Coil's subcomposing image
 * API; each draws a fixed circular skeleton while its image is in the loading state.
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
object DynamicBookingFareInfoSingletons {
    @JvmField
    val vehicleImageSkeleton: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit =
        { _, _ ->
            BeSkeleton(
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .clip(CircleShape),
            )
        }

    /**
     * This is identical to vehicleImageSkeleton, but it is a separate value, so editing one leaves
     * the other unchanged.
     */
    @JvmField
    val lambda2: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit =
        { _, _ ->
            BeSkeleton(
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .clip(CircleShape),
            )
        }
}
