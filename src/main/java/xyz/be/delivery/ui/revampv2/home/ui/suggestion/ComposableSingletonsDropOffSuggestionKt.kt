/*
 * Holds two composable lambdas for lazy list items, each emitting a Spacer 12 dp wide. Because
 * they are object properties, each is created once and the same instance is reused wherever it is
 * passed.
 */
package xyz.be.delivery.ui.revampv2.home.ui.suggestion

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDropOffSuggestionKt {
  val firstSpacerItem:
      @Composable
      (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.width(width = ((12).dp)))
  }

  val secondSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.width(width = ((12).dp)))
  }
}
