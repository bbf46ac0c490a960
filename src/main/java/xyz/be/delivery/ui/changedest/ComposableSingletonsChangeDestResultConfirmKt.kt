/*
 * Holds reusable composable lambdas: one draws a 24 by 24 dp AppImage from a fixed icon resource
 * id, the other draws nothing when invoked.
 */
package xyz.be.delivery.ui.changedest

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R

internal object ComposableSingletonsChangeDestResultConfirmKt {
  val resultConfirmIcon: @Composable () -> Unit = {
    beImage(
      Modifier
        .width(24.dp)
        .height(24.dp),
      R.drawable.be_ics_illicon_colored_pad_dropoff,
    )
  }

  val emptyContent: @Composable () -> Unit = {}
}
