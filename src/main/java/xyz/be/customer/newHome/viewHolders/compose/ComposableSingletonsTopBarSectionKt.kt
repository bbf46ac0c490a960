/*
 * Gives an asynchronously loaded image one error slot, which swaps in a bundled placeholder
 * drawable. The Image is sized to fill its space, and Image's default scaling fits the drawable
 * inside it.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.customer.R

internal object ComposableSingletonsTopBarSectionKt {
  /**
   * contentDescription is null, so accessibility services treat the placeholder as decorative.
   */
  @JvmField
  val errorPlaceholder: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = {
    Image(
        painter = painterResource(id = R.drawable.ic_be_place_holder),
        modifier = Modifier.fillMaxSize(),
        contentDescription = null,
    )
  }
}
