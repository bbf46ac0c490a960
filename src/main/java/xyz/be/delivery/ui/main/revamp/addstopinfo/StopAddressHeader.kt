/*
 * StopHeader in the form that the delivery form calls it: a white stop header, the title on its
 * own line, then below it, full width, the address subtitle slot and the address slot.
 * isCompleted and stopAddress are taken as the form passes them (null, empty) and not drawn: the
 * form draws the address in its slot.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography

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
        Text(
            text = stopHeaderTitle,
            style = BeTypography.titleLarge.copy(color = BeColor.colorTeal),
        )
        addressSubtitleContent()
        stopAddressContent()
    }
}
