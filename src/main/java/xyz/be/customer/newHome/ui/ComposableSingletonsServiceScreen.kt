/*
 * Keeps composable lambdas as single shared instances for lazy-list items. One draws topBorder,
 * one draws a divider padded 16 dp above and 20 dp below, and one emits nothing.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Composable lambdas shared by the service screen.
object ComposableSingletonsServiceScreenKt {
    val topBorderItem: @Composable LazyItemScope.() -> Unit = {
        TopBorder()
    }
    val paddedDividerItem: @Composable LazyItemScope.() -> Unit = {
        Divider(Modifier.padding(top = 16.dp, bottom = 20.dp))
    }
    val emptyContent: @Composable () -> Unit = {
    }
}
