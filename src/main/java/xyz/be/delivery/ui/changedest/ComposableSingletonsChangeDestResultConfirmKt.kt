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

internal object ComposableSingletonsChangeDestResultConfirmKt {
  val resultConfirmIcon: @Composable () -> Unit = {
    beImage(
      Modifier
        .width(24.dp)
        .height(24.dp),
      // icon resource id
      2131230961,
    )
  }

  val emptyContent: @Composable () -> Unit = {}
}
