/*
 * Lists the one-off actions the form list screen can emit: create, edit, submit, delete
 * confirmation, and the success or failure results of deletes for both templates and process
 * items.
 */
package xyz.be.delivery.ui.revampv2.form.list.state

import xyz.be.model.deliform.list.DeliFormTemplate
import xyz.be.model.deliform.list.ProcessItem

sealed interface DeliFormListActionState {
    object Create : DeliFormListActionState
    data class EditForm(val id: Int) : DeliFormListActionState
    data class Submit(val link: String, val content: String) : DeliFormListActionState
    data class AskForDeleteForm(val data: DeliFormTemplate) : DeliFormListActionState
    data class AskForDeleteFormProcess(val data: ProcessItem) : DeliFormListActionState
    object DeleteFormSuccess : DeliFormListActionState
    data class DeleteFormFail(val message: String) : DeliFormListActionState
    /**
     * Unlike its siblings, BookNow is a plain class, so two instances with the same id are not
     * equal and it has no generated copy.
     */
    class BookNow(val deliveryFormDetailId: Int) : DeliFormListActionState
    object DeleteFormProcessSuccess : DeliFormListActionState
    data class DeleteFormProcessFail(val message: String) : DeliFormListActionState
    object CreateFail : DeliFormListActionState
}
