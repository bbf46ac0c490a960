/*
 * The template list's load state: loading, a loaded DeliFormTemplateBlock, or an empty state with
 * the EmptyModelUI to show.
 */
package xyz.be.delivery.ui.revampv2.form.list.state

import xyz.be.model.deliform.list.DeliFormTemplateBlock
import xyz.be.model.deliform.list.EmptyModelUI

sealed interface DeliFormTemplateState {
    object Loading : DeliFormTemplateState
    data class Success(val data: DeliFormTemplateBlock) : DeliFormTemplateState
    data class Empty(val data: EmptyModelUI) : DeliFormTemplateState
}
