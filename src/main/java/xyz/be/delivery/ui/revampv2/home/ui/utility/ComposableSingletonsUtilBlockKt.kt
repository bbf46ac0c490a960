package xyz.be.delivery.ui.revampv2.home.ui.utility

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lazy list item that only leaves a 16dp wide, 1dp high gap.
 */
val utilItemSpacer: @Composable LazyItemScope.() -> Unit = {
      Spacer(modifier = Modifier
        .width(16.dp)
        .height(
          1.dp
        )
      )
}
