/*
 * Semantics block that exposes Compose test tags as resource IDs, so UI test tools that look up
 * nodes by resource ID can find tagged elements.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private object SellerClubCreateTestTags : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.testTagsAsResourceId = true
    }
}
