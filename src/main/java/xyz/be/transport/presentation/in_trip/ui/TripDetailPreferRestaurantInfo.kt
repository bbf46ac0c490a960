/*
 * Provides a Coil loading placeholder that shows a skeleton filling the image's layout bounds
 * until loading finishes.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

/**
 * It ignores the Loading state passed in; the top-level val is created once and reused.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailPreferRestaurantLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}
