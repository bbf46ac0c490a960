/*
 * Models the outcome of submitting a recipient: nothing yet, the recipient data that was sent, or
 * the errors returned for it.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.data.remote.response.deliform.RecipientData
import xyz.be.core.data.remote.response.deliform.RecipientErrors

sealed interface RecipientSubmitState {

    object None : RecipientSubmitState
    data class SubmitRecipient(val data: RecipientData) : RecipientSubmitState
    data class SubmitRecipientError(val recipientError: RecipientErrors) :
        RecipientSubmitState
}
