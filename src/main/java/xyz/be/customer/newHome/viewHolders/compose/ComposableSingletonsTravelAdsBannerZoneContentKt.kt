/*
 * Offers three slots for an asynchronously loaded image. bannerLoading and bannerError paint the
 * same full-size box in bannerBackground, so a pending load and a failed load look the same.
 * skeletonLoading is an alternative loading slot that shows a full-size skeleton.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorScheme

internal object ComposableSingletonsTravelAdsBannerZoneContentKt {
  @JvmField
  val bannerLoading: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(BeColorScheme.bannerBackground))
  }

  @JvmField
  val bannerError: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(BeColorScheme.bannerBackground))
  }

  /**
   * Both loading slots take the same Loading state type, so either one can be passed wherever the
   * other is accepted.
   */
  @JvmField
  val skeletonLoading: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    BeSkeleton(modifier = Modifier.fillMaxSize())
  }
}
