/*
 * The KYC warnings that ask the user to act: the verification was rejected, or there is none yet.
 * Both show the reason with a "verify" action that opens the eKYC flow, and a close icon when
 * showClose is set; they differ only in their colors.
 */
package xyz.be.delivery.ui.revampv2.kyc.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The rejected variant uses the red background, and the error text colour for the verify label.
 */
@Composable
fun KycWarningRejectedWidget(reason: String, onKycClick: () -> Unit, onCloseClick: () -> Unit, showClose: Boolean) =
    KycWarningActionWidget(reason, BeColorScheme.red1, BeColorUsage.textError, onKycClick, onCloseClick, showClose)

/**
 * The variant for a verification that does not exist yet uses the warning background and the
 * warning text colour.
 */
@Composable
fun KycWarningNotExistWidget(reason: String, onKycClick: () -> Unit, onCloseClick: () -> Unit, showClose: Boolean) =
    KycWarningActionWidget(
        reason,
        BeColorScheme.warningBackground,
        BeColorUsage.textWarning,
        onKycClick,
        onCloseClick,
        showClose
    )

/**
 * background fills the whole row and actionColor tints only the verify label. The reason text
 * stays in the primary text colour in both variants.
 */
@Composable
private fun KycWarningActionWidget(
    reason: String,
    background: Color,
    actionColor: Color,
    onKycClick: () -> Unit,
    onCloseClick: () -> Unit,
    showClose: Boolean,
) {
    // The whole row is clickable and calls onKycClick, so a tap on the icon, reason or label opens
    // the eKYC flow. clickable comes before padding, so the padding is part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = background)
            .clickable { onKycClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        beImage(modifier = Modifier.size(24.dp), resId = R.drawable.be_ic_kyc_icon)
        // weight(1f) gives the text column all the width left beside the 24 dp icon and the
        // optional close icon. A long reason wraps instead of pushing the close icon out.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            Text(
                text = reason,
                style = BeTypography.titleStyle.copy(color = BeColorUsage.textPrimary),
                modifier = Modifier.padding(bottom = 4.dp)
            )
            Text(
                text = stringResource(R.string.be_delivery_kyc_verify),
                style = BeTypography.actionStyle.copy(color = actionColor),
            )
        }
        if (showClose) {
            // The close icon has its own clickable, which takes the tap as the inner element.
            // Closing therefore calls onCloseClick without also calling onKycClick.
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close24),
                contentDescription = "",
                modifier = Modifier.size(20.dp).clickable { onCloseClick() },
                tint = BeColorUsage.textSecondary
            )
        }
    }
}
