/*
 * Provides fixed lazy-list item content for the default search view: a 12 dp gap at the top and
 * three 8 dp full-width bands in the divider color. Each one is a LazyItemScope lambda, so it can
 * be passed straight to a lazy list's item slot.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme

val topSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

val headerDivider: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .background(color = BeColorScheme.dividerBackground())
            .height(8.dp)
            .fillMaxWidth()
    )
}

val resultsDivider: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .background(color = BeColorScheme.dividerBackground())
            .height(8.dp)
            .fillMaxWidth()
    )
}

val listDivider: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .background(color = BeColorScheme.dividerBackground())
            .height(8.dp)
            .fillMaxWidth()
    )
}
