/*
 * Suspends while animating a lazy list back to its first item.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.lazy.LazyListState

suspend inline fun contentViewScrollToTop(state: LazyListState) {
    state.animateScrollToItem(0)
}
