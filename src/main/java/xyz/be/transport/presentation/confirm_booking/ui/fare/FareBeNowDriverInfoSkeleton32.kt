/*
 * Supplies a fixed 32 dp round skeleton for an image's loading phase; its parameters match Coil's
 * SubcomposeAsyncImage loading slot, so it can be passed by reference.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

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

object FareBeNowDriverInfoSkeleton32 {
    // Circular placeholder shown while the image is loading
    @Composable
    fun drawLoadingSkeleton(
        scope: SubcomposeAsyncImageScope,
        state: AsyncImagePainter.State.Loading
    ) {
        // The 32 by 32 dp square clipped to CircleShape becomes a circle with a 16 dp radius,
        // because both sides are equal.
        BeSkeleton(modifier = Modifier.width(32.dp).height(32.dp).clip(CircleShape))
    }
}
