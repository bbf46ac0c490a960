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

object FareBottomActionInfoSkeleton24 {
    // Circular placeholder shown while the image is loading
    @Composable
    fun drawLoadingSkeleton(
        scope: SubcomposeAsyncImageScope,
        state: AsyncImagePainter.State.Loading
    ) {
        // The 24 by 24 dp square clipped to CircleShape becomes a circle with a 12 dp radius;
        // changing only one side would give a pill shape.
        BeSkeleton(modifier = Modifier.width(24.dp).height(24.dp).clip(CircleShape))
    }
}
