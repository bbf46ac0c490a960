/*
 * Shows a form for a customer's invoice details, prefilled from the first invoice in the stored
 * user data, with a save button that is enabled only when the form is valid and differs from that
 * stored invoice. The form state lives in the view model's uiState, which the Compose content
 * collects and redraws, and InvoiceInformationSection edits it through the same view model.
 * Tapping save hides the keyboard and calls the view model. Its create and update outcomes come
 * back as events observed here: success shows a toast, notifies the app and closes the screen,
 * while failure shows a dialog.
 *
 * While a request runs, a full-screen loading overlay (a tinted box with a centred spinner)
 * covers the form.
 */
package xyz.be.customer.invoiceinformation.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.observeEvent
import xyz.be.core.notifyCreateInvoiceSuccess
import xyz.be.core.notifyUpdateInvoiceSuccess
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.invoiceinformation.ui.HeaderSection
import xyz.be.customer.invoiceinformation.ui.InvoiceInformationSection
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformation
import xyz.be.customer.invoiceinformation.viewmodel.InvoiceInformationViewModel
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

class InvoiceInformationActivity : AppCompatActivity() {

    /**
     * Resolved lazily through Koin and scoped to this activity, so it is first created when
     * onCreate reaches prefillInvoiceForm and is kept across configuration changes.
     */
    private val viewModel by viewModel<InvoiceInformationViewModel>()

