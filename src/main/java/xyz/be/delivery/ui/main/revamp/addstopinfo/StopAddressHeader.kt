/*
 * StopHeader in the form that the delivery form calls it: a white stop header, the title on its
 * own line, a tick after it only for a completed stop (isCompleted true), then below the title,
 * full width, the stop's address when one is given, the address subtitle slot and the address slot.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.customer.R

@Composable
fun StopHeader(
    stopHeaderTitle: String,
    isCompleted: Boolean?,
    stopAddress: String,
    addressSubtitleContent: @Composable () -> Unit,
    stopAddressContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(BeColor.colorWhite)
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stopHeaderTitle,
                style = BeTypography.titleLarge.copy(color = BeColor.colorTeal),
            )
            // A null or false state draws no mark.
            if (isCompleted == true) {
                Spacer(Modifier.width(8.dp))
                Image(painter = painterResource(R.drawable.ic_tick), contentDescription = null)
            }
        }
        if (stopAddress.isNotEmpty()) {
            Text(text = stopAddress, style = BeTypography.bodyMedium)
        }
        addressSubtitleContent()
        stopAddressContent()
    }
}
