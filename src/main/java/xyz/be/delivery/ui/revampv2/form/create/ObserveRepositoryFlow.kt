/*
 * Passes each repository emission to updateStopResult and cancels any update still running from
 * the previous emission.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.collectLatest

suspend fun EditDeliFormViewModel.observeRepositoryFlow() {
    repositoryFlow.collectLatest {
        updateStopResult(it)
    }
}
