/*
 * Defines seven Composable loading slots for Coil's SubcomposeAsyncImage, each showing a 24 dp
 * circular BeSkeleton until the image leaves the Loading state. The values are independent, hold
 * no state and can be used in any order. Because each is a separate top-level val, changing the
 * placeholder means editing all seven.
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
 * The scope and the Loading state are both ignored, so every request shows the same static circle
 * whatever its progress.
 */
internal val locationInputIconSkeleton: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                BeSkeleton(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape)
                )
            }

/**
 * Clip comes after the size modifiers, so the circular clip is applied to the final 24 by 24 dp
 * box, giving a 12 dp radius.
 */
internal val inputInfoSkeletonLambda2: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                BeSkeleton(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape)
                )
            }

/**
 * With CircleShape, equal width and height are what keep the result a circle; unequal values would
 * give a pill shape.
 */
internal val inputInfoSkeletonLambda3: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                BeSkeleton(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape)
                )
            }

/**
 * The fixed 24 dp comes from constants here and does not adapt to the image's own dimensions.
 */
internal val inputInfoSkeletonLambda4: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                BeSkeleton(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape)
                )
            }

/**
 * This slot matches its siblings exactly; nothing in its body depends on the request or on the
 * caller.
 */
internal val inputInfoSkeletonLambda5: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                    BeSkeleton(
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clip(CircleShape)
                    )
                }

/**
 * Initialized once when the file class loads, so passing it repeatedly reuses the same lambda
 * instance.
 */
internal val inputInfoSkeletonLambda6: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                        BeSkeleton(
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp)
                                .clip(CircleShape)
                        )
                    }

/**
 * A placeholder size change must be mirrored here and in the six values above to keep them
 * consistent.
 */
internal val inputInfoSkeletonLambda7: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                            BeSkeleton(
                                modifier = Modifier
                                    .width(24.dp)
                                    .height(24.dp)
                                    .clip(CircleShape)
                            )
                        }
