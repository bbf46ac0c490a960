/*
 * Keeps a composable lambda for a lazy list item in a singleton object. Every list that uses it
 * shares one instance instead of building a new lambda on each composition.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsShopClubFragmentKt {
    // Bottom spacing item for the shop club list
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(bottom = 50.dp))
    }
}
