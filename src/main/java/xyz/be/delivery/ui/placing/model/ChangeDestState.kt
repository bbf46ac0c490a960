/*
 * Loading, Success with confirm data, or Error with a message and title.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.delivery.ui.changedest.ChangeDestResultConfirmData

sealed interface ChangeDestState {
    object Loading : ChangeDestState
    data class Success(val data: ChangeDestResultConfirmData) : ChangeDestState
    /**
     * A plain class, so it compares by identity, unlike Success.
     */
    class Error(val message: String, val title: String) : ChangeDestState
}
