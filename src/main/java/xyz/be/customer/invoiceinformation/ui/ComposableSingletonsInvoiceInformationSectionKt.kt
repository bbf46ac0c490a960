/*
 * Supplies four reusable composable lambdas that draw required-field labels for invoice form
 * fields. Each is stored once as a property of a singleton object, so every caller shares the same
 * lambda instance.
 */
package xyz.be.customer.invoiceinformation.ui

import androidx.compose.runtime.Composable
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.FormFieldLabelType
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState

/**
 * Internal, so only this module sees these labels; the properties are built on first access.
 */
internal object ComposableSingletonsInvoiceInformationSectionKt {
    /**
     * The label text is looked up each time the lambda composes, and the !! throws a
     * NullPointerException if the lookup returns null.
     */
    val companyNameLabel: @Composable () -> Unit = {
        BeFormFieldLabel(
            uiState = FormFieldLabelUiState(
                type = FormFieldLabelType.REQUIRE,
                label = Utils.getString(R.string.invoice_company_name)!!,
            ),
        )
    }

    val companyAddressLabel: @Composable () -> Unit = {
        BeFormFieldLabel(
            uiState = FormFieldLabelUiState(
                type = FormFieldLabelType.REQUIRE,
                label = Utils.getString(R.string.invoice_company_address)!!,
            ),
        )
    }

    val taxCodeLabel: @Composable () -> Unit = {
        BeFormFieldLabel(
            uiState = FormFieldLabelUiState(
                type = FormFieldLabelType.REQUIRE,
                label = Utils.getString(R.string.invoice_tax_code)!!,
            ),
        )
    }

    /**
     * Uses the same REQUIRE type as the other three, so all four fields are marked mandatory.
     */
    val receiptEmailLabel: @Composable () -> Unit = {
        BeFormFieldLabel(
            uiState = FormFieldLabelUiState(
                type = FormFieldLabelType.REQUIRE,
                label = Utils.getString(R.string.invoice_receipt_email)!!,
            ),
        )
    }
}
