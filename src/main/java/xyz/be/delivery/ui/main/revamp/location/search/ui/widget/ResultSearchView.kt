/*
 * Provides an item slot for the results list whose body emits nothing.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val emptyResultsPlaceholder: @Composable LazyItemScope.() -> Unit = {
}
