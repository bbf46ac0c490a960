/*
 * Holds six Composable loading slots shaped like Coil's SubcomposeAsyncImage loading content, each
 * drawing the same 24 by 24 dp circular BeSkeleton while an image request is in the Loading state.
 * They share no state and need no call order. Each is a separate top-level value, so editing one
 * leaves the other five unchanged.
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
 * Both parameters, the SubcomposeAsyncImageScope and the Loading state, are discarded with
 * underscores, so the placeholder never varies with request progress.
 */
internal val editInfoSkeletonLambda1: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                    BeSkeleton(
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clip(CircleShape)
                    )
                }

/**
 * Width and height are set before clip, so the circle is cut from the finished 24 dp square, which
 * gives a 12 dp radius.
 */
internal val editInfoSkeletonLambda2: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                BeSkeleton(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape)
                )
            }

/**
 * CircleShape rounds corners by 50 percent, so changing only width or height here would turn the
 * circle into a pill shape rather than a smaller circle.
 */
internal val editInfoSkeletonLambda3: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                BeSkeleton(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape)
                )
            }

/**
 * The size comes only from these dp constants, never from anything carried in the Loading state.
 */
internal val editInfoSkeletonLambda4: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                BeSkeleton(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(CircleShape)
                )
            }

/**
 * This slot matches the others in the file, so a change to the placeholder's size or shape must be
 * repeated in each value.
 */
internal val editInfoSkeletonLambda5: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                    BeSkeleton(
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clip(CircleShape)
                    )
                }

/**
 * As a top-level val of function type, it is built once when the file class initializes and can be
 * passed straight through as a loading argument.
 */
internal val editInfoSkeletonLambda6: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { _, _ ->
                        BeSkeleton(
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp)
                                .clip(CircleShape)
                        )
                    }
