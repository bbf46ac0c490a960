package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

// Label shown for editing the gift card sender
internal val editSenderLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.text_gift_sender_edit),
        color = BeColorUsage.labelColor,
        style = BeTypography.labelStyle
    )
}
