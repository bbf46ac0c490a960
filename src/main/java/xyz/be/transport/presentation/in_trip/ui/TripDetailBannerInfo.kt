/*
 * Supplies a loading slot for Coil's SubcomposeAsyncImage that fills the image's bounds with a
 * skeleton until loading ends.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

/**
 * The Loading state argument is ignored; one top-level instance serves every caller.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailBannerLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}
