/*
 * Shares three slot lambdas for circular icons: a circle-clipped skeleton, an empty slot that
 * draws nothing, and a circular surface-variant box for a failed image load. The first two take no
 * image state, so they fit any plain composable slot. The last one matches the error slot of an
 * asynchronously loaded image.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorScheme

internal object ComposableSingletonsServiceIconContentKt {
  /**
   * This modifier carries only the circular clip, so any size comes from BeSkeleton or from the
   * surrounding layout.
   */
  @JvmField
  val circleSkeleton: @Composable() (() -> Unit) = {
    BeSkeleton(modifier = Modifier.clip(shape = CircleShape))
  }

  /**
   * Draws nothing
   */
  @JvmField
  val emptyContent: @Composable() (() -> Unit) = {

  }

  /**
   * Circular background shown when the image fails to load
   */
  @JvmField
  val errorBackground: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(BeColorScheme.surfaceVariant, shape = CircleShape))
  }
}
