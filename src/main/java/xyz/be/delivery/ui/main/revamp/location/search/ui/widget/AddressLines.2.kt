/*
 * Defines the collapse and expand arrow icons as composable lambdas of the same shape, so either
 * one can go in the same slot; both draw a 24 px drawable with the shared arrow tint.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage

val expandLessIcon: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(R.drawable.be_ics_picon_arrows_expand_less24),
        contentDescription = null,
        tint = BeColorUsage.arrowIconTint()
    )
}

val expandMoreIcon: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(R.drawable.be_ics_picon_arrows_expand_more24),
        contentDescription = null,
        tint = BeColorUsage.arrowIconTint()
    )
}
