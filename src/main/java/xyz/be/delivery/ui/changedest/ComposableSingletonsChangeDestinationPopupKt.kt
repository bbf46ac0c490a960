/*
 * Holds one composable lambda with a BoxScope receiver that draws nothing.
 */
package xyz.be.delivery.ui.changedest

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsChangeDestinationPopupKt {
  val emptyBoxContent: @Composable BoxScope.() -> Unit = {}
}
