/*
 * The process list's load state: loading, a loaded ProcessBlock, or an empty state with the
 * content to display.
 */
package xyz.be.delivery.ui.revampv2.form.list.state

import xyz.be.model.deliform.list.EmptyModelUI
import xyz.be.model.deliform.list.ProcessBlock

sealed interface DeliFormProcessState {
    object Loading : DeliFormProcessState
    data class Success(val data: ProcessBlock) : DeliFormProcessState
    data class Empty(val data: EmptyModelUI) : DeliFormProcessState
}
