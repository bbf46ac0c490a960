/*
 * Supplies the loading and error slots for an asynchronously loaded image. While the request runs
 * it shows a black loading icon of size 24, and if the request fails it shows a fixed drawable.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import unnamed.LoadingIcon
import xyz.be.customer.R

internal object ComposableSingletonsBeOneSectionContentKt {
  @JvmField
  val loadingIndicator: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    LoadingIcon(color = colorResource(id = R.color.black), size = 24)

  }

  /**
   * The error image has no contentDescription, so accessibility services skip it.
   */
  @JvmField
  val errorImage: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = {
    Image(
        painter = painterResource(id = R.drawable.ic_be_loading),
        contentDescription = null
    )

  }
}
