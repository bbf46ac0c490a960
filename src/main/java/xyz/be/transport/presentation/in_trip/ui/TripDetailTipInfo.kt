/*
 * Holds two identical Coil loading slots, each filling the image's bounds with a skeleton while
 * that image loads.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

/**
 * Ignores the Loading state argument and can be passed as any SubcomposeAsyncImage loading slot.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailTipLambda1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/**
 * Same body as the first, but the two vals are separate lambda instances.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailTipLambda2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}
