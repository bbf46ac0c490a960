/*
 * Signals a finished template deletion by emitting one success event on the model's form events.
 */
package xyz.be.delivery.ui.revampv2.form.create

// Emits DeleteFormSuccess for EditDeliFormViewModel.deleteTemplate
internal class DeleteTemplateSuccessEmitter(val model: EditDeliFormViewModel) {
    suspend fun run() {
        model.formEvents.emit(CreateFormState.DeleteFormSuccess)
    }
}
