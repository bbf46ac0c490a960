/*
 * The states an input field can be in: inactive, focused, error or disabled.
 */
package xyz.be.customer.v3.models.enums

enum class InputViewState {
    INACTIVE, FOCUSED, ERROR, DISABLED
}
