/*
 * Renders an invoice section as one Compose column: a header cell with a checkbox, a body chosen
 * by the InvoiceUIStatus variant, a 1dp divider and a toggle cell. An Empty or None status shows a
 * prompt row with an add icon, while Success shows the stored invoice details in a clickable row.
 * The composable keeps no state of its own. The checkbox and toggle read their checked flags from
 * Success data and report taps only through the callbacks, so they change only when the caller
 * passes a new invoice.
 */
package xyz.be.delivery.ui.addnote.invoice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.new_core_ui.components.selection_control.BeCheckBox
import xyz.be.new_core_ui.components.selection_control.BeToggle
import xyz.be.new_core_ui.components.selection_control.CheckBoxUiState
import xyz.be.new_core_ui.components.selection_control.ToggleUiState

/**
 * The opt-in is needed for testTagsAsResourceId. All three callbacks default to no-ops, so a
 * caller can omit any of them.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun InvoiceItem(
    invoice: InvoiceUIStatus,
    onItemClick: () -> Unit = {},
    onToggleChange: () -> Unit = {},
    onEditClick: () -> Unit = {},
) {
    // This is a local alias for the shared colour tokens, read for backgrounds and the divider.
    val color = BeColorV3
    Column(
        modifier = Modifier.background(color.themeColor.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The checkbox shows as checked only when the status is Success and its data has isChecked
        // set. Every other status shows it unchecked. Tapping the box calls onEditClick rather
        // than toggling a flag, so the box's look changes only after the caller updates invoice.
        Cell(
            titleContent = {
                Text(text = "Hoá đơn (VAT)")
            },
            trailingContent = {
                BeCheckBox(
                    uiState = CheckBoxUiState(
                        isChecked = if (invoice is InvoiceUIStatus.Success) invoice.data.issueInvoice else false
                    ),
                    onCheckedChange = {
                        onEditClick()
                    }
                )
            },
            modifier = Modifier.padding(
                start = 16.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            )
        )
        // Empty and None are matched by equality, while Success needs a type check to reach its
        // data. Any other status passes both branches and renders no body, leaving only the
        // header, divider and toggle.
        if (invoice == InvoiceUIStatus.Empty || invoice == InvoiceUIStatus.None) {
            // Modifier order matters here: the first padding is the outer margin, the background
            // fills what lies inside it, and the second padding insets the content by 12dp.
            Row(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                    .background(
                        shape = RoundedCornerShape(8.dp),
                        color = color.themeColor.accent
                    )
                    .padding(
                        start = 12.dp,
                        top = 12.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                // A weight of 1f gives the text all the width the icon leaves, which pushes the
                // icon to the end of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.invoice_add_info),
                    style = BeTypograpphyV3.caption.regularMedium
                )

                // In this branch only the 16dp icon reacts to taps, not the whole row.
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .clickableOnce {
                            onEditClick()
                        },
                    painter = painterResource(id = R.drawable.be_ics_picon_user_interface_e_add24),
                    contentDescription = "edit"
                )

            }
        } else if (invoice is InvoiceUIStatus.Success) {
            // Because clickableOnce comes after both paddings, the tap area is the content region
            // inside the 8dp and 12dp inner padding, not the whole rounded surface.
            Row(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                    .background(
                        shape = RoundedCornerShape(8.dp),
                        color = color.themeColor.accent
                    )
                    .padding(
                        start = 12.dp,
                        top = 8.dp,
                        end = 12.dp,
                        bottom = 8.dp
                    )
                    .clickableOnce {
                        onItemClick()
                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // trimIndent strips the common indentation of the raw string, leaving four lines:
                // name, address, then the tax code and email, each formatted through a string
                // resource. The test tag is exposed as a resource id for UI tests.
                Text(
                    modifier = Modifier
                        .semantics { this.testTagsAsResourceId = true }
                        .testTag("text_invoice_info")
                        .weight(1f),
                    text =
                    """
                        ${invoice.data.companyName}
                        ${invoice.data.companyAddress}
                        ${stringResource(id = R.string.txt_pad_tax_code, invoice.data.companyTaxNo)}
                        ${stringResource(id = R.string.txt_pad_email_invoice, invoice.data.emailReceiver)}
                    """.trimIndent(),
                    style = BeTypograpphyV3.caption.regularMedium.copy(
                        lineHeight = 20.sp
                    ),
                )

                // This pen icon has no click handler of its own; taps on it reach onItemClick
                // through the row.
                Icon(
                    painter = painterResource(id = R.drawable.be_ics_picon_user_interface_pen_2_24),
                    contentDescription = "edit"
                )
            }
        }
        // Padding comes before height and background, so the 1dp grey line is inset 16dp on each
        // side.
        Spacer(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp,
                )
                .height(1.dp)
                .fillMaxWidth()
                .background(color.neutral.neutral50),
        )
        // The toggle reads isSelected from Success data and shows as off otherwise. Its test tag
        // embeds that value, for example "toggle_invoice_true", so tests can check the state by
        // tag alone.
        Cell(
            titleContent = {
                Text(text = "Phí thu sau")
            },
            trailingContent = {
                BeToggle(
                    uiState = ToggleUiState(isChecked = if (invoice is InvoiceUIStatus.Success) invoice.data.repeatedInvoice else false),
                    onCheckedChange = {
                        onToggleChange()
                    }
                )
            },
            modifier = Modifier
                .semantics { this.testTagsAsResourceId = true }
                .testTag("toggle_invoice_${if (invoice is InvoiceUIStatus.Success) invoice.data.repeatedInvoice else false}")
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp,
                )
        )
    }
}
