/*
 * Supplies a fixed 24 dp round skeleton for an image's loading phase; its parameters match Coil's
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

object FareBottomActionInfoSkeleton24Two {
    // Circular placeholder shown while the image is loading
    @Composable
    fun drawLoadingSkeleton(
        scope: SubcomposeAsyncImageScope,
        state: AsyncImagePainter.State.Loading
    ) {
        // Width and height are both 24 dp, so clipping to CircleShape gives a full circle 24 dp
        // across rather than a pill shape.
        BeSkeleton(modifier = Modifier.width(24.dp).height(24.dp).clip(CircleShape))
    }
}
