/*
 * Shows the order note from a DriverInfoModel as a label row. driverTierLabel reads the note from
 * the model's flow in a lifecycle-aware way and passes the current string to drawTierLabel.
 * drawTierLabel draws nothing when the note is empty. Otherwise it lays out a fixed icon, a small
 * gap and the note text inside a rounded, tinted background.
 */
package xyz.be.delivery.ui.placing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.input.BeRichTextUtil
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.DriverInfoModel
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
internal fun driverTierLabel(driverInfoModel: DriverInfoModel) {
    // The composable recomposes whenever orderNote emits, so the label appears or disappears as
    // the note changes; collection pauses while the lifecycle is below STARTED.
    drawTierLabel(driverInfoModel.orderNote.collectAsStateWithLifecycle().value)
}

@Composable
private fun drawTierLabel(label: String) {
    // An empty note skips the whole Row, so the label takes no space at all.
    var visible = label.isNotEmpty()

    if (visible) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp, top = 12.dp, bottom = 0.dp)
                .background(BeColorScheme.labelBackground, shape = RoundedCornerShape(BeSpacing.cornerRadius))
                .padding(8.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_develop_edit_star_bling24),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = BeColorUsage.iconTint,
            )
            Spacer(modifier = Modifier.width(4.dp))

            // This bold span style is handed, with the raw label, to parseRichText, which builds
            // the AnnotatedString shown below.
            val textStyle = BeTypography.labelStyle
                .copy(color = BeColorUsage.textColor)
                .toSpanStyle()
                .copy(fontWeight = FontWeight.Bold)

            val annotatedString = BeRichTextUtil.parseRichText(
                value = label,
                boldStyle = textStyle
            )

            Text(
                text = annotatedString,
                modifier = Modifier
                    .weight(1f),
                style = BeTypography.labelStyle.copy(color = BeColorUsage.textColor)
            )
        }
    }
}
