/*
 * Receives the delete-form confirmation answer. A true answer asks the screen's form view model to
 * delete the template, and either answer is tracked.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.trackDeleteFormConfirm

internal class DeleteFormConfirmHandler(private val screen: CreateDeliFormScreen) : Function1<Boolean, Unit> {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            screen.formViewModel.deleteTemplate()
        }
        // Tracking runs for both answers and is labelled with the matching positive or negative
        // button text.
        screen.tracking.trackDeleteFormConfirm(
            confirmed,
            if (confirmed) screen.getString(R.string.text_confrim_delete_form_positive)
            else screen.getString(R.string.text_confrim_delete_form_negative)
        )
    }
}
