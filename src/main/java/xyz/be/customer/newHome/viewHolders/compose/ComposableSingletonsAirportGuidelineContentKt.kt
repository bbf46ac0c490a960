/*
 * Holds two image-state slots for an asynchronously loaded image: a skeleton shown while loading,
 * and a plain surface-coloured box shown on error. Both lambdas are created once in this object,
 * so every caller gets the same instances.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorScheme

internal object ComposableSingletonsAirportGuidelineContentKt {
  /**
   * The height of 124 dp is applied before fillMaxSize, so the skeleton keeps that fixed height
   * and fillMaxSize only widens it to the available width.
   */
  @JvmField
  val loadingSkeleton: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    BeSkeleton(modifier = Modifier
        .height(124.dp)
        .fillMaxSize())
  }

  @JvmField
  val errorBackground: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(BeColorScheme.surface))
  }
}
