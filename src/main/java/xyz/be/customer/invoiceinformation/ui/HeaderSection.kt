/*
 * Draws the top bar of the invoice information screen: a back arrow that calls onBackClick when
 * tapped, a 12dp gap, then the screen title filling the rest of the row. The only state it holds
 * is a remembered interaction source, so the caller decides what going back does.
 */
package xyz.be.customer.invoiceinformation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun HeaderSection(onBackClick: () -> Unit) {

    Row(
        modifier = Modifier
            .background(BeColorScheme.background)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Remembering the interaction source keeps the same instance across recompositions, and
        // passing it with indication = null means a tap on the arrow shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "back",
            Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onBackClick,
                )
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the title box all the width left after the 24dp icon and the 12dp
        // spacer.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The !! makes a null string lookup throw during composition instead of showing empty
            // text.
            Text(
                text = Utils.getString(R.string.invoice_infomation)!!,
                color = BeColorUsage.primary,
                style = BeTypography.headline
            )
        }
    }
}
