/*
 * Supplies a SubcomposeAsyncImage loading slot that fills the image's space with a skeleton while
 * it loads.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

/**
 * The Loading state argument is not read; one shared lambda instance serves all uses.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailSubscriptionAddOnLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}
