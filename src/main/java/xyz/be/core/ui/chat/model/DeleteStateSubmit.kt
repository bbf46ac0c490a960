/*
 * A delete request that holds the item to remove, or none.
 */
package xyz.be.core.ui.chat.model

sealed interface DeleteStateSubmit {

    data class Do(val data: PresetMessageItem): DeleteStateSubmit

    object None: DeleteStateSubmit
}