    companion object {
        // Opens this screen from any activity; the transition override has to follow startActivity
        // directly so the new screen slides in from the right while the caller slides out to the
        // left.
        fun start(activity: Activity) {
            val intent = Intent(activity, InvoiceInformationActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Plays the reverse slide whenever the screen closes, whether from the header's back action or
     * after a successful create or update.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Order matters here: the stored invoice is handed to the view model and the event observers
     * are registered before the Compose content first collects uiState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLightStatusBar(Color.WHITE)
        prefillInvoiceForm()
        observeViewModel()
        initComposeViews()
    }

    private fun initComposeViews() {
        setContent {
            // Collected with the lifecycle, so collection pauses while the activity is stopped;
            // every new state recomposes this tree, which runs canSave again.
            val uiState by viewModel.getUiState().collectAsStateWithLifecycle()

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BeColorScheme.screenBackground)
            ) {
                Column {
                    HeaderSection {
                        finish()
                    }
                    BeDivider(
                        uiState = DividerUiState(
                            type = DividerType.LINE,
                            direction = DividerDirection.HORIZONTAL
                        )
                    )
                    InvoiceInformationSection(viewModel)
                }

                // Drawn after the column inside the same Box, so the bottom bar overlays the lower
                // part of the form instead of pushing it up.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(BeColorScheme.bottomBarBackground)
                        .align(Alignment.BottomCenter)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                    ) {
                        // The button state is recomputed from the current form on every
                        // recomposition; a click hides the keyboard before handing off to the view
                        // model, whose result arrives through the events registered in
                        // observeViewModel.
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.LABEL,
                                type = ButtonType.PRIMARY,
                                widthType = ButtonWidthType.FULL,
                                state = if (canSave(uiState.invoiceInformation)) ButtonState.DEFAULT else ButtonState.DISABLE,
                                size = ButtonSize.MEDIUM,
                                label = getString(R.string.invoice_save_information),
                                testTag = "xyz.be.customer:id/btnSaveInvoiceInformation",
                            ),
                            onClick = {
                                Utils.hideKeyboard(this@InvoiceInformationActivity)
                                viewModel.loadInvoices()
                            },
                        )
                    }
                }

                // Drawn last in the Box so the loading view sits above both the form and the save
                // bar while the flag is set.
                if (uiState.isLoading) {
                    LoadingView()
                }
            }
        }
    }

    /**
     * Pre-fill invoice information fields from UserData if available.
     */
    private fun prefillInvoiceForm() {
        val userData = Data.getUserData()
        // With no user data or no stored invoices the form keeps its default state; null stored
        // fields become empty strings, so the form never holds nulls.
        val firstInvoice = userData?.invoices?.firstOrNull() ?: return

        viewModel.setInvoiceInformation(
            InvoiceInformation(
                companyName = firstInvoice.companyName.orEmpty(),
                companyAddress = firstInvoice.companyAddress.orEmpty(),
                taxNumber = firstInvoice.companyTaxNo.orEmpty(),
                email = firstInvoice.emailReceiver.orEmpty()
            )
        )
    }

    /**
     * Check if save button should be enabled.
     * Button is enabled only when:
     * 1. Company name, company address and a valid email are filled
     * 2. At least one field has changed from the original data
     */
    private fun canSave(invoiceInformation: InvoiceInformation): Boolean {
        // Example: a valid form whose values match the stored invoice except for letter case keeps
        // the button disabled, because hasChanges returns false.
        return isInputValid(invoiceInformation) && hasChanges(invoiceInformation)
    }

    /**
     * Check if any field has changed from the original UserData values.
     * Uses case-insensitive comparison.
     */
    private fun hasChanges(invoiceInformation: InvoiceInformation): Boolean {
        val userData = Data.getUserData()
        // With no stored invoice there is no baseline to compare against, so any form counts as
        // changed and only isInputValid decides.
        val firstInvoice = userData?.invoices?.firstOrNull() ?: return true

        // One differing field is enough to allow saving; because ignoreCase is set, a stored "Acme
        // Ltd" and a typed "ACME LTD" count as unchanged.
        val hasAnyChangeStatus = !invoiceInformation.companyName.equals(firstInvoice.companyName, ignoreCase = true) ||
                !invoiceInformation.companyAddress.equals(firstInvoice.companyAddress, ignoreCase = true) ||
                !invoiceInformation.taxNumber.equals(firstInvoice.companyTaxNo, ignoreCase = true) ||
                !invoiceInformation.email.equals(firstInvoice.emailReceiver, ignoreCase = true)

        return hasAnyChangeStatus
    }

    private fun observeViewModel() {
        // Each handler is tied to this activity as its lifecycle owner. Create and update share
        // the same success toast and failure dialog, and differ only in which app event they send.
        viewModel.apply {
            getCreateSuccess().observeEvent(this@InvoiceInformationActivity) {
                Utils.showToast(this@InvoiceInformationActivity, getString(R.string.invoice_update_information_success))
                // Announces the created invoice through the shared AppEventCenter instance before
                // this screen closes.
                AppEventCenter.notifyCreateInvoiceSuccess()
                finish()
            }
            getCreateFailure().observeEvent(this@InvoiceInformationActivity) { error ->
                val message =
                    error.message.ifEmpty { getString(R.string.common_error_message) }
                showDialogSafely(
                    BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = message,
                                primaryButtonLabel = getString(R.string.ok_string)
                            )
                        )
                        .setOnPrimaryButtonClick {
                            // Dismissing with state loss allowed keeps the tap from failing if it
                            // arrives after the activity has saved its state.
                            it.dismissAllowingStateLoss()
                        }
                )
            }

            // Same flow as createSuccess, but it sends the update event instead of the create
            // event.
            getUpdateSuccess().observeEvent(this@InvoiceInformationActivity) {
                Utils.showToast(this@InvoiceInformationActivity, getString(R.string.invoice_update_information_success))
                AppEventCenter.notifyUpdateInvoiceSuccess()
                finish()
            }
            getUpdateFailure().observeEvent(this@InvoiceInformationActivity) { error ->
                val message =
                    error.message.ifEmpty { getString(R.string.common_error_message) }
                showDialogSafely(
                    BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = message,
                                primaryButtonLabel = getString(R.string.ok_string)
                            )
                        )
                        .setOnPrimaryButtonClick {
                            it.dismissAllowingStateLoss()
                        }
                )
            }
        }
    }

    /**
     * Skips the dialog when the activity is finishing or destroyed, or when the fragment manager
     * has saved its state or been destroyed. Committing a fragment transaction at that point would
     * throw, so the message is dropped instead; a null dialog is ignored as well.
     */
    private fun showDialogSafely(dialog: BeDialog?) {
        if (isFinishing || isDestroyed) return
        if (supportFragmentManager.isStateSaved || supportFragmentManager.isDestroyed) return
        dialog?.show(supportFragmentManager, "BeDialog")
    }

    /**
     * The tax number is optional. Company name, address and email must be non-empty, and the email
     * must also pass Utils.isValidEmail.
     */
    private fun isInputValid(invoiceInformation: InvoiceInformation): Boolean {
        return invoiceInformation.companyName.isNotEmpty() &&
                invoiceInformation.companyAddress.isNotEmpty() &&
                invoiceInformation.email.isNotEmpty() &&
                Utils.isValidEmail(invoiceInformation.email)
    }
}

/**
 * Private, so only code in this file can use it, and it takes no state, so callers show or hide it
 * by including it in composition or leaving it out.
 */
@Composable
private fun LoadingView() {
    // fillMaxSize comes first, so both the tint and the click handler cover the whole area, and
    // indication null stops a ripple from showing on absorbed taps.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.overlayBackground)
            // Swallows clicks so the content underneath can't be touched while loading
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { }),
    ) {
        // The spinner is indeterminate because no progress value is passed; it is 40 by 40 dp with
        // a 4 dp stroke.
        CircularProgressIndicator(modifier = Modifier.width(40.dp).height(40.dp), color = BeColorScheme.loadingIndicator, strokeWidth = 4.dp)
    }
}
