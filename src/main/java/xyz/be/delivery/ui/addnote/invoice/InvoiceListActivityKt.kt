/*
 * Shows an invoice inside a trip as a Compose screen driven by an EditInvoiceInTripModel, with a
 * top bar, a bottom confirm button and an InvoiceItem body. Two model flows drive recomposition:
 * the button state flow feeds the bottom button, and uiStatus feeds the body. User actions go back
 * to the model only through calls with no arguments: closePreview from the back icon,
 * submitIfEnabled from the button, and onEdit, onToggle and checkInvoice from the item.
 */
package xyz.be.delivery.ui.addnote.invoice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonTypeV2
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The opt-in is required because the icon and title set testTagsAsResourceId in their semantics.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ViewInvoiceInTripUI(model: EditInvoiceInTripModel) {
    // Each new value from either flow recomposes the parts of the screen that read it, and
    // collection follows the lifecycle rather than running while the screen is stopped.
    val buttonState by model.buttonStateFlow.collectAsStateWithLifecycle()
    val uiStatus by model.uiStatus.collectAsStateWithLifecycle()
    // The container color is read once per composition and passed to the Scaffold as its
    // background, so it differs from the theme color used on both bars.
    val bg = BeColorV3.instance.themeColor.accent

    // This Scaffold comes from material rather than material3, which is why it accepts
    // backgroundColor, and its content lambda receives the padding taken by the bars.
    Scaffold(topBar = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row (
                modifier = Modifier
                    .background(BeColorV3.instance.themeColor.white)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 24 by 24 dp back arrow whose tap goes through clickableOnce rather than plain
                // clickable and calls closePreview on the model.
                Icon(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("btn_close")
                        .testTag("btnClose")
                        .width(24.dp)
                        .height(24.dp)
                        .clickableOnce(onClick = {
                            model.closePreview()
                        }),
                    painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
                    contentDescription = "",
                    tint = BeColorUsage.icon
                )

                // Keeps a 12 dp gap between the arrow and the title.
                Spacer(modifier = Modifier.width(12.dp))

                // weight(1f) gives the title all the row width left after the 24 dp icon and the
                // 12 dp spacer.
                Text(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("app_bar_title")
                        .weight(1f),
                    text = stringResource(R.string.text_invoice_title_screen),
                    style = BeTypography.title,
                    color = BeColorUsage.text,
                )
            }
            // An 8 dp strip in the neutral color separates the top bar from the content below it.
            Spacer(
                modifier = Modifier
                    .background(BeColorV3.instance.neutral.neutral25)
                    .fillMaxWidth()
                    .height(8.dp)
            )

        }
    }, bottomBar = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(BeColorV3.instance.themeColor.white)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A loading state is shown as the default state; only a disabled state is kept
            val buttonStateUI = if (buttonState == ButtonStateV2.LOADING) {
                ButtonStateV2.DEFAULT
            } else {
                if (buttonState == ButtonStateV2.DISABLE) ButtonStateV2.DISABLE else ButtonStateV2.DEFAULT
            }

            // The button is only disabled for DISABLE. Each click calls submitIfEnabled, so whether
            // a submit actually happens is decided in the model.
            BeButtonV2(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f),
                text = stringResource(R.string.text_invoice_comfirm),
                type = ButtonTypeV2.PRIMARY,
                state = buttonStateUI,
                onClick = {
                    model.submitIfEnabled()
                }
            )
        }
    }, content = { it ->
        Box(
            modifier = Modifier.padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box applies the Scaffold's inner padding so the item is not drawn under either
            // bar, and each callback simply forwards to the matching model method.
            InvoiceItem(
                invoice = uiStatus,
                onEditClick = {
                    model.onEdit()
                },
                onToggleChange = {
                    model.onToggle()
                },
                onItemClick = {
                    model.checkInvoice()
                }
            )
        }
    }, backgroundColor = bg)
}
