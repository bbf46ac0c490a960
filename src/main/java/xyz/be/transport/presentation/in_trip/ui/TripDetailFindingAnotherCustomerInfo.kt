/*
 * Defines a SubcomposeAsyncImage loading slot that draws a skeleton across the image's whole area
 * while it loads.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

/**
 * The Loading state parameter goes unused; every caller shares this single instance.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailFindingAnotherCustomerLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}
