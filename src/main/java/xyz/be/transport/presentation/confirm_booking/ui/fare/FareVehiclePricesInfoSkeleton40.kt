/*
 * Supplies a fixed 40 dp round skeleton for an image's loading phase; its parameters match Coil's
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

object FareVehiclePricesInfoSkeleton40 {
    // Circular placeholder shown while the image is loading
    @Composable
    fun drawLoadingSkeleton(
        scope: SubcomposeAsyncImageScope,
        state: AsyncImagePainter.State.Loading
    ) {
        // Equal 40 dp sides clipped to CircleShape give a circle with a 20 dp radius; the size is
        // fixed here and does not come from the arguments.
        BeSkeleton(modifier = Modifier.width(40.dp).height(40.dp).clip(CircleShape))
    }
}
