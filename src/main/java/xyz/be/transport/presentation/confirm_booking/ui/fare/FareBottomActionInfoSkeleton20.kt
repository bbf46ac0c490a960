/*
 * Supplies a fixed 20 dp round skeleton for an image's loading phase; its parameters match Coil's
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

object FareBottomActionInfoSkeleton20 {
    // Circular placeholder shown while the image is loading
    @Composable
    fun drawLoadingSkeleton(
        scope: SubcomposeAsyncImageScope,
        state: AsyncImagePainter.State.Loading
    ) {
        // Setting width and height to the same 20 dp before clipping to CircleShape gives a true
        // circle with a 10 dp radius.
        BeSkeleton(modifier = Modifier.width(20.dp).height(20.dp).clip(CircleShape))
    }
}
