/*
 * Holds one reusable composable lambda that draws the left-arrow drawable as an Icon with content
 * description "back", for any back-icon slot.
 */
package xyz.be.customer.home.fragments

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import xyz.be.customer.R

object ComposableSingletonsBeNowIntroductionActivityKt {
    // Back arrow icon of the BeNow introduction screen
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "back"
        )
    }
}
