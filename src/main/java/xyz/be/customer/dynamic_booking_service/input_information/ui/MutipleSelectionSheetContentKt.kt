/*
 * Provides one Composable loading slot for Coil's SubcomposeAsyncImage that shows a 24 dp circular
 * BeSkeleton while the image loads.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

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
 * Both arguments are ignored. The 24 dp square is clipped to a circle only after sizing, which
 * gives a 12 dp radius.
 */
internal val multipleSelectionIconSkeleton: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
            BeSkeleton(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clip(CircleShape)
            )
        }
