/*
 * Renders a full-width header image from the register UI's header URL as a lazy list item,
 * followed by a fixed gap, with the banner height tied to the given screen width.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.BeImage
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterUI

private class SellerClubCreateBannerItem(
    private val ui: ShopClubRegisterUI,
    private val screenWidth: Float
) {
    @Composable
    fun LazyItemScope.BannerItem() {
        BeImage(
            modifier = Modifier
                .fillMaxWidth()
                .height((screenWidth * (3f / 8f)).dp),
            contentScale = ContentScale.Crop,
            url = ui.headerImg
        )
        // Fixed 16dp gap separating the banner from the list content that follows.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
