/*
 * Gives Coil's SubcomposeAsyncImage a loading slot that covers the image's full bounds with a
 * skeleton.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

/**
 * It never reads the Loading state, and as a top-level val one lambda instance is reused.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailDriverLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}
