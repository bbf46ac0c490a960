/*
 * Gives a Coil image a loading slot that draws a skeleton over its full bounds until loading ends.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

/**
 * The Loading state is ignored; as a top-level val, this lambda exists once.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailSubscriptionLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}
