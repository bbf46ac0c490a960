/*
 * Shows an editable form for company name, company address, tax number and receipt e-mail, bound
 * to the view model's invoice information. Each edit sends a copied InvoiceInformation, with one
 * property replaced, through setInvoiceInformation. The new uiState then flows back and redraws
 * the fields. The character-count and e-mail error captions are held in local remembered state.
 * Effects keyed on the tax number and e-mail rebuild those captions whenever the matching text
 * changes. E-mail errors only appear after setEmailChanged(true) has been sent by an edit or a
 * clear of that field.
 */
package xyz.be.customer.invoiceinformation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.customer.R
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformation
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformationUiState
import xyz.be.customer.invoiceinformation.viewmodel.InvoiceInformationViewModel
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage

@Composable
fun InvoiceInformationSection(viewModel: InvoiceInformationViewModel) {
    // Each new uiState emission recomposes the section, so `information` always reflects the value
    // most recently stored by the view model.
    val uiState: InvoiceInformationUiState by viewModel.getUiState().collectAsStateWithLifecycle()
    val information: InvoiceInformation = uiState.invoiceInformation

    // The remember block runs only on the first composition, so the initial count comes from the
    // first invoice information. Later counts are set by the effect keyed on taxNumber. The
    // maxCount of 50 matches the length guard in the tax number field's onValueChange.
    var taxNumberCaptionUiState by remember {
        mutableStateOf(
            FormFieldCaptionUiState(
                type = FormFieldCaptionType.COUNT,
                count = information.taxNumber.length,
                maxCount = 50,
            )
        )
    }
    // Starts as a DEFAULT caption with no text, so no error is shown when the form first appears.
    var emailErrorCaptionUiState by remember {
        mutableStateOf(
            FormFieldCaptionUiState(
                type = FormFieldCaptionType.DEFAULT,
                caption = ""
            )
        )
    }
    var emailCountCaptionUiState by remember {
        mutableStateOf(
            FormFieldCaptionUiState(
                type = FormFieldCaptionType.COUNT,
                count = information.email.length,
                maxCount = 50,
            )
        )
    }
    // Reruns only when the tax number text changes. The copy keeps the COUNT type and maxCount and
    // only refreshes the count, e.g. "AB123" gives a count of 5.
    LaunchedEffect(information.taxNumber) {
        taxNumberCaptionUiState = taxNumberCaptionUiState.copy(count = information.taxNumber.length)
    }
    // Keyed on the e-mail text alone. isEmailChanged is read from uiState at the moment the effect
    // runs, so a change to that flag by itself does not rerun this block.
    LaunchedEffect(information.email) {
        val email = information.email
        val isEmailChanged = uiState.isEmailChanged
        emailCountCaptionUiState = emailCountCaptionUiState.copy(count = email.length)
        // Errors are only shown once the user has edited the e-mail field
        emailErrorCaptionUiState = when {
            // The empty check comes first, so a cleared, edited field gets the empty-email message
            // rather than the invalid-email message, even if Utils.isValidEmail would also reject
            // "".
            email.isEmpty() && isEmailChanged -> emailErrorCaptionUiState.copy(
                type = FormFieldCaptionType.ERROR,
                caption = Utils.getString(R.string.company_email_empty_error)!!,
            )

            // Reached only for a non-empty value, e.g. "abc" typed by the user, that
            // Utils.isValidEmail rejects. A value it accepts, or any value before the first edit,
            // falls through to the plain caption.
            !Utils.isValidEmail(email) && isEmailChanged -> emailErrorCaptionUiState.copy(
                type = FormFieldCaptionType.ERROR,
                caption = Utils.getString(R.string.invalid_email_error)!!,
            )

            else -> emailErrorCaptionUiState.copy(
                type = FormFieldCaptionType.DEFAULT,
                caption = "",
            )
        }
    }
    // Fields are stacked with 16dp between them on the themed background.
    Column(
        modifier = Modifier
            .background(BeColorUsage.backgroundColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The callbacks copy the `information` snapshot from this composition, so each edit
        // changes only its own property and keeps the others as last rendered.
        BeInputField(
            uiState = InputFieldUiState(
                value = information.companyName,
                enableClear = information.companyName.isNotEmpty(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                testTag = "xyz.be.customer:id/etCompanyName",
            ),
            onValueChange = {
                viewModel.setInvoiceInformation(information.copy(companyName = it))
            },
            onClearClick = {
                viewModel.setInvoiceInformation(information.copy(companyName = ""))
            },
            label = { Text(text = stringResource(R.string.company_name)) },
        )
        BeInputField(
            uiState = InputFieldUiState(
                value = information.companyAddress,
                enableClear = information.companyAddress.isNotEmpty(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                testTag = "xyz.be.customer:id/etCompanyAddress",
            ),
            onValueChange = {
                viewModel.setInvoiceInformation(information.copy(companyAddress = it))
            },
            onClearClick = {
                viewModel.setInvoiceInformation(information.copy(companyAddress = ""))
            },
            label = { Text(text = stringResource(R.string.company_address)) },
        )
        BeInputField(
            uiState = InputFieldUiState(
                value = information.taxNumber,
                enableClear = information.taxNumber.isNotEmpty(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                testTag = "xyz.be.customer:id/etTaxNo",
            ),
            onValueChange = {
                if (it.length <= 50) {
                    // Input longer than 50 characters is dropped rather than cut down, so pasting
                    // 60 characters leaves the stored tax number unchanged.
                    viewModel.setInvoiceInformation(information.copy(taxNumber = it))
                }
            },
            onClearClick = {
                viewModel.setInvoiceInformation(information.copy(taxNumber = ""))
            },
            label = { Text(text = stringResource(R.string.tax_code)) },
            supportingText = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted spacer takes all free width, which pushes the count caption to
                    // the right end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    BeFormFieldCaption(taxNumberCaptionUiState)
                }
            }
        )
        BeInputField(
            uiState = InputFieldUiState(
                value = information.email,
                enableClear = information.email.isNotEmpty(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                testTag = "xyz.be.customer:id/etEmailReceiver",
            ),
            onValueChange = {
                viewModel.setEmailChanged(true)
                if (it.length <= 50) {
                    // setEmailChanged(true) has already been sent above the length check, so even
                    // rejected over-length input marks the e-mail as edited. Accepted text is
                    // capped at 50 characters, matching the count caption's maxCount.
                    viewModel.setInvoiceInformation(information.copy(email = it))
                }
            },
            onClearClick = {
                viewModel.setEmailChanged(true)
                viewModel.setInvoiceInformation(information.copy(email = ""))
            },
            label = { Text(text = stringResource(R.string.receipt_email)) },
            supportingText = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The error caption sits on the left and the count caption on the right, with
                    // the weighted spacer between them. When the e-mail is valid, the error
                    // caption has empty text, so only the count is visible.
                    BeFormFieldCaption(emailErrorCaptionUiState)
                    Spacer(modifier = Modifier.weight(1f))
                    BeFormFieldCaption(emailCountCaptionUiState)
                }
            }
        )
    }
}
