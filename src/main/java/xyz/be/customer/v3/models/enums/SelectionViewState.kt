/*
 * Four selection states, covering every combination of selected and disabled.
 */
package xyz.be.customer.v3.models.enums

enum class SelectionViewState {
    DEFAULT, SELECTED, DISABLED, SELECTED_DISABLED
}
