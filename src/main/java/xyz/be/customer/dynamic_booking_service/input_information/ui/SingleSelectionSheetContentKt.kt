/*
 * Provides a single Composable loading slot for Coil's SubcomposeAsyncImage, drawing a 24 dp
 * circular BeSkeleton during the Loading state.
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
 * The scope and state arguments are discarded, so the placeholder is the same for every request.
 * Equal width and height keep CircleShape a true circle.
 */
internal val singleSelectionIconSkeleton: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                        BeSkeleton(
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp)
                                .clip(CircleShape)
                        )
                    }
