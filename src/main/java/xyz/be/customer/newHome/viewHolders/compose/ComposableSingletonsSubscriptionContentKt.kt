/*
 * Defines the loading and error slots for images drawn on 8 dp rounded cards. Every slot fills its
 * space and paints the card-background colour in that rounded shape, so the card outline stays
 * whole while an image is pending or after it fails. Only loadingIndicator adds a black loading
 * icon on top.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import unnamed.LoadingIcon
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme

internal object ComposableSingletonsSubscriptionContentKt {
  @JvmField
  val loadingIndicator: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = BeColorScheme.cardBackground, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
      // Because the box uses contentAlignment Center, the icon stays in the middle of the card
      // however large the box grows.
      LoadingIcon(color = colorResource(id = R.color.black), size = 30)
    }

  }

  @JvmField
  val errorBackground: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = BeColorScheme.cardBackground, shape =
            RoundedCornerShape(8.dp)))
  }

  /**
   * Unlike loadingIndicator, this loading slot shows only the bare card background, with no icon.
   */
  @JvmField
  val placeholderLoading: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = BeColorScheme.cardBackground, shape =
            RoundedCornerShape(8.dp)))
  }

  /**
   * This draws the same box as errorBackground. The two are separate instances, so changing one
   * leaves the other unchanged.
   */
  @JvmField
  val placeholderError: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = BeColorScheme.cardBackground, shape =
            RoundedCornerShape(8.dp)))
  }
}
