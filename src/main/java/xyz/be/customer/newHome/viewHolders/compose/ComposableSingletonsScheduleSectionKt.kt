/*
 * Provides one shared loading slot for an asynchronously loaded image: a skeleton that fills its
 * space and is clipped with CircleShape. In a square area that gives a circle, and in a non-square
 * area it gives a pill shape.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

internal object ComposableSingletonsScheduleSectionKt {
  /**
   * Skeleton placeholder while an image is loading
   */
  @JvmField
  val loadingSkeleton: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    BeSkeleton(modifier = Modifier
        .fillMaxSize()
        .clip(CircleShape))
  }
}
