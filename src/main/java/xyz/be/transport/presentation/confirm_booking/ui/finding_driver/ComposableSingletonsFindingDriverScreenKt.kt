/*
 * Holds one composable lambda for Coil's loading slot that draws a skeleton placeholder; as a val
 * on an object, it is created once and reused on every recomposition.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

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

/**
 * The Loading state argument is ignored, so every loading phase shows the same 40 by 40 dp box
 * clipped into a circle.
 */
object ComposableSingletonsFindingDriverScreenKt {
    // Circular skeleton placeholder shown while a vehicle image is loading
    val skeletonLoadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { _ ->
            BeSkeleton(
                Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .clip(CircleShape)
            )
        }
}
