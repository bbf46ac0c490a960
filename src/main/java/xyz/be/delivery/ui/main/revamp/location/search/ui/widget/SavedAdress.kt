/*
 * Provides matching 16 dp horizontal gaps to place before and after saved-address items in a lazy
 * list, so both edges get equal padding.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val savedAddressStartSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.width(16.dp))
}

val savedAddressEndSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.width(16.dp))
}
